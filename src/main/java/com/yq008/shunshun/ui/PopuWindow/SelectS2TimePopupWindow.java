/*
 * Shows a string array from the caller as a full-width option list with a cancel row. It reuses
 * SelectModePopupWindow's listener type, so the chosen text is delivered in the same way.
 */
package com.yq008.shunshun.ui.PopuWindow;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Arrays;

/**
 * Bottom pop-up choosing one of the given texts. The listener gets the chosen text.
 */
public class SelectS2TimePopupWindow extends OptionPopupWindow {

    private SelectModePopupWindow.OnSexListener listener;

    public SelectS2TimePopupWindow(Context context, String[] options) {
        // The rows are built once in the constructor, so changes to the array made after
        // construction do not reach the window.
        super(context, Arrays.asList(options), true, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setSexListener(SelectModePopupWindow.OnSexListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOptionClick(int position, String option) {
        if (listener != null) {
            // Only the text is passed on, so two equal strings in the array cannot be told apart.
            listener.onClick(option);
        }
    }
}
