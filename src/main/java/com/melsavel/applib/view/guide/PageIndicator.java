/*
 * A page indicator bound to a ViewPager that follows its page changes and can pass those events on
 * to another listener.
 */
package com.melsavel.applib.view.guide;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
