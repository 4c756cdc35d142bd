/*
 * Drives the arena flows under Robolectric against the server that AppRule holds. The home screen
 * opens the lobby, and the lobby starts a room or random PK screen. Options are chosen by tag, the
 * PK clock is advanced by posting messages to its handler, and dialogs are confirmed through
 * MyDialog's positive button. Each test then checks the parameters the server recorded and the
 * report screen. The helpers chain: lobby uses follow, follow uses started to take the next queued
 * start and build that screen, and last waits for an endpoint's newest request.
 */
package com.my.pupil_android_phone.content.activity.YanWuChang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.pupil_android_phone.content.AppRule;
import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.MainActivity;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.view.MyDialog;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The arena from the home screen: the lobby, a room PK and a random PK, each to its report. */
@RunWith(RobolectricTestRunner.class)
public class YanWuChangTest {
    @Rule
    public AppRule app = new AppRule();

    /** Home screen, its arena entry, and the lobby it opens. */
    private YanWuChangActivity lobby() {
        // setup() runs the full lifecycle up to a visible window. The wait for the expected user
        // name in main_user keeps the arena entry from being clicked before the home screen has
        // loaded its account.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.waitFor(() -> text(main, R.id.main_user).contains("王小明"));
        main.findViewById(R.id.main_yanwuchang).performClick();
        return follow(main, YanWuChangActivity.class);
    }

