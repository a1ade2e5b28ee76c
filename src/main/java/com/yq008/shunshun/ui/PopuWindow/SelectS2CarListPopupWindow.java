package com.yq008.shunshun.ui.PopuWindow;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Bottom pop-up choosing one of the user's cars. The listener gets the car's text and its index.
 */
public class SelectS2CarListPopupWindow extends OptionPopupWindow {

    private OnSexListener listener;

    public SelectS2CarListPopupWindow(Context context, ArrayList<String> cars) {
        super(context, cars, true, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setSexListener(OnSexListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOptionClick(int position, String option) {
        if (listener != null) {
            listener.onClick(option, position);
        }
    }

    public interface OnSexListener {
        void onClick(String option_name, int position);
    }
}
