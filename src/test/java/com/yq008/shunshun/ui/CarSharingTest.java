/*
 * Covers car sharing from the details hub: adding authorized users, transferring ownership, and
 * getting a lending QR code. Every test reaches the hub through CarDetailsTest.details with its
 * own owner phone. The other phones are registered first so the owner can add them or transfer to
 * them. row() binds a fresh view holder so the test can click a row's views without waiting for
 * layout. Results are checked on the screen, and for the transfer and role changes also through
 * direct api calls.
 */
package com.yq008.shunshun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Authorized users, lend the car by QR code, transfer ownership. */
@RunWith(RobolectricTestRunner.class)
public class CarSharingTest extends AppTest {

    @Test
    public void ownerAddsAPhoneAndSeesItAmongTheAuthorizedUsers() throws Exception {
        register("13900000282", "654321");
        CarInfo3 hub = CarDetailsTest.details("13900000281");
        hub.findViewById(R.id.authorizedphone).performClick();
        AuthorizedPhone_1 users = next(hub, AuthorizedPhone_1.class).get();
        RecyclerView list = users.findViewById(R.id.recycler_view1);
        // The list starts with a single entry before anyone has been added.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        users.findViewById(R.id.bottom).performClick();
        AuthorizedPhonepopu choice = next(users, AuthorizedPhonepopu.class).get();
        // The option for adding by hand is found by its text on the choice screen's window.
        find(choice.getWindow().getDecorView(), choice.getString(R.string.widget_add_by_hand)).performClick();
        AuthorizedPhone2 add = next(choice, AuthorizedPhone2.class).get();
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000282");
        add.findViewById(R.id.sure).performClick();
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        AuthorizedPhone_1 after = next(add, AuthorizedPhone_1.class).get();
        RecyclerView list2 = after.findViewById(R.id.recycler_view1);
        // Saving starts a new AuthorizedPhone_1, whose list must now hold two entries.
        waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() == 2);
    }

    @Test
    public void transferAfterDeletingAnotherUserAsksForANewTick() throws Exception {
        register("13900000285", "654321");
        register("13900000286", "654321");
        CarInfo3 hub = CarDetailsTest.details("13900000284");
        for (String phone : new String[]{"13900000285", "13900000286"}) {
            // Both users are added at the backend, using the car and user ids that the details
            // walk stored in CarData and UserData.
            api("addCarUser", "car_id", CarData.id, "user_id", UserData.user_id, "phone", phone);
        }
        hub.findViewById(R.id.authorizedphone).performClick();
        AuthorizedPhone_1 users = next(hub, AuthorizedPhone_1.class).get();
        RecyclerView list = users.findViewById(R.id.recycler_view1);
        // Three rows: the single entry from before plus the two added users.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        row(list, 2).findViewById(R.id.img).performClick(); // ticks the last user
        row(list, 1).findViewById(R.id.fl_delete).performClick(); // deletes the middle one
        // Deleting asks for confirmation in a dialog, and the row count drops only after Determine
        // is tapped.
        dialogText(users.getString(R.string.Determine)).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The tick was on a row that moved when the middle row was deleted. Confirming the
        // transfer must therefore not move ownership: the master entry's phone stays the original
        // owner.
        row(list, 0).findViewById(R.id.content2).performClick();
        dialogText(users.getString(R.string.Determine)).performClick();
        assertEquals("13900000284", api("carUserList", "car_id", CarData.id, "user_id", UserData.user_id,
                "is_master", "1").getJSONArray("data").getJSONObject(0).getString("phone"));
    }

    /** The list's row at position i, as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        // The holder is created and bound by hand and never attached to the list, so its views
        // work whether or not the list has laid out row i.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        // Binding attaches the adapter's click listeners, so clicks on this view reach the same
        // handlers that a real row's views have.
        list.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    @Test
    public void ownerGetsALendingQrCode() throws Exception {
        CarInfo3 hub = CarDetailsTest.details("13900000291");
        hub.findViewById(R.id.code).performClick();
        AuthorizedPhone_1_Show show = next(hub, AuthorizedPhone_1_Show.class).get();
        ImageView qr = show.findViewById(R.id.code);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        // The lending QR code is drawn as a bitmap 1000 pixels wide once its request answers.
        assertEquals(1000, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void ownerTransfersTheCarToANewPhone() throws Exception {
        CarInfo3 hub = CarDetailsTest.details("13900000301");
        hub.findViewById(R.id.rl1).performClick();
        forResult(hub, CarInfo3rl.class, rl -> {
            ((EditText) rl.findViewById(R.id.et_phone)).setText("13900000302");
            try {
                ((EditText) rl.findViewById(R.id.et_code)).setText(api("sendCode", "phone", "13900000302").getString("code"));
            } catch (Exception e) {
                // The lambda can't throw a checked exception, so the api failure is wrapped in a
                // RuntimeException.
                throw new RuntimeException(e);
            }
            ((EditText) rl.findViewById(R.id.et1)).setText("New Owner");
            ((EditText) rl.findViewById(R.id.et4)).setText("111111");
            ((EditText) rl.findViewById(R.id.et5)).setText("111111");
            rl.findViewById(R.id.next).performClick();
            waitFor(rl::isFinishing);
        });
        // A finished transfer sends the hub to the car list.
        next(hub, Car_Setting.class);
        // The new owner can log in with the password set during the transfer, and the account now
        // owns exactly one car.
        assertEquals("1", api("userLogin", "phone", "13900000302", "password", "111111")
                .getJSONObject("data").getString("user_car_list_count"));
    }

    @Test
    public void backKeyOnTheTransferScreenStaysOnTheCarDetails() throws Exception {
        CarInfo3 hub = CarDetailsTest.details("13900000303");
        hub.findViewById(R.id.rl1).performClick();
        forResult(hub, CarInfo3rl.class, rl -> rl.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The back key only closes the transfer screen: the hub starts no other screen.
        assertNull(shadowOf(hub).peekNextStartedActivity());
    }
}
