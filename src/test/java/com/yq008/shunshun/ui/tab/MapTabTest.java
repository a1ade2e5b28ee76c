package com.yq008.shunshun.ui.tab;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.yq008.shunshun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J22: the map tab shows where the car last reported itself. */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest extends CarOwnerTest {

    @Test
    public void theMapTabShowsTheCarsPosition() throws Exception {
        TabActivity tabs = online();
        tabs.findViewById(R.id.mainrb_3).performClick();
        waitFor(() -> tabs.findViewById(R.id.tv_location_cart) != null);
        assertEquals("车辆位置", ((TextView) tabs.findViewById(R.id.tv_location_cart)).getText().toString());
    }
}