    /** Waits for the activity that from starts, and starts it. */
    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Building from the captured intent hands its extras to the new screen, just as a real
        // start would.
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** Waits for the intent with which from starts an activity of cls. */
    private Intent started(Activity from, Class<?> cls) {
        // peek leaves the start queued while waitFor polls for it. getNextStartedActivity then
        // removes it, so a later call for the same activity sees only the next start. The
        // class-name assert fails on the wrong target screen before any view lookup can fail less
        // clearly.
        app.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Chooses an option of the question on screen. */
    private static void answer(Activity pk, String option) {
        // The option is found by tag inside rlPKContent only. If no view carries that tag,
        // findViewWithTag returns null and the click throws.
        AppRule.shownButtonsHandled(pk.getWindow().getDecorView());
        ((ViewGroup) pk.findViewById(R.id.rlPKContent)).findViewWithTag(option).performClick();
    }

    /** Lets seconds of the PK's clock pass. */
    private void tick(Handler clock, int seconds) {
        // Each empty message counts as one second of the PK clock: the tests pass 11 to get past
        // the 10-second threshold and 120 to run the time out. The always-true wait that follows
        // lets the rule do one waiting pass before the caller asserts.
        for (int i = 0; i < seconds; i++) {
            clock.sendEmptyMessage(0);
        }
        app.waitFor(() -> true);
    }

    /** The message of the dialog last shown. */
    private static MyDialog dialog() {
        // getShownDialogs keeps every dialog shown in the test, oldest first. Scanning from the
        // end therefore yields the newest MyDialog, and the search fails when none was shown.
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof MyDialog) {
                return (MyDialog) shown.get(i);
            }
        }
        throw new AssertionError("no dialog");
    }

    private static String message(MyDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_my_message)).getText().toString();
    }

    private static void confirm() {
        dialog().findViewById(R.id.dialog_my_positive).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the endpoint has at least one request, then returns the newest parameter map.
     * When a test hits the same endpoint several times, it sees only the latest call.
     */
    private Map<String, String> last(String endpoint) {
        app.waitFor(() -> !app.server.received(endpoint).isEmpty());
        List<Map<String, String>> got = app.server.received(endpoint);
        return got.get(got.size() - 1);
    }

    @Test
    public void roomPkRunsItsQuestionsToTheReport() throws Exception {
        // A room PK: the create request must carry book 301, and tv_count reading 0/3 shows that
        // its three questions have loaded.
        YanWuChangActivity lobby = lobby();
        lobby.findViewById(R.id.btn_create_room).performClick();
        assertEquals("301", last("pk_createroom").get("bookID"));
        PKActivity pk = follow(lobby, PKActivity.class);
        app.waitFor(() -> text(pk, R.id.tv_count).equals("0/3"));

        answer(pk, "B");
        answer(pk, "C");
        // Eleven ticks pass the 10-second mark, so the third answer brings up the confirm dialog
        // instead of the early-finish notice.
        tick(pk.handleProgress, 11);
        answer(pk, "C");
        assertEquals(pk.getString(R.string.areyousureconfirmpk1), message(dialog()));
        confirm();

        // Confirming sends the three answers first and then the room end. The end reports 20 for 2
        // right, so each right answer is worth 10.
        JSONArray sent = new JSONArray(last("yiguan_sendexerciseresultlist").get("list"));
        assertEquals(3, sent.length());
        assertEquals("2", sent.getJSONObject(1).getString("result"));
        Map<String, String> end = last("pk_endroompk");
        assertEquals("20", end.get("total"));
        assertEquals("2", end.get("total_right"));
        YanWuChangReportActivity report = follow(pk, YanWuChangReportActivity.class);
        assertTrue(text(report, R.id.report_summary).startsWith("得分 20，答对 2 题"));
        assertEquals("第 1 题：B\n第 2 题：C\n第 3 题：C\n", text(report, R.id.report_answers));
    }

    @Test
    public void randomPkMeetsAnOpponentAndEndsInARanking() throws Exception {
        // Without these rights, account 1001 is refused the random PK, as the unpaid test shows.
        // The 6 is the same key that getUserLaveCount takes.
        app.server.setFullRights("1001", 6);
        YanWuChangActivity lobby = lobby();
        lobby.findViewById(R.id.btn_suiji).performClick();
        PKSuiJiActivity pk = follow(lobby, PKSuiJiActivity.class);
        assertEquals("姓名:李小红", text(pk, R.id.tvName));
        assertEquals("胜率：60.0%", text(pk, R.id.tvShenglv));
        // The opponent's picture arrives after the name and rate are shown, so the test polls
        // until the ImageView has a drawable.
        app.waitFor(() -> ((ImageView) pk.findViewById(R.id.imgPic)).getDrawable() != null);

        answer(pk, "B");
        answer(pk, "A");
        tick(pk.handleProgress, 11);
        answer(pk, "A");
        confirm();

        assertEquals(3, new JSONArray(last("yiguan_sendexerciseresultlist").get("list")).length());
        assertEquals("2", last("jingjichang_pksaiendexam").get("result"));
        YanWuChangReportActivity report = follow(pk, YanWuChangReportActivity.class);
        assertEquals("第 1 名", text(report, R.id.report_summary));
        assertEquals("第 1 题：B\n第 2 题：A\n第 3 题：A\n", text(report, R.id.report_answers));
    }

    /** Progress: the opponent's questions done out of the PK's; the opponent's leaving forces the submit, asked once. */
    @Test
    public void theOpponentLeavingForcesTheSubmit() throws Exception {
        // Joining room 8002 brings up the force-over dialog as soon as the questions load, before
        // anything has been answered.
        YanWuChangActivity lobby = lobby();
        ((EditText) lobby.findViewById(R.id.et_room_id)).setText("8002");
        lobby.findViewById(R.id.btn_join_room).performClick();
        PKActivity pk = follow(lobby, PKActivity.class);
        app.waitFor(() -> text(pk, R.id.tv_count).equals("0/3"));
        assertEquals(pk.getString(R.string.areyousureforceover), message(dialog()));
        long shown = System.currentTimeMillis();
        // Waits more than 12 s of wall-clock time so that several progress polls could have fallen
        // due. Only one pk_jinduroom for 8002 may have been sent, and the dialog may have been
        // shown only once.
        app.waitFor(() -> System.currentTimeMillis() - shown > 12000);
        assertEquals("no progress asked once the opponent has left", 1, app.server.received("pk_jinduroom").stream()
                .filter(p -> "8002".equals(p.get("roomID"))).count());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyDialog
                && message((MyDialog) d).equals(pk.getString(R.string.areyousureforceover))).count());
        confirm();

        // None of the three questions was answered, and each is sent with result 2.
        JSONArray sent = new JSONArray(last("yiguan_sendexerciseresultlist").get("list"));
        assertEquals(3, sent.length());
        for (int i = 0; i < 3; i++) {
            assertEquals("2", sent.getJSONObject(i).getString("result"));
        }
        assertEquals("8002", last("pk_endroompk").get("roomID"));
        follow(pk, YanWuChangReportActivity.class);
    }

    /** The end of a room PK: not within 10 seconds; by the complete button; when time runs out. */
    @Test
    public void aRoomPkEndsAfterTenSecondsOrWhenTimeRunsOut() throws Exception {
        YanWuChangActivity lobby = lobby();
        lobby.findViewById(R.id.btn_create_room).performClick();
        PKActivity pk = follow(lobby, PKActivity.class);
        // All three answers come within 10 s, which shows the completeinonemintue notice. Pressing
        // complete at that point only shows notonemintue; after 11 ticks the same button asks for
        // confirmation.
        answer(pk, "B");
        answer(pk, "A");
        answer(pk, "C");
        assertEquals(pk.getString(R.string.completeinonemintue), message(dialog()));
        pk.findViewById(R.id.btnCompletePK).performClick();
        assertEquals(pk.getString(R.string.notonemintue), message(dialog()));
        tick(pk.handleProgress, 11);
        pk.findViewById(R.id.btnCompletePK).performClick();
        confirm();
        assertEquals(3, new JSONArray(last("yiguan_sendexerciseresultlist").get("list")).length());
        // B, A, C are all right here, giving total_right 3, while B, C, C gave 2 in the first
        // test.
        assertEquals("3", last("pk_endroompk").get("total_right"));
        follow(pk, YanWuChangReportActivity.class);

        lobby.findViewById(R.id.btn_create_room).performClick();
        PKActivity late = follow(lobby, PKActivity.class);
        answer(late, "B");
        // The flag is static and outlives the first PK, so it is cleared before the time out sets
        // it again for this PK.
        Const.is_YanWuChangWaitActivity = false;
        tick(late.handleProgress, 120);
        assertEquals(late.getString(R.string.time_over), message(dialog()));
        app.waitFor(() -> Const.is_YanWuChangWaitActivity);
        // After the time out, the report starts only once the dialog is confirmed. The two
        // unanswered questions are listed as 空.
        assertEquals("the report waits for the dialog", null, shadowOf(late).peekNextStartedActivity());
        confirm();
        YanWuChangReportActivity report = follow(late, YanWuChangReportActivity.class);
        assertEquals("第 1 题：B\n第 2 题：空\n第 3 题：空\n", text(report, R.id.report_answers));
    }

    /** Unpaid, as the stand-in answers from the start: the random PK is a trial with no uses left. */
    @Test
    public void anUnpaidPupilIsRefusedTheRandomPk() {
        // No rights are set for account 1001, so the random button shows trial_used_up and no join
        // request goes out.
        YanWuChangActivity lobby = lobby();
        lobby.findViewById(R.id.btn_suiji).performClick();
        assertEquals(lobby.getString(R.string.trial_used_up), message(dialog()));
        assertTrue(app.server.received("pk_joinroom").isEmpty());
    }

    /** The end of a random PK: the ranking against the opponent, the unanswered questions sent each with its knowledge, a trial use gone; two uses give two PKs, also after the home screen is opened again. */
    @Test
    public void aRandomPkEndUsesUpATrial() throws Exception {
        // Two trial uses under key 6. The loop runs with left at 1 and then 0, and each pass must
        // lower getUserLaveCount by one.
        app.server.setTrialUses("1001", 6, 2);
        YanWuChangActivity lobby = lobby();
        for (int left = 1; left >= 0; left--) {
            lobby.findViewById(R.id.btn_suiji).performClick();
            PKSuiJiActivity pk = follow(lobby, PKSuiJiActivity.class);
            // Only one question is answered, after the 10-second mark, before the PK is ended; the
            // report shows rank 2.
            tick(pk.handleProgress, 11);
            answer(pk, "A");
            pk.findViewById(R.id.btnCompletePK).performClick();
            confirm();
            YanWuChangReportActivity report = follow(pk, YanWuChangReportActivity.class);
            assertEquals("第 2 名", text(report, R.id.report_summary));
            assertEquals(left, lobby.getUserLaveCount(6));
        }
        JSONArray sent = new JSONArray(last("yiguan_sendexerciseresultlist").get("list"));
        for (int i = 0; i < 3; i++) {
            // "510" + (i + 1) gives 5101, 5102 and 5103, one knowledge id per question.
            assertEquals("510" + (i + 1), sent.getJSONObject(i).getString("kids"));
        }
        // the second PK's end goes out as its report opens: the record read is that PK's
        app.waitFor(() -> app.server.received("jingjichang_pksaiendexam").size() == 2);
        // last returns the second PK's end only after both end requests have arrived. Its
        // total_time must stay under 60 because only 11 ticks passed.
        Map<String, String> end = last("jingjichang_pksaiendexam");
        assertEquals("1", end.get("result"));
        assertTrue(Long.parseLong(end.get("total_time")) < 60);

        lobby.findViewById(R.id.btn_suiji).performClick();
        assertEquals(lobby.getString(R.string.trial_used_up), message(dialog()));
        assertEquals(2, app.server.received("pk_joinroom").size());
        // A fresh lobby from a reopened home screen still reads 0, so the used-up count outlives
        // the lobby instance.
        assertEquals(0, lobby().getUserLaveCount(6));
    }

    /** The last question answered again after the under-10-seconds notice: the new answer replaces the first, counted once, in a room PK and a random PK. */
    @Test
    public void theLastQuestionAnsweredAgainCountsOnce() {
        // Full rights let the random PK run after the room PK in the same test.
        app.server.setFullRights("1001", 6);
        YanWuChangActivity lobby = lobby();
        lobby.findViewById(R.id.btn_create_room).performClick();
        PKActivity room = follow(lobby, PKActivity.class);
        answer(room, "B");
        answer(room, "A");
        answer(room, "C");
        assertEquals(room.getString(R.string.completeinonemintue), message(dialog()));
        tick(room.handleProgress, 11);
        // After the notice and 11 ticks, answering the third question again with A replaces C. The
        // totals stay at 20 and 2 right over three questions, and the report lists A third.
        answer(room, "A");
        confirm();
        assertEquals("20", last("pk_endroompk").get("total"));
        assertEquals("2", last("pk_endroompk").get("total_right"));
        assertEquals("第 1 题：B\n第 2 题：A\n第 3 题：A\n", text(follow(room, YanWuChangReportActivity.class), R.id.report_answers));

        lobby.findViewById(R.id.btn_suiji).performClick();
        PKSuiJiActivity random = follow(lobby, PKSuiJiActivity.class);
        answer(random, "B");
        answer(random, "A");
        answer(random, "C");
        assertEquals(random.getString(R.string.completeinonemintue), message(dialog()));
        tick(random.handleProgress, 11);
        answer(random, "A");
        confirm();
        assertEquals("20", last("jingjichang_pksaiendexam").get("total"));
        assertEquals("2", last("jingjichang_pksaiendexam").get("total_right"));
        assertEquals("第 1 题：B\n第 2 题：A\n第 3 题：A\n", text(follow(random, YanWuChangReportActivity.class), R.id.report_answers));
    }

    /** Ends the PK on screen, its group question unanswered, to its report, and checks each question's knowledge in the list it sends. */
    private void endEarly(Activity pk, Handler clock) throws Exception {
        // The ticks pass the 10-second mark, so complete asks for confirmation instead of showing
        // notonemintue.
        tick(clock, 11);
        pk.findViewById(R.id.btnCompletePK).performClick();
        assertEquals(pk.getString(R.string.areyousureconfirmpk1), message(dialog()));
        // Counting the lists beforehand makes the wait below skip the list sent by an earlier PK
        // in the same test.
        int before = app.server.received("yiguan_sendexerciseresultlist").size();
        confirm();
        app.waitFor(() -> app.server.received("yiguan_sendexerciseresultlist").size() > before);
        JSONArray sent = new JSONArray(last("yiguan_sendexerciseresultlist").get("list"));
        assertEquals(3, sent.length());
        // The group question is first, with knowledge 5201; the other two keep 5102 and 5103.
        assertEquals("5201", sent.getJSONObject(0).getString("kids"));
        assertEquals("5102", sent.getJSONObject(1).getString("kids"));
        assertEquals("5103", sent.getJSONObject(2).getString("kids"));
        // Only checks that the report starts, without building it.
        started(pk, YanWuChangReportActivity.class);
    }

    /**
     * A PK ended early from a group question on screen: each unanswered question is sent with its own knowledge.
     * Room 8003's book (a group question first) stays the lobby's, so the random PK after it has the same questions.
     * The group question's keyboard listener relayouts forever in a window: these screens get none.
     */
    @Test
    public void aPkEndedFromAGroupQuestionSendsEachQuestionsKnowledge() throws Exception {
        app.server.setFullRights("1001", 6);
        YanWuChangActivity lobby = lobby();
        ((EditText) lobby.findViewById(R.id.et_room_id)).setText("8003");
        lobby.findViewById(R.id.btn_join_room).performClick();
        // create, start and resume leave out setup()'s postCreate and visible steps, so the window
        // is never attached.
        PKActivity room = Robolectric.buildActivity(PKActivity.class, started(lobby, PKActivity.class))
                .create().start().resume().get();
        endEarly(room, room.handleProgress);
        assertEquals("8003", last("pk_endroompk").get("roomID"));

        lobby.findViewById(R.id.btn_suiji).performClick();
        PKSuiJiActivity random = Robolectric.buildActivity(PKSuiJiActivity.class, started(lobby, PKSuiJiActivity.class))
                .create().start().resume().get();
        endEarly(random, random.handleProgress);
    }

    /** Leaving a random PK by the exit dialog: once the screen is gone its clock stops. */
    @Test
    public void aLeftRandomPkStopsItsClock() {
        app.server.setFullRights("1001", 6);
        YanWuChangActivity lobby = lobby();
        lobby.findViewById(R.id.btn_suiji).performClick();
        ActivityController<PKSuiJiActivity> screen = Robolectric.buildActivity(PKSuiJiActivity.class,
                started(lobby, PKSuiJiActivity.class)).setup();
        PKSuiJiActivity pk = screen.get();
        // Back shows the stop dialog, and confirming finishes the screen.
        pk.onBackPressed();
        assertEquals(pk.getString(R.string.areyousurestoppk), message(dialog()));
        confirm();
        assertTrue(pk.isFinishing());
        // Drives the lifecycle to destroy, so the screen's teardown has run before the clock is
        // watched.
        screen.pause().stop().destroy();

        String time = text(pk, R.id.tvTime);
        long gone = System.currentTimeMillis();
        app.waitFor(() -> System.currentTimeMillis() - gone > 2500);
        // tvTime read 2.5 s after destroy must match the value read at destroy, so no tick has
        // changed it.
        assertEquals(time, text(pk, R.id.tvTime));
    }
}
