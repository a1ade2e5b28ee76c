/*
 * Opens the car-details hub for a phone and goes to the schedule, letting its note page open
 * first. It then adds a start for the third option at 07:30 and checks both the list on the
 * returned schedule and the backend's weekCarInfo for the car.
 */
package com.yq008.shunshun.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Wheel.AbstractWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A weekly scheduled start added from the car details shows in the schedule. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTest {

    @Test
    public void addedStartTimeShowsInTheWeeklySchedule() throws Exception {
        CarInfo3 hub = CarDetailsTest.details("13900000321");
        hub.findViewById(R.id.order).performClick();
        Order order = next(hub, Order.class).get();
        // Order starts its note activity on its own, so that activity is waited for and consumed
        // before the bottom button is used.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        next(order, OrderPopuwindow.class); // the schedule's note shows first
        // The button gets its listener only once the page has loaded.
        waitFor(() -> order.findViewById(R.id.bottom).hasOnClickListeners());
        order.findViewById(R.id.bottom).performClick();
        AddOrder add = next(order, AddOrder.class).get();
        ((RadioButton) add.findViewById(R.id.rb_3)).setChecked(true);
        ((AbstractWheel) add.findViewById(R.id.hours)).setCurrentItem(7);
        ((AbstractWheel) add.findViewById(R.id.mins)).setCurrentItem(30);
        add.findViewById(R.id.tvsure).performClick();
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Order after = next(add, Order.class).get();
        RecyclerView list = after.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The first schedule entry on the server must carry the chosen time.
        assertEquals("07:30", api("weekCarInfo", "car_id", com.yq008.shunshun.ui.Data.CarData.id)
                .getJSONArray("data").getJSONObject(0).getString("star_time"));
    }
}
