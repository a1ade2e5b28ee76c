/*
 * Builds a code-entry widget from a row of six framed TextViews and a transparent numeric EditText
 * laid over that row, so typing and taps go to the EditText while the boxes mirror its characters.
 * The constructor adds the row first and gives it a generated id, then pins the EditText's top and
 * bottom to that id. The TextWatcher rewrites all boxes on every edit and only then calls the
 * listener, if one is set. getEditContent reads the EditText itself, so it matches what the boxes
 * show.
 */
package com.yq008.shunshun.view.CodeView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;

/**
 * Six-digit code entry: six boxes show the digits typed into one hidden EditText (editText) laid
 * over them. Each change tells the InputCompleteListener: inputComplete() once all six digits are
 * in, invalidContent() while fewer are.
 */
public class VerifyCodeView extends RelativeLayout {

    /**
     * LENGTH sizes the boxes array, both loops and the LengthFilter, so changing it changes all of
     * them together.
     */
    private static final int LENGTH = 6;

    /**
     * Public, so callers can reach the EditText; text they set still passes through the watcher,
     * keeping boxes and listener in step.
     */
    public EditText editText;
    private final TextView[] boxes = new TextView[LENGTH];
    private InputCompleteListener listener;

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        // The ALIGN_TOP and ALIGN_BOTTOM rules below refer to the row by this id; without it the
        // EditText would not cover the boxes.
        row.setId(generateViewId());
        // Converts 4 dp to pixels: on a density-2 screen this is 8 px on each side of a box.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20f);
            box.setTextColor(getResources().getColor(R.color.widget_text));
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(2, getResources().getColor(R.color.widget_line));
            box.setBackgroundDrawable(frame);
            // Width 0 with weight 1 splits the row width evenly among the six boxes; height is 44
            // dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * getResources().getDisplayMetrics().density), 1);
            lp.setMargins(margin, 0, margin, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps input at LENGTH characters, so the watcher sees at most six and
        // inputComplete fires only at exactly six.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Transparent text and background plus a hidden cursor make the EditText invisible while
        // it still takes focus and touches over the boxes.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_TOP, row.getId());
        lp.addRule(ALIGN_BOTTOM, row.getId());
        addView(editText, lp);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every box is rewritten on each change, so deletions clear trailing boxes: with
                // "123", boxes 0–2 show 1, 2, 3 and boxes 3–5 become empty.
                for (int i = 0; i < LENGTH; i++) {
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // With no listener set, only the boxes update; with one, inputComplete fires on
                // each change that leaves six characters.
                if (listener != null) {
                    if (s.length() == LENGTH) {
                        listener.inputComplete();
                    } else {
                        listener.invalidContent();
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    /** The digits typed so far. */
    public String getEditContent() {
        return editText.getText().toString();
    }
}
