/*
 * Base for screens that refresh vehicle state. setmbuilderdialog shows a refreshing dialog and
 * starts an 8 second timeout, and Cancelmbuilderdialog ends both, with a success toast if the
 * dialog was still up. If the timeout runs out first, a failure toast appears instead. When the
 * current screen is BrushMachine, no dialog is shown, and a second 20 second timer sends local
 * broadcasts that the BrushMachine screen can act on.
 */
package com.yq008.shunshun.ab;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.dialog.CustomDialog2;
import com.yq008.shunshun.ui.dialog.ToasTab1;

public abstract class Vehicle_StatusMethod extends AbActivityLoginAfter {
    /**
     * One builder is reused across calls; only the dialog it creates changes each time.
     */
    public CustomDialog2.Builder mbuilder = new CustomDialog2.Builder(this);
    public Dialog mbuilderdialog;
    public Vehicle_StatusMethodtime vehicle_StatusMethodtime;
    public Vehicle_StatusMethodtime2 vehicle_StatusMethodtime2;
    public boolean isBrushMachine = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public void setmbuilderdialog() {
        if (!AllSanpDate.getShowThatOneActivity().equals("BrushMachine")) {
            // The reference is reset before the check, so each call creates and shows a new dialog
            // from the builder.
            mbuilderdialog = null;
            mbuilder.setMessage(getResources().getString(R.string.Refreshing_data));
            mbuilder.setTitle("");

            if (mbuilderdialog == null) {
                mbuilderdialog = mbuilder.create();
                mbuilderdialog.show();
            }
        }

        // Each timer starts only when none is running, so repeated calls do not restart a
        // countdown already under way.
        if (vehicle_StatusMethodtime == null) {
            vehicle_StatusMethodtime = new Vehicle_StatusMethodtime(8000, 1000);
            vehicle_StatusMethodtime.start();
        }
        if (AllSanpDate.getShowThatOneActivity().equals("BrushMachine")) {
            if (vehicle_StatusMethodtime2 == null) {
                vehicle_StatusMethodtime2 = new Vehicle_StatusMethodtime2(20000, 1000);
                vehicle_StatusMethodtime2.start();
            }
        }
    }
    /**
     * The success toast appears only when the dialog was still showing, so in BrushMachine mode,
     * where no dialog exists, this only stops the timers.
     */
    public void Cancelmbuilderdialog() {
        if (mbuilderdialog != null && mbuilderdialog.isShowing()) {
            mbuilderdialog.dismiss();
            BToast.showText(act, getResources().getString(R.string.Refresh_success), AllSanpDate.BToast_time);
        }
        if (vehicle_StatusMethodtime != null) {

            vehicle_StatusMethodtime.cancel();
            vehicle_StatusMethodtime = null;
        }
        if (vehicle_StatusMethodtime2 != null) {
            vehicle_StatusMethodtime2.cancel();
            vehicle_StatusMethodtime2 = null;
        }
    }
    public void tab1dialogpasswardno() {
        Bitmap ResizableBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.tab1dialogpasswardno);
        ToasTab1.getToastEmail().ToastShow(act, null, "", ResizableBitmap1);
    }


    class Vehicle_StatusMethodtime extends CountDownTimer {
        public Vehicle_StatusMethodtime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millsUntilFinished) {
        }
        /**
         * On timeout the dialog is closed and the timer field is nulled, so the next
         * setmbuilderdialog can start a fresh timeout.
         */
        @Override
        public void onFinish() {
            if (mbuilderdialog != null && mbuilderdialog.isShowing()) {
                mbuilderdialog.dismiss();
                mbuilderdialog = null;
            }
            vehicle_StatusMethodtime = null;
            BToast.showText(act, getResources().getString(R.string.refresh_failed), AllSanpDate.BToast_time);
            if (AllSanpDate.getShowThatOneActivity().equals("BrushMachine")){
                Intent intent = new Intent("BrushMachine_");
                LocalBroadcastManager.getInstance(act).sendBroadcast(intent);



            }
        }
    }
    class Vehicle_StatusMethodtime2 extends CountDownTimer {
        public Vehicle_StatusMethodtime2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        /**
         * Integer division turns the remaining milliseconds into whole seconds. A tick with 16400
         * ms left gives "16" and one with 8700 ms left gives "8", and each of these sends
         * BrushMachine1.
         */
        @Override
        public void onTick(long millsUntilFinished) {
            String seond = millsUntilFinished / 1000 + "";
            if (seond.equals("8")) {
                Intent intent = new Intent("BrushMachine1");
                LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
            }
            if (seond.equals("16")) {
                Intent intent = new Intent("BrushMachine1");
                LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
            }

        }
        /**
         * Finishes with BrushMachine_, the same broadcast the 8 second timeout sends in
         * BrushMachine mode.
         */
        @Override
        public void onFinish() {
            vehicle_StatusMethodtime2 = null;
            Intent intent = new Intent("BrushMachine_");
            LocalBroadcastManager.getInstance(act).sendBroadcast(intent);



        }
    }
}
