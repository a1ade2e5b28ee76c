/*
 * Stores a title, a message and up to three button texts with their listeners; create() then
 * builds a vertical card layout in code and puts it into the subclass's dialog. Buttons live in
 * numbered slots (0 positive, 1 negative, 2 third), and the slot sets both the button's place from
 * left to right and the DialogInterface constant passed to its listener. Each create() builds a
 * new dialog from the stored settings and records it in the public dialog field.
 */
package com.yq008.shunshun.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
    /**
     * Passed to setCancelable in create(); false stops Back from closing the dialog.
     */
    private final boolean cancelable;
    private String title;
    private CharSequence message;
    /**
     * Parallel arrays indexed by slot; a null text leaves that slot's button out, whatever
     * listener it has.
     */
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

    /**
     * Calling again for the same slot overwrites the earlier text and listener.
     */
    private void setButton(int slot, String text, DialogInterface.OnClickListener listener) {
        texts[slot] = text;
        listeners[slot] = listener;
    }

    public D create() {
        // newDialog runs on every create(), so each call returns a separate dialog.
        final D d = newDialog();
        int pad = dp(16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.widget_dialog_card);
        layout.setPadding(pad, pad, pad, pad);
        // At least 280 dp wide, scaled by density like the padding.
        layout.setMinimumWidth(dp(280));

        TextView tvTitle = text(18f);
        tvTitle.setText(title);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        // A null title and an empty title both collapse the view with GONE.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        layout.addView(tvTitle);
        // Added to every dialog; whether it shows is decided only after the buttons are counted.
        ProgressBar progress = new ProgressBar(context);
        layout.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvMessage = text(15f);
        tvMessage.setPadding(0, pad / 2, 0, pad / 2);
        tvMessage.setText(message);
        if (message instanceof Spanned) {
            // Lets ClickableSpans in the message (links to the terms) take taps.
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }
        layout.addView(tvMessage);
        LinearLayout buttons = new LinearLayout(context);
        layout.addView(buttons);

        // Left to right: negative, third, positive.
        int[] order = {1, 2, 0};
        // Indexed by slot, not by position: slot 0 reports BUTTON_POSITIVE, slot 1 BUTTON_NEGATIVE
        // and slot 2 BUTTON_NEUTRAL.
        int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        boolean anyButton = false;
        for (int slot : order) {
            // A slot with null text is skipped even when it has a listener.
            if (texts[slot] == null) {
                continue;
            }
            anyButton = true;
            Button button = new Button(context);
            button.setText(texts[slot]);
            button.setTextColor(context.getResources().getColor(R.color.widget_button_text));
            // Copied into final locals so each click handler keeps its own slot's listener and
            // constant.
            final DialogInterface.OnClickListener listener = listeners[slot];
            final int w = which[slot];
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets the dialog and has to dismiss it itself; a button with
                        // no listener simply dismisses.
                        listener.onClick(d, w);
                    } else {
                        d.dismiss();
                    }
                }
            });
            // Zero width with weight 1 shares the row equally: two buttons get half each, three
            // get a third each.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        buttons.setVisibility(anyButton ? View.VISIBLE : View.GONE);
        // For example, with no texts set the button row is hidden and the spinner is shown.
        progress.setVisibility(anyButton ? View.GONE : View.VISIBLE);
        d.setContentView(layout);
        d.setCancelable(cancelable);
        dialog = d;
        return d;
    }

    private TextView text(float size) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(size);
        tv.setTextColor(context.getResources().getColor(R.color.widget_text));
        return tv;
    }

    private int dp(int value) {
        // The cast truncates: 16 dp at density 1.33 gives 21 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
