package com.yq008.shunshun.ab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.mina.MinaService;

/**
 * 描述：
 * 需要开启mina的链接
 */

public abstract class AbActivity1HaveALLBluetoothMina extends AbActivity1 {
    /**
     * Handler
     */
    public Handler Bluhandler;
    /**
     * Static, so one receiver is shared by all instances; the creation that finds it unset
     * registers it and starts the service, and releases it again when destroyed.
     */
    public static MessageBroadcastReceiverBluetooth receiver = null;
    private boolean ownsReceiver = false;


    /**
     * 接口回调广播接收者
     */
    public class MessageBroadcastReceiverBluetooth extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            doAction1(context, intent);
        }
    }

    protected abstract void doAction1(Context context, Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bluhandler = new Handler();
        // Later activities skip setup while the receiver exists; the owning instance sets it back to
        // null when destroyed.
        if (receiver == null) {
            receiver = new MessageBroadcastReceiverBluetooth();
            ownsReceiver = true;
            sendBroadcast();
        }
    }

    @Override
    protected void onDestroy() {
        if (ownsReceiver && receiver != null) {
            LocalBroadcastManager.getInstance(act).unregisterReceiver(receiver);
            receiver = null;
            ownsReceiver = false;
        }
        super.onDestroy();
    }


    /**
     * 注册广播接收者并启动mina服务
     */
    private void sendBroadcast() {
        /**
         * 初始化连接状态
         */
        AllSanpDate.setGoToBlutooth_(true);

        // The connection flags are reset before the service starts.
        AllSanpDate.setMianServiceStatus("NotConnected");
        AllSanpDate.setServerRight(false);
        AllSanpDate.setMinaServiceSuccess(false);
        AllSanpDate.setDisconnect_Long_Link(false);
        AllSanpDate.setPolling_instruction_60(false);
        AllSanpDate.setSuccessful_networking_vehicles(true);
        AllSanpDate.setStop_Long_Link(false);
        /**
         * 注册广播消息
         */
        IntentFilter filter = new IntentFilter("com.commonlibrary.mina.broadcast");
        // Registered with the local broadcast manager, so only in-app broadcasts with this action
        // reach doAction1; registering first means messages sent as the service starts can already
        // arrive.
        LocalBroadcastManager.getInstance(act).registerReceiver(receiver, filter);
        //启动服务
        Intent sevice = new Intent(act, MinaService.class);
        startService(sevice);   //启动连接

    }



}
