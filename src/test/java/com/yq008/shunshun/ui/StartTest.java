/*
 * Follows app start from the launcher. Launch hands off to LaunchNext with the extra "is" set to
 * "2". The splash sets the server address and shows a consent dialog. After consent, the
 * three-page Welcome pager offers a login button only on its last page. A second launch in the
 * same test goes from the splash straight to LoginNum_, with no consent dialog or intro.
 */
package com.yq008.shunshun.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.AppAphUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher, the splash screen with its server address and consent, the intro, then login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void firstStartAsksConsentAndShowsTheIntroLaterStartsGoToLogin() {
        Launch launch = Robolectric.buildActivity(Launch.class).setup().get();
        // peek leaves the intent pending, so next can still start LaunchNext from it.
        Intent toSplash = shadowOf(launch).peekNextStartedActivity();
        assertEquals("2", toSplash.getStringExtra("is"));
        LaunchNext splash = next(launch, LaunchNext.class).get();

        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意") != null);
        // By the time the consent dialog shows, the server address is already 127.0.0.1.
        assertEquals("127.0.0.1", AppAphUrl.URLcontent);
        dialogText("同意").performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Welcome welcome = next(splash, Welcome.class).get();
        ViewPager pager = welcome.findViewById(R.id.view_page);
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < pager.getChildCount(); i++) {             // the first pages show no log-in button
            assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.button).getVisibility());
        }
        // Jumps to the last page without animation, then idles the looper so that page's button
        // can become visible.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View last = null;
        // Every child is searched for the visible button rather than relying on child order. If
        // none is visible, last stays null and the click fails the test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.button);
            if (button.getVisibility() == View.VISIBLE) last = button;
        }
        last.performClick();
        next(welcome, Login.class);

        // A fresh Launch stands for a later start of the app.
        Launch again = Robolectric.buildActivity(Launch.class).setup().get();
        LaunchNext splash2 = next(again, LaunchNext.class).get();
        waitFor(() -> shadowOf(splash2).peekNextStartedActivity() != null);
        next(splash2, LoginNum_.class);
    }
}
