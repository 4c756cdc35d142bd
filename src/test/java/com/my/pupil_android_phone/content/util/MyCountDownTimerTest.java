/*
 * Checks that MyCountDownTimer recovers when the platform skips its final tick: after such a
 * countdown, a new button comes up enabled and a new start disables it.
 */
package com.my.pupil_android_phone.content.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.my.pupil_android_phone.content.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyCountDownTimerTest {
    /** A countdown whose last tick the platform skipped (the phone was busy) still ends, and a new one starts. */
    @Test
    public void aFinishedCountdownStartsAgainThoughATickWasSkipped() {
        // A four-step countdown with a format string and two drawables for its states.
        MyCountDownTimer timer = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_next_question_normal, R.drawable.ic_yellow_bg);
        Button button = new Button(RuntimeEnvironment.getApplication());
        timer.autoHandleWhenActivityCreate(button);
        timer.autoHandleRequestStartTimer();
        shadowOf(Looper.getMainLooper()).idle();
        // Moving the system clock 2500 ms ahead before idling makes the looper's next callback see
        // skipped time. Idling 5 s then runs past the end.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Button next = new Button(RuntimeEnvironment.getApplication());
        timer.autoHandleWhenActivityCreate(next);
        // The finished state applies to a newly handled button, so it must start enabled.
        assertTrue("a new screen's button is ready", next.isEnabled());
        timer.autoHandleRequestStartTimer();
        assertFalse("a new countdown runs", next.isEnabled());
    }
}
