// Replacement for the unserved cn.xiay library: the loading and prompt dialog of an activity
// (layout res/layout/xiay_base_dialog.xml). showLoading shows a spinner with a text; showCancle
// shows a text with one button (R.id.btn_mid) that closes the dialog.
package cn.xiay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yq008.shunshun.R;

public class BaseDialog extends Dialog {
    private final View progress;
    private final TextView message;
    private final View button;
    private boolean loading;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xiay_base_dialog);
        progress = findViewById(R.id.xiay_dialog_progress);
        message = findViewById(R.id.xiay_dialog_message);
        button = findViewById(R.id.btn_mid);
    }

    public BaseDialog showLoading(String text) {
        loading = true;
        progress.setVisibility(View.VISIBLE);
        button.setVisibility(View.GONE);
        return showText(text);
    }

    public BaseDialog showCancle(String text) {
        loading = false;
        progress.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> dismiss());
        return showText(text);
    }

    /** Closes the dialog and then calls listener when the view viewId is clicked. */
    public BaseDialog setOnClickView(int viewId, final ClickListener listener) {
        findViewById(viewId).setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
        return this;
    }

    /** Closes the dialog if it is showing a loading text; a prompt stays. */
    public void closeLoading() {
        if (loading && isShowing()) dismiss();
        loading = false;
    }

    private BaseDialog showText(String text) {
        message.setText(text);
        setCancelable(true);
        Activity activity = getOwnerActivity();
        if ((activity == null || !activity.isFinishing()) && !isShowing()) show();
        return this;
    }
}
