// Replacement for the unserved com.nohttp library: the activity base that sends requests through
// HttpUtil. It owns the loading/prompt dialog and cancels its requests when destroyed.
package com.nohttp.extra;

import android.support.v4.app.FragmentActivity;

import cn.xiay.dialog.BaseDialog;

public abstract class AbHttpActivity extends FragmentActivity {
    private BaseDialog baseDialog;

    /** The activity's loading and prompt dialog, made on first use. */
    public BaseDialog getDialog() {
        if (baseDialog == null) baseDialog = new BaseDialog(this);
        return baseDialog;
    }

    @Override
    protected void onDestroy() {
        HttpUtil.getRequestInstance().cancelBySign(this);
        if (baseDialog != null && baseDialog.isShowing()) baseDialog.dismiss();
        super.onDestroy();
    }
}
