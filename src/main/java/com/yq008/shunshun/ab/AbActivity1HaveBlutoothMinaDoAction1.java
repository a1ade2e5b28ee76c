package com.yq008.shunshun.ab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.MinaInstructions;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.dialog.CustomDialog2;

/**
 * Base of the Bluetooth-address screen opened while a car is being set up (ui.Bluetooth_). It has
 * its own vehicle connection (AbActivity1HaveALLBluetoothMina) and handles its messages here:
 * once the car answers, the stored addresses are asked for (register S1234640) and their frame
 * is handed to the screen as Bluhandler message 1; a weak car SIM signal is message 6.
 */
public abstract class AbActivity1HaveBlutoothMinaDoAction1 extends AbActivity1HaveALLBluetoothMina {
    private Dialog mbuilderdialog;
    private CountDownTimer refreshTimeout;
    private boolean addressesAsked;

    @Override
    protected void doAction1(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        if (message != null && !message.equals("")) {
            if (message.equals("login")) {
                MinaInstructions.instruction("F");
                return;
            }
            AllSanpDate.setSaveLastTimeServiceMessage(message);
            String[] s = message.split("[;]");
            if (s.length > 7 && s[7].startsWith("F")) {
                AllSanpDate.setMianServiceStatus("ConnectionChannel");
                if (!addressesAsked) { // another screen's receiver may have set the status first
                    addressesAsked = true;
                    MinaInstructions.instructionR();
                }
            } else if (s.length == 8 && s[7].startsWith("S1234640")) {
                Cancelmbuilderdialog();
                Bluhandler.sendEmptyMessage(1);
            } else if (s.length == 4 && s[0].equals("$SP") && s[2].equals("0")) {
                AllSanpDate.setMianServiceStatus("ConnectionChannelError");
                Bluhandler.sendEmptyMessage(6);
            }
        }
        if ("建立通道成功".equals(intent.getStringExtra("success"))) {
            AllSanpDate.setMianServiceStatus("EstablishChannel");
            MinaInstructions.instruction("F");
        }
        String close = intent.getStringExtra("CLOSE");
        if (close != null) {
            addressesAsked = false;
        }
        if ("服务器与客户端异常断开连接".equals(close)) {
            AllSanpDate.setMianServiceStatus("BeingKicked");
        } else if ("服务器与客户端主动断开连接".equals(close)) {
            AllSanpDate.setMianServiceStatus("NotConnected");
        } else if (close != null) {
            AllSanpDate.setMianServiceStatus("AbnormalDisconnection");
        }
    }

    /** Shows "refreshing" until the addresses arrive; after 8 s it gives up with a toast. */
    public void setmbuilderdialog() {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(act);
        builder.setMessage(getResources().getString(R.string.Refreshing_data));
        builder.setTitle("");
        mbuilderdialog = builder.create();
        mbuilderdialog.show();
        refreshTimeout = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                refreshTimeout = null;
                if (mbuilderdialog != null && mbuilderdialog.isShowing()) {
                    mbuilderdialog.dismiss();
                    BToast.showText(act, getResources().getString(R.string.refresh_failed), AllSanpDate.BToast_time);
                }
            }
        }.start();
    }

    private void Cancelmbuilderdialog() {
        if (refreshTimeout != null) {
            refreshTimeout.cancel();
            refreshTimeout = null;
        }
        if (mbuilderdialog != null && mbuilderdialog.isShowing()) {
            mbuilderdialog.dismiss();
        }
    }

    /** Tells the user the connection to the car was lost (status BeingKicked / AbnormalDisconnection). */
    public void Disconnections(String status) {
        if (status.equals("BeingKicked")) {
            BToast.showText(act, getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users), AllSanpDate.BToast_time);
        } else {
            BToast.showText(act, getResources().getString(R.string.AbnormalDisconnection_), AllSanpDate.BToast_time);
        }
    }

    /** Back to the car screen this one was opened from; this screen stops listening to the car. */
    public void backActivity() {
        Cancelmbuilderdialog();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(act).unregisterReceiver(receiver);
            receiver = null;
        }
        IndividualActivityBcak();
    }

    public String is_master() {
        return CarListData.is_master;
    }

    public boolean isCapital(String address) {
        return !address.matches("[0-9A-Fa-f:]*");
    }

    public void show(String slot) {
        BluetoothMethod.showClearSlot(this, slot);
    }

    public String getBtAddressViaReflection() {
        return BluetoothMethod.btAddress();
    }
}
