package com.yq008.shunshun.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yq008.shunshun.R;

/**
 * The Builder shared by the app's message dialogs (CustomDialog, CustomDialog2..4, CustomDialogNot*,
 * OkAndCanceldialog, ThreeButdialog): a title, a message and up to three buttons. A button runs
 * the listener given with it; the listener dismisses the dialog itself. A button without text is
 * hidden, an empty title is hidden, and a dialog without buttons shows a spinner (a wait dialog).
 */
public abstract class MessageDialogBuilder<D extends Dialog> {

    protected final Context context;
    private final boolean cancelable;
    private String title;
    private CharSequence message;
    private final String[] texts = new String[3];
    private final DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[3];
    /** The dialog made by the last create(). */
    public D dialog;

    protected MessageDialogBuilder(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    protected abstract D newDialog();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(0, text, listener);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton(1, text, listener);
    }

    protected void setThirdButton(String text, DialogInterface.OnClickListener listener) {
        setButton(2, text, listener);
    }

    private void setButton(int slot, String text, DialogInterface.OnClickListener listener) {
        texts[slot] = text;
        listeners[slot] = listener;
    }

    public D create() {
        final D d = newDialog();
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        TextView tvTitle = (TextView) layout.findViewById(R.id.dialog_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView tvMessage = (TextView) layout.findViewById(R.id.dialog_message);
        tvMessage.setText(message);
        if (message instanceof Spanned) {
            // Lets ClickableSpans in the message (links to the terms) take taps.
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }
        int[] ids = {R.id.dialog_positive, R.id.dialog_negative, R.id.dialog_third};
        int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        boolean anyButton = false;
        for (int i = 0; i < 3; i++) {
            Button button = (Button) layout.findViewById(ids[i]);
            if (texts[i] == null) {
                button.setVisibility(View.GONE);
                continue;
            }
            anyButton = true;
            button.setText(texts[i]);
            final DialogInterface.OnClickListener listener = listeners[i];
            final int w = which[i];
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(d, w);
                    } else {
                        d.dismiss();
                    }
                }
            });
        }
        layout.findViewById(R.id.dialog_buttons).setVisibility(anyButton ? View.VISIBLE : View.GONE);
        layout.findViewById(R.id.dialog_progress).setVisibility(anyButton ? View.GONE : View.VISIBLE);
        d.setContentView(layout);
        d.setCancelable(cancelable);
        dialog = d;
        return d;
    }
}
