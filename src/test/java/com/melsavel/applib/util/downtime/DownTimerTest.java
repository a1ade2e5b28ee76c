/*
 * Checks DownTimer under Robolectric by advancing the paused main looper's clock instead of
 * waiting in real time. One countdown is run to its end, then a second one is stopped at once and
 * must never finish.
 */
package com.melsavel.applib.util.downtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SMS-code countdown of the register and password screens. */
@RunWith(RobolectricTestRunner.class)
public class DownTimerTest {

    @Test
    public void countsDownThenFinishesAndStopsWhenAsked() {
        final List<String> seen = new ArrayList<>();
        DownTimer timer = new DownTimer();
        timer.setListener(new DownTimerListener() {
            @Override
            public void onTimeTick(long left) {
                seen.add("tick");
            }

            @Override
            public void onTimeFinish() {
                seen.add("finish");
            }
        });
        timer.startDown(3000);
        // Advancing the looper 4 s is enough for this countdown to reach its finish callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("finish", seen.get(seen.size() - 1));
        // At least three entries means the finish plus at least two ticks.
        assertEquals(true, seen.size() >= 3);

        // Clearing first makes only the second run's callbacks count.
        seen.clear();
        timer.startDown(3000);
        // Stopped right after starting, so even after 4 s of looper time no finish may appear.
        timer.stopDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(false, seen.contains("finish"));
    }
}
