/*
 * Opens the map tab with mainrb_3 for a logged-in owner and reads the car-location label. The
 * second test grants location permissions and taps the locate button before any position fix. The
 * label must still read "车辆位置" afterwards.
 */
package com.yq008.shunshun.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.yq008.shunshun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map tab shows where the car last reported itself. */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest extends CarOwnerTest {

    @Test
    public void theMapTabShowsTheCarsPosition() throws Exception {
        TabActivity tabs = online();
        tabs.findViewById(R.id.mainrb_3).performClick();
        // The label is read only once the map tab's views are inflated.
        waitFor(() -> tabs.findViewById(R.id.tv_location_cart) != null);
        assertEquals("车辆位置", ((TextView) tabs.findViewById(R.id.tv_location_cart)).getText().toString());
    }

    /** The locate button, tapped before the phone has a position fix, leaves the map as it is. */
    @Test
    public void theLocateButtonBeforeTheFirstFixKeepsTheMap() throws Exception {
        TabActivity tabs = online();
        // Both location permissions are granted up front, so the locate tap runs with them held.
        shadowOf(tabs.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tabs.findViewById(R.id.mainrb_3).performClick();
        waitFor(() -> tabs.findViewById(R.id.iv_location_point) != null);
        tabs.findViewById(R.id.iv_location_point).performClick();
        assertEquals("车辆位置", ((TextView) tabs.findViewById(R.id.tv_location_cart)).getText().toString());
    }
}
