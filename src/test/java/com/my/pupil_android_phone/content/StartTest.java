/*
 * Checks MainActivity's start-up and BaseActivity's request path through MainService against
 * AppRule's server. It covers loading the user's data, bought subjects and trial counts, which
 * queued requests MainService.is_del drops, getData_new handing its reply to refresh, the scratch
 * pad showing and hiding, and requests still being answered after the service's last client
 * unbinds. Probe is a bare BaseActivity whose refresh keeps its arguments, so a test can see what
 * a reply delivered.
 */
package com.my.pupil_android_phone.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.activity.MainActivity;
import com.my.pupil_android_phone.content.service.MainService;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import stub.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public AppRule app = new AppRule();

    /** A screen of the test's own, to see what reaches refresh. */
    public static class Probe extends BaseActivity {
        /**
         * Holds the last refresh arguments; it stays null until a reply arrives, which is what the
         * waits poll for.
         */
        Object[] got;

        @Override
        public void refresh(Object... param) {
            got = param;
        }
    }

    /** The user's data, unpaid as the stand-in answers; the hall and the archive wait for it. */
    @Test
    public void startLoadsTheUsersDataThroughMainService() {
        MainActivity main;
        // Holding allTask's monitor keeps the queued user-data request from completing until both
        // module taps are done, so the taps see no data.
        synchronized (MainService.allTask) { // the queue held: the user's data is not in before the taps
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.main_huiyiguan).performClick();
            main.findViewById(R.id.main_danganguan).performClick();
        }
        TextView user = main.findViewById(R.id.main_user);
        app.waitFor(() -> user.getText().toString().contains("王小明"));
        // Neither tap started a screen or asked for dangan_cuotiben, because both wait for the
        // user's data.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(app.server.received("dangan_cuotiben").isEmpty());
        assertEquals("1001", app.server.received("comm_getuserinfo").get(0).get("userID"));
        assertEquals("301", Const.Englishbook.getBookID());
        assertEquals("301", Const.LastSubbook.getBookID());
        assertTrue("the stand-in sells nothing", Const.BUYED.isEmpty());
        // With nothing bought, verificationUseful(3) gives "2" and getUserLaveCount(3) gives 0.
        assertEquals("2", main.verificationUseful(3));
        assertEquals(0, main.getUserLaveCount(3));
    }

    @Test
    public void boughtSubjectsAndTrialUsesComeFromTheServer() {
        app.server.setBought("1001", "01", "02");
        // The server now reports subjects 01 and 02 as bought by user 1001, and the trial pair 6,
        // 2 makes getUserLaveCount(6) return 2.
        app.server.setTrialUses("1001", 6, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.waitFor(() -> Const.BUYED.size() == 2);
        assertEquals("2", main.verificationUseful(6));
        assertEquals(2, main.getUserLaveCount(6));
    }

    /** is_del set while an earlier request still waits for the busy queue: only the request made after it runs. */
    @Test
    public void aRequestAfterIsDelIsTheOnlyOneToRun() {
        // The latch makes the server hold back user_userpower's reply, so MainService stays busy
        // with that request while the next two wait in the queue.
        CountDownLatch busy = new CountDownLatch(1);
        app.server.endpoint("user_userpower", p -> {
            busy.await();
            return SchoolServer.ok();
        });
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        HashMap<String, String> map = new HashMap<>();
        map.put("userID", "1001");
        probe.getData(map, Task.USER_USERPOWER_HUIYIGUAN);
        app.waitFor(() -> !app.server.received("user_userpower").isEmpty());
        probe.getData(map, Task.PK_JOINROOM);
        // is_del is set after PK_JOINROOM is queued and before COMM_GETUSERINFO, so the earlier
        // request is dropped and the later one runs.
        MainService.is_del = true;
        probe.getData(map, Task.COMM_GETUSERINFO);
        busy.countDown();
        app.waitFor(() -> !app.server.received("comm_getuserinfo").isEmpty());
        assertTrue(app.server.received("pk_joinroom").isEmpty());
    }

    @Test
    public void getDataNewHandsTheReplyToItsCaller() {
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userID", "1001");
        map.put("renwuID", 7);
        probe.getData_new(map, Task.RENWUTA_SETVIDEOFLAG);
        app.waitFor(() -> probe.got != null);
        assertEquals(Task.RENWUTA_SETVIDEOFLAG, probe.got[0]);
        // The Integer 7 put in the map reaches the server as the string "7".
        assertEquals("7", app.server.received("renwuta_setvideoflag").get(0).get("renwuID"));
    }

    @Test
    public void theScratchPadOpensOverTheQuestionAndGoesWithIt() {
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        // getMbtnCaogao(true) returns the scratch-pad button, and the pad itself is the last child
        // of base_frame.
        View caogao = probe.getMbtnCaogao(true);
        caogao.setVisibility(View.VISIBLE);
        ViewGroup frame = probe.findViewById(R.id.base_frame);
        View pad = frame.getChildAt(frame.getChildCount() - 1);
        caogao.performClick();
        assertEquals(View.VISIBLE, pad.getVisibility());
        // isViewEnable hides both the pad and its button.
        probe.isViewEnable();
        assertEquals(View.GONE, pad.getVisibility());
        assertEquals(View.GONE, caogao.getVisibility());
    }

    /** The last client's unbinding leaves the service's worker running: the screens' requests are still answered. */
    @Test
    public void requestsAreAnsweredAfterTheLastClientUnbinds() {
        // One bind and unbind leaves the service with no clients, yet MainActivity's request must
        // still be answered.
        app.service.bind().unbind();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView user = main.findViewById(R.id.main_user);
        app.waitFor(() -> user.getText().toString().contains("王小明"));
    }
}
