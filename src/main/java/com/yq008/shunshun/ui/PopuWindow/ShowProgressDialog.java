/*
 * Shows one modal loading dialog with a hint text and later tears it down. showLoading first
 * closes any dialog still held, then builds, shows and fills a new one; setHint rewrites the text
 * of the dialog currently held, so it relies on showLoading having run, and closeLoading resets
 * the shared field to null.
 */
package com.yq008.shunshun.ui.PopuWindow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.yq008.shunshun.R;

public class ShowProgressDialog {
    private Dialog mLoadingDialog=null;
    public Dialog getDialog(){
        return mLoadingDialog;
    }
    // 数据加载中Dialog
    public void showLoading(Context contexts, String toString) {
        // Closing first means only one loading dialog is ever kept in the field.
        closeLoading();
        mLoadingDialog =  new AlertDialog.Builder(contexts).create();
        mLoadingDialog.setCanceledOnTouchOutside(false);
        try {
            mLoadingDialog.show();
            // The layout is set after show() because an AlertDialog builds its own content when
            // first shown, which would replace a layout set earlier.
            mLoadingDialog.setContentView(R.layout.showprogressdialog_loading_waiting);
            TextView hint = (TextView) mLoadingDialog.findViewById(R.id.hint);
            hint.setText(toString);
        } catch (Exception e) {

        }
    }

    public void setHint(String toString){
        TextView hint = (TextView) mLoadingDialog.findViewById(R.id.hint);
        hint.setText(toString);
    }


    public void closeLoading() {
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
                mLoadingDialog.cancel();
            } catch (Exception e) {

            }
        }
        // Cleared even if dismiss threw, so a later showLoading starts fresh.
        mLoadingDialog = null;
    }

}
