/*
 * Covers the messages screen. The first test unlocks the car to create a message and turns on the
 * message password. NewsPassword_ must refuse a wrong code and admit the login password, and News
 * then lists the unlock with a formatted time. The second test sends a frame with a wrong password
 * over a socket to the server's car port, and News opens on the alarm tab.
 */
package com.yq008.shunshun.ui.tab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.Newsshow;
import com.yq008.shunshun.ui.News;
import com.yq008.shunshun.ui.NewsPassword_;

import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The car's messages, behind the login password when the user asked for it. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends CarOwnerTest {
    /**
     * Index 0 to 5 maps to keypad digits 1 to 6. type(lock, 0, 1, 2, 3, 4, 5) therefore enters
     * 123456, the password owner() registers, while six zeros enter 111111.
     */
    private static final int[] KEYS = {R.id.NumOne, R.id.NumTow, R.id.NumThree, R.id.NumFour, R.id.NumFives, R.id.NumSix};

    @Test
    public void theMessagesAskForTheLoginPasswordThenListTheCarsAnswers() throws Exception {
        TabActivity tabs = online();
        tabs.findViewById(R.id.send).performClick();
        // Unlocking first gives the car an answer that the message list can show.
        waitFor(() -> tabs.getString(R.string.Unlock_successfully).equals(ShadowToast.getTextOfLatestToast()));
        tabs.BluSetUpdate(AllSanpDate.getPhonoNum(), "Message_password", "1");   // the switch in account settings
        tabs.findViewById(R.id.news).performClick();
        NewsPassword_ lock = next(tabs, NewsPassword_.class).get();
        type(lock, 0, 0, 0, 0, 0, 0);
        waitFor(() -> tabs.getString(R.string.Password_error).equals(ShadowToast.getTextOfLatestToast()));
        type(lock, 0, 1, 2, 3, 4, 5);
        News news = next(lock, News.class).get();
        assertTrue(((RadioButton) news.findViewById(R.id.btn1)).isChecked());   // no alarm: the message tab
        waitFor(() -> find(news.findViewById(R.id.lv), "解锁成功") != null);
        View row = (View) find(news.findViewById(R.id.lv), "解锁成功").getParent(); // its time as a date
        // The time column tv4 must read as yyyy-MM-dd HH:mm:ss.
        assertTrue(((TextView) row.findViewById(R.id.tv4)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /** A frame with a wrong password reached the car, an alarm: the messages open on the alarm tab. */
    @Test
    public void aCarWithAnAlarmOpensTheMessagesOnTheAlarmTab() throws Exception {
        owner();
        // The first car's machine_sid is taken from the server, to address the frame.
        String sid = api("UserCarList", "user_id", userId).getJSONArray("data").getJSONObject(0).getString("machine_sid");
        try (Socket stranger = new Socket("127.0.0.1", server.minaPort())) {
            // A ';'-separated frame carrying the sid and the password "wrong", ended by a newline.
            stranger.getOutputStream().write(("$PC;" + sid + ";wrong;0;0;*\n").getBytes(StandardCharsets.UTF_8));
            stranger.getInputStream().read();                                   // the car answered and logged the alarm
        }
        TabActivity tabs = login();
        waitFor(() -> !Newsshow.getnoticeMsg.isEmpty());                         // home asked for the car's alarms
        tabs.findViewById(R.id.news).performClick();
        News news = next(tabs, News.class).get();
        assertTrue(((RadioButton) news.findViewById(R.id.btn2)).isChecked());
    }

    private static void type(NewsPassword_ lock, int... keys) {
        // The looper is idled after each press so the keypad handles it before the next key.
        for (int k : keys) {
            lock.findViewById(KEYS[k]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
