package com.melsavel.applib;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Library fragment base: keeps its host activity and the colour of its page header.
 */
public abstract class AppFragment extends Fragment {
    /** The host activity, set when the fragment is attached. */
    protected AppActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppActivity) activity = (AppActivity) context;
    }

    /** Colour of the page header. */
    protected abstract int setPageHeadColor();
}
