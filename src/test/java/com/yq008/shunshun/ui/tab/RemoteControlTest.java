package com.yq008.shunshun.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The control tab sends the car commands over the long connection and shows the car's answers.
 * Place and weather come from the AMap cloud, which is not reachable here: they stay blank.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest extends CarOwnerTest {
    private TabActivity tabs;

    @Test
    public void theCarAnswersEveryButtonOfTheControlTab() throws Exception {
        tabs = online();
        tap(R.id.send, R.string.Unlock_successfully);
        tap(R.id.send3, R.string.Lock_success);
        tabs.findViewById(R.id.send1).performClick();               // start: the thumb to the middle (15 minutes), then start
        SeekBar time = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar);
        time.setProgress(time.getMax() / 2);
        shadowOf(time).getOnSeekBarChangeListener().onStopTrackingTouch(time);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start).performClick();
        toast(R.string.Remote_start_successfully);
        assertEquals(15, server.remoteStartMinutes(CarListData.machine_sid));
        tabs.findViewById(R.id.send4).performClick();               // the second row of buttons
        confirm(R.id.send1_1, R.string.Flameout, R.string.Remote_flameout_successfully);
        confirm(R.id.send_1, R.string.Open_trunk, R.string.Open_trunk_successful);
        confirm(R.id.send3_1, R.string.Car_wash_mode, R.string.Car_wash_mode);
        tabs.findViewById(R.id.send4_1).performClick();
        tabs.findViewById(R.id.send2).performClick();               // find the car: the horn, no result to announce
        confirm(R.id.send1_1, R.string.Flameout, R.string.Lack_of_remote_control_flameout_condition);
        long asked = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - asked > 2000);      // the geocoder answers with an error code
        assertEquals("", ((TextView) tabs.findViewById(R.id.weath1)).getText().toString());
        assertEquals("", ((TextView) tabs.findViewById(R.id.weath2)).getText().toString());
    }

    /** The horn, then the messages within the three seconds the horn image shows: the home screen is finished. */
    @Test
    public void openingTheMessagesRightAfterTheHornKeepsTheApp() throws Exception {
        owner();
        ActivityController<TabActivity> home = login(phone, TabActivity.class);
        connectCar();
        home.get().findViewById(R.id.send2).performClick();
        home.get().findViewById(R.id.news).performClick();
        News news = next(home.get(), News.class).get();
        home.pause().stop().destroy();
        long left = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - left > 3500);
        assertFalse(news.isFinishing());
    }

    private void tap(int button, int shown) {
        tabs.findViewById(button).performClick();
        toast(shown);
    }

    private void confirm(int button, int yes, int shown) {
        tabs.findViewById(button).performClick();
        dialogText(tabs.getString(yes)).performClick();
        toast(shown);
    }

    private void toast(int shown) {
        waitFor(() -> tabs.getString(shown).equals(ShadowToast.getTextOfLatestToast()));
    }
}
