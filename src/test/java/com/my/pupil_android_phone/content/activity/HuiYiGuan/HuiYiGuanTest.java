/*
 * Drives the HuiYiGuan screens end to end under Robolectric. Each test sets up the AppRule's
 * server with purchase state, rights or its own endpoint replies, then starts MainActivity and
 * clicks an entry. It follows the started intent into the next activity and asserts both the
 * screen reached and the parameters the server recorded per endpoint through received. The helpers
 * share the per-test AppRule, whose waitFor polls a condition while replies arrive, and the latest
 * dialog that ShadowDialog tracks. Server setup always comes before fromHome, because the screens
 * read it while they are set up.
 */
package com.my.pupil_android_phone.content.activity.HuiYiGuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.my.pupil_android_phone.content.AppRule;
import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.MainActivity;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.ConstantSet;
import com.my.pupil_android_phone.content.view.CharpterLinearLayout;
import com.my.pupil_android_phone.content.view.ReportAudioDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.Map;

/** The diagnosis hall from the home screen: the purchase check, chapters, the English diagnosis, push questions of each kind. */
@RunWith(RobolectricTestRunner.class)
public class HuiYiGuanTest {
    /**
     * Every helper uses this rule: waitFor polls conditions, and server keeps each request's
     * parameters by endpoint name. JUnit builds a new test instance per method, so those records
     * never carry over between tests.
     */
    @Rule
    public AppRule app = new AppRule();

    /** Opens the home screen, waits for the user's data and clicks an entry; returns the screen it starts. */
    private <T extends Activity> T fromHome(int entry, Class<T> screen) {
        // The click only records a start request on the home screen's shadow, and follow turns
        // that request into a live activity.
        return follow(home(entry), screen);
    }

    /** Opens the home screen, waits for the user's data and clicks an entry; returns the home screen. */
    private MainActivity home(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions must hold before the click: a set userInfo shows the data arrived, and a
        // user line longer than four characters shows it has been put on screen.
        app.waitFor(() -> MainActivity.userInfo != null && ((TextView) main.findViewById(R.id.main_user)).getText().length() > 4);
        main.findViewById(entry).performClick();
        return main;
    }

    /**
     * Takes the next intent started from the given screen and asserts by name that it targets the
     * expected class. It then builds that class through setup from the same intent, so the extras
     * the source added reach the new screen's onCreate. getNextStartedActivity consumes the
     * intent, so a second follow for one start gets null and fails on getComponent.
     */
    private <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The showing message dialog's text; null while none shows (the progress dialog has none). */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog and a dialog without the message view both give null, so a
        // wait on equals(dialogMessage()) stays false until a message dialog is actually showing.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_my_message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Chapters arrive from the server after the screen starts, so this waits until the list holds
     * more than i children before reading child i.
     */
    private CharpterLinearLayout chapter(Activity hall, int i) {
        ViewGroup chapters = hall.findViewById(R.id.llCharpter);
        app.waitFor(() -> chapters.getChildCount() > i);
        return (CharpterLinearLayout) chapters.getChildAt(i);
    }

    /**
     * performItemClick needs the child view itself, so the grid must first have at least i+1
     * children; the position and id passed are both i.
     */
    private void clickSection(CharpterLinearLayout chapter, int i) {
        GridView grid = chapter.getMyGridView();
        app.waitFor(() -> grid.getChildCount() > i);
        grid.performItemClick(grid.getChildAt(i), i, i);
    }

    /** Lists the maths chapters by knowledge point and ticks the second point of the first chapter's first section. */
    private void choosePoint(HuiYiGuanActivity hall) {
        hall.findViewById(R.id.btnZhishidian).performClick();
        // Clicking the chapter name opens its section grid, which clickSection then waits on.
        CharpterLinearLayout first = chapter(hall, 0);
        first.getMllCharpterName().performClick();
        clickSection(first, 0);
        ((ViewGroup) hall.findViewById(R.id.llOrder)).getChildAt(1).performClick();
    }

    /** Waits until the English unit just clicked is checked: the hall then holds its parent id, which the diagnosis sends. */
    private void unitChecked(String parentId) {
        app.waitFor(() -> parentId.equals(Const.HUIYIGUAN_PARENTID));
    }

    @Test
    public void theHallOffersAnUnpaidUserOnlyTheBuyDialog() {
        HuiYiGuanActivity hall = fromHome(R.id.main_huiyiguan, HuiYiGuanActivity.class);
        // The buy dialog appears on entry for an unpaid user without any click.
        app.waitFor(() -> hall.getString(R.string.areyousurebuy).equals(dialogMessage()));
        for (int diagnosis : new int[] {R.id.btnZhishidian, R.id.btnKaodian}) {
            // Each pass dismisses the dialog before clicking, so a buy message afterwards can only
            // come from this click.
            ShadowDialog.getLatestDialog().dismiss();
            hall.findViewById(diagnosis).performClick();
            assertEquals(hall.getString(R.string.areyousurebuy), dialogMessage());
        }
        // Neither chapters request was ever sent, so the buy dialog is all this user reaches.
        assertTrue(app.server.received("yiguan_getchapters1").isEmpty());
        assertTrue(app.server.received("yiguan_getchapters2").isEmpty());
    }

    /** Unpaid, as the stand-in answers from the start: the diagnosis is a trial with no uses left. */
    @Test
    public void usedUpTrialUsesRefuseTheEnglishDiagnosis() {
        app.server.setBought("1001", "01");
        HuiYiGuanActivity hall = fromHome(R.id.main_huiyiguan, HuiYiGuanActivity.class);
        clickSection(chapter(hall, 0), 0);
        unitChecked("p1");
        // No full rights are set, so the start is refused with the used-up trial message and no
        // activity is started.
        hall.findViewById(R.id.btnStartZhenduanEN).performClick();
        assertEquals("体验次数已用光，请及时购买正式版本", dialogMessage());
        assertNull(shadowOf(hall).getNextStartedActivity());
    }

    @Test
    public void boughtMathsListsChaptersAndStartsTheChosenKnowledgePoints() {
        app.server.setBought("1001", "02");
        app.server.setFullRights("1001", 3);
        HuiYiGuanActivity hall = fromHome(R.id.main_huiyiguan, HuiYiGuanActivity.class);
        choosePoint(hall);
        // The first chapters request must carry bookID 302 and typeID 1, the values the
        // knowledge-point list sends.
        Map<String, String> asked = app.server.received("yiguan_getchapters1").get(0);
        assertEquals("302", asked.get("bookID"));
        assertEquals("1", asked.get("typeID"));
        assertEquals(2, ((ViewGroup) hall.findViewById(R.id.llOrder)).getChildCount());
        hall.findViewById(R.id.btnStartZhenduan).performClick();

        ZhishidianActivity exam = follow(hall, ZhishidianActivity.class);
        WebView page = exam.findViewById(R.id.zhenduan_page);
        // The page URL is set after the screen starts, so the test waits for it; the query then
        // carries the chosen point k101 and section m1s1.
        app.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("zhenduan.html?kids=k101&jieIDs=m1s1"));
    }

    /** Two trial uses: each diagnosis start uses one, the third is refused, and the home screen opened again gives none back. */
    @Test
    public void twoTrialUsesGiveTwoDiagnosisStarts() {
        app.server.setBought("1001", "02");
        app.server.setTrialUses("1001", 3, 2);
        HuiYiGuanActivity hall = fromHome(R.id.main_huiyiguan, HuiYiGuanActivity.class);
        choosePoint(hall);
        // Each follow consumes its start, so the null check below sees only what the third click
        // did.
        for (int i = 0; i < 2; i++) {
            hall.findViewById(R.id.btnStartZhenduan).performClick();
            follow(hall, ZhishidianActivity.class);
        }
        hall.findViewById(R.id.btnStartZhenduan).performClick();
        assertEquals("体验次数已用光，请及时购买正式版本", dialogMessage());
        assertNull(shadowOf(hall).getNextStartedActivity());
        // The start requests reach the server later than the clicks, and the wait expects exactly
        // the two starts that went through.
        app.waitFor(() -> app.server.received("yiguan_startexam1").size() == 2);
        // A fresh visit reads the count again, and no use has come back.
        assertEquals(0, fromHome(R.id.main_huiyiguan, HuiYiGuanActivity.class).getUserLaveCount(3));
    }

    /** Answers the question on screen, one option letter per sub-question, and submits. */
    private void answer(Activity screen, String... letters) {
        // The question view is found by its tag. The wait ends when a different all_blank view
        // replaces it, or when the screen has started its next activity, as happens after the last
        // question.
        View question = ((ViewGroup) screen.findViewById(R.id.rlMiddle)).findViewWithTag("all_blank");
        pick(question, letters).performClick();
        app.waitFor(() -> ((ViewGroup) screen.findViewById(R.id.rlMiddle)).findViewWithTag("all_blank") != question
                || shadowOf(screen).peekNextStartedActivity() != null);
    }

    /** Picks one option letter per sub-question of a word question's view; returns its submit button. */
    private static View pick(View question, String... letters) {
        // Sub-question views are tagged by their Integer index and options by their letter, so
        // letters[i] answers sub-question i.
        for (int i = 0; i < letters.length; i++) {
            question.findViewWithTag(i).findViewWithTag(letters[i]).performClick();
        }
        return question.findViewById(R.id.btnSubmit);
    }

    @Test
    public void englishDiagnosisRunsItsRoundsToAReportOfTheAnswers() {
        app.server.setBought("1001", "01");
        app.server.setFullRights("1001", 3);
        HuiYiGuanActivity hall = fromHome(R.id.main_huiyiguan, HuiYiGuanActivity.class);
        clickSection(chapter(hall, 0), 0);
        unitChecked("p1");
        // Picks the yuyanyingyong kind before starting, so the start leads to EnYingYongActivity.
        hall.findViewById(R.id.huiyiguan_yuyanyingyong).performClick();
        hall.findViewById(R.id.btnStartZhenduanEN).performClick();

        // Resumed but not put in a window: All_Blank's keyboard listener sets its layout again on
        // every layout pass, which Robolectric's looper runs without end.
        Intent intent = shadowOf(hall).getNextStartedActivity();
        assertEquals(EnYingYongActivity.class.getName(), intent.getComponent().getClassName());
        EnYingYongActivity diagnosis = Robolectric.buildActivity(EnYingYongActivity.class, intent).create().start().resume().get();
        app.waitFor(() -> ((ViewGroup) diagnosis.findViewById(R.id.rlMiddle)).findViewWithTag("all_blank") != null);
        // Two questions with two sub-questions each, answered with these letters.
        answer(diagnosis, "B", "C");
        answer(diagnosis, "C", "B");
        app.waitFor(() -> shadowOf(diagnosis).peekNextStartedActivity() != null);

        // Two answered questions give four rounds. Only the first has an empty zhenduanid, and the
        // last carries 7001, the same id the report request then sends as did.
        List<Map<String, String>> rounds = app.server.received("yiguan_yuyanyingyong");
        assertEquals(4, rounds.size());
        assertEquals("", rounds.get(0).get("zhenduanid"));
        for (Map<String, String> round : rounds) {
            assertEquals("p1", round.get("parent_id"));
            assertEquals("u1", round.get("zhangID"));
        }
        assertEquals("7001", rounds.get(3).get("zhenduanid"));
        assertEquals("7001", app.server.received("yiguan_yingyongreport").get(0).get("did"));
        // The diagnosis finishes itself as it hands over to the report, whose level and page query
        // reflect 3 right answers out of 4.
        assertTrue(diagnosis.isFinishing());
        ZhenduanReportShareActivity report = follow(diagnosis, ZhenduanReportShareActivity.class);
        assertEquals("诊断等级：B", ((TextView) report.findViewById(R.id.zhenduan_level)).getText().toString());
        assertTrue(shadowOf((WebView) report.findViewById(R.id.zhenduan_page)).getLastLoadedUrl().endsWith("report.html?right=3&total=4&level=B"));
    }

    @Test
    public void pushQuestionsSubmitAndShowTheirExplanation() {
        EnTuiTiActivity push = fromHome(R.id.main_tuiti, EnTuiTiActivity.class);
        ViewGroup middle = push.findViewById(R.id.rlzhishidian);
        // The first single-choice question shows neither next nor submit, because tapping an
        // option moves on by itself.
        app.waitFor(() -> middle.findViewWithTag("mysingleparent") != null);
        View first = middle.findViewWithTag("mysingleparent");
        assertFalse(first.findViewById(R.id.btnNext).isShown() || first.findViewById(R.id.btnSubmit).isShown());
        first.findViewWithTag("A").performClick();
        // The tag lookup now returns a new view, which shows the first question was replaced.
        View second = middle.findViewWithTag("mysingleparent");
        assertTrue(second != first);
        second.findViewWithTag("A").performClick();
        View mult = middle.findViewWithTag("multfillsubmit");
        // Submitting the multiple-choice question with nothing picked brings up a confirm dialog
        // instead of moving on.
        mult.findViewById(R.id.btnSubmit).performClick();
        assertEquals(push.getString(R.string.areyousuresubmitnoanswer), dialogMessage());
        mult.findViewWithTag("A").performClick();
        mult.findViewWithTag("C").performClick();
        mult.findViewById(R.id.btnSubmit).performClick();
        View judge = middle.findViewWithTag("judgeparent");
        // After the multiple-choice submit, neither that question nor the judge question shows a
        // next button.
        assertFalse(mult.findViewById(R.id.btnNext).isShown() || judge.findViewById(R.id.btnNext).isShown());
        judge.findViewById(R.id.rbno).performClick();
        judge.findViewById(R.id.btnSubmit).performClick();
        app.waitFor(() -> shadowOf(push).peekNextStartedActivity() != null);

        // The single submit carries the push screen's zhenduanid and tishengid.
        Map<String, String> sent = app.server.received("yiguan_zhinengtijiao").get(0);
        assertEquals("5001", sent.get("zhenduanid"));
        assertEquals("t1", sent.get("tishengid"));
        EnJieXiActivity jiexi = follow(push, EnJieXiActivity.class);
        assertEquals("03", jiexi.getIntent().getStringExtra("from"));
        ViewGroup list = jiexi.findViewById(R.id.jiexi_list);
        // The explanation list alternates a result line with its explanation web view, so results
        // sit at even indexes and child 3 is the second question's page.
        assertEquals("第 1 题：答对了", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("第 2 题：答错了", ((TextView) list.getChildAt(2)).getText().toString());
        assertTrue(shadowOf((WebView) list.getChildAt(3)).getLastLoadedUrl().endsWith("files/huiyiguan/t2_jx.html"));
        assertEquals("第 3 题：答对了", ((TextView) list.getChildAt(4)).getText().toString());
        assertEquals("第 4 题：答错了", ((TextView) list.getChildAt(6)).getText().toString());
    }

    /**
     * The English report's page calls its bridge on the web view's own thread: an audio answer
     * still shows its dialog and a file still downloads. A key other than back is left to the system.
     */
    @Test
    public void theEnglishReportAnswersItsPageFromTheWebViewsThread() throws Exception {
        String res = app.server.url() + "files/renwuta/res/";
        ZhenduanReportEnglishActivity report = Robolectric.buildActivity(ZhenduanReportEnglishActivity.class, new Intent()
                .putExtra("renwuType", "1").putExtra("did", "200++").putExtra("html", app.server.url() + "files/huiyiguan/report.html"))
                .setup().get();
        ZhenduanReportEnglishActivity.JavaScriptInterface js = (ZhenduanReportEnglishActivity.JavaScriptInterface)
                shadowOf((WebView) report.findViewById(R.id.wbContent)).getJavascriptInterface("demo");
        // Gives the shadow media player a 500 ms duration for the audio answer the bridge will
        // play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(res + "a1.wav"), new ShadowMediaPlayer.MediaInfo(500, 0));
        File doc = new File(ConstantSet.LOCALFILE, "fenshu.pdf");
        // Deleting any earlier copy makes the view intent checked below come from this download.
        doc.delete();
        Throwable[] thrown = {null};
        // Runs the bridge calls off the main thread, as the page would. An exception there goes to
        // the handler and fails the null check after join.
        Thread page = new Thread(() -> {
            // Each argument is comma-separated: 2 with an audio URL, then 3 with a file URL, a
            // name and an extension.
            js.showAnswerImage("2," + res + "a1.wav");
            js.showAnswerImage("3," + res + "fenshu.pdf,fenshu,.pdf");
        });
        page.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        page.start();
        page.join();
        assertNull(thrown[0]);
        app.waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReportAudioDialog);
        assertEquals(doc.getPath(), shadowOf(report).getNextStartedActivity().getData().getPath());

        // A false result for volume up shows the report leaves that key to the system.
        assertFalse(report.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(report.isFinishing());
        AppRule.pressBack(report);
        assertTrue(report.isFinishing());
    }

    /**
     * The maths chapters come with a null entry, which gets no layout: the chapter opened is the
     * one reopened on the next visit, and a list that then comes back empty reopens none.
     */
    @Test
    public void theSavedChapterIsReopenedAmongTheChaptersShown() throws Exception {
        app.server.setBought("1001", "02");
        JsonArray chapters = new JsonArray();
        // Because the null entry gets no layout, child 1 below is the second real chapter from the
        // file's 302 list.
        chapters.add(JsonNull.INSTANCE);
        chapters.addAll(app.server.json("huiyiguan.json").getAsJsonObject().getAsJsonObject("chapters").getAsJsonArray("302"));
        // Every later chapters request also gets this array.
        app.server.endpoint("yiguan_getchapters1", p -> chapters);
        HuiYiGuanActivity first = fromHome(R.id.main_huiyiguan, HuiYiGuanActivity.class);
        first.findViewById(R.id.btnZhishidian).performClick();
        // Opening this chapter saves it as the one to reopen.
        chapter(first, 1).getMllCharpterName().performClick();

        HuiYiGuanActivity again = fromHome(R.id.main_huiyiguan, HuiYiGuanActivity.class);
        // On the second visit only the saved chapter's grid is expanded.
        assertEquals(View.VISIBLE, chapter(again, 1).getMyGridView().getVisibility());
        assertEquals(View.GONE, chapter(again, 0).getMyGridView().getVisibility());

        app.server.endpoint("yiguan_getchapters1", p -> new JsonArray());
        HuiYiGuanActivity empty = fromHome(R.id.main_huiyiguan, HuiYiGuanActivity.class);
        // Three chapters requests, one per visit, plus a closed progress dialog mean the empty
        // reply has been handled.
        app.waitFor(() -> app.server.received("yiguan_getchapters1").size() == 3 && !empty.progressDialog.isShowing());
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.llCharpter)).getChildCount());
    }

    /** An English unit saved at a diagnosis start that the book no longer has: the hall opens on the first unit. */
    @Test
    public void aSavedEnglishUnitTheBookNoLongerHasFallsBackToTheFirst() throws Exception {
        app.server.setBought("1001", "01");
        app.server.setFullRights("1001", 3);
        HuiYiGuanActivity hall = fromHome(R.id.main_huiyiguan, HuiYiGuanActivity.class);
        CharpterLinearLayout units = chapter(hall, 0);
        // Waiting here first keeps the first unit's reply from arriving after the second unit's
        // click.
        unitChecked("p1"); // the first unit's, checked as the units come: its reply can no longer follow the click's
        // Clicking the second unit makes it the one saved when the diagnosis starts.
        clickSection(units, 1);
        unitChecked("p2");
        hall.findViewById(R.id.btnStartZhenduanEN).performClick();
        assertEquals(EnZhiShiActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());

        JsonArray book = app.server.json("huiyiguan.json").getAsJsonObject().getAsJsonObject("chapters").getAsJsonArray("301");
        // Removes the second unit from the first chapter's sections, so the saved unit no longer
        // exists in the book.
        book.get(0).getAsJsonObject().getAsJsonArray("sectionDataList").remove(1);
        app.server.endpoint("yiguan_getchapters2", p -> book);
        // Counts the shifoukeyong requests already made, so the wait looks only at those from the
        // new visit.
        int asked = app.server.received("yiguan_shifoukeyong").size();
        HuiYiGuanActivity again = fromHome(R.id.main_huiyiguan, HuiYiGuanActivity.class);
        // The new visit asks about u1, the first unit, instead of the removed one.
        app.waitFor(() -> app.server.received("yiguan_shifoukeyong").stream().skip(asked).anyMatch(p -> "u1".equals(p.get("zhangID")))
                && !again.progressDialog.isShowing());
    }

    /**
     * A push list that mixes word questions, one of them a dictation (type 32), with a single
     * choice: each answer is sent with its own question, and a final submit that fails is sent again.
     */
    @Test
    public void mixedPushQuestionsAreSentInOrderAndAFailedSubmitIsSentAgain() throws Exception {
        int[] calls = {0};
        // The first submit fails with success 0; every later one succeeds and echoes back the
        // zhenduanid it was sent.
        app.server.endpoint("yiguan_zhinengtijiao", p -> calls[0]++ == 0 ? Map.of("success", "0", "msg", "服务器忙")
                : Map.of("success", "1", "msg", "", "data", List.of(Map.of("qid", "s1", "did", p.get("zhenduanid")))));
        // The tishengid extra is added to the home screen's intent before the push screen is built
        // from it.
        Intent intent = shadowOf(home(R.id.main_tuiti)).getNextStartedActivity().putExtra("tishengid", "t5");
        // Not put in a window, as for the English diagnosis above.
        EnTuiTiActivity push = Robolectric.buildActivity(EnTuiTiActivity.class, intent).create().start().resume().get();
        ViewGroup middle = push.findViewById(R.id.rlzhishidian);
        app.waitFor(() -> middle.findViewWithTag("all_blank") != null);
        // The first word question has one sub-question, answered C, and its own submit button
        // sends it on.
        pick(middle.findViewWithTag("all_blank"), "C").performClick();
        // The single choice answered A moves on to the next question.
        middle.findViewWithTag("mysingleparent").findViewWithTag("A").performClick();
        // The last word question has two sub-questions; its submit button is kept so the same
        // button can send again after the failure.
        View submit = pick(middle.findViewWithTag("all_blank"), "B", "A");
        submit.performClick();
        // calls reaches 1 once the failing reply has come back.
        app.waitFor(() -> calls[0] == 1 && !push.progressDialog.isShowing());
        Dialog failed = null;
        // Several dialogs may be showing at once, so this keeps the last showing one whose message
        // is the failure text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.isShowing() ? dialog.findViewById(R.id.dialog_my_message) : null;
            failed = message != null && push.getString(R.string.failtogetdata).equals(message.getText().toString()) ? dialog : failed;
        }
        // Confirming closes the failure dialog before the same submit is clicked again.
        failed.findViewById(R.id.dialog_my_positive).performClick();
        submit.performClick();
        app.waitFor(() -> shadowOf(push).peekNextStartedActivity() != null);

        List<Map<String, String>> sent = app.server.received("yiguan_zhinengtijiao");
        assertEquals(2, sent.size());
        // Only the retried request is checked. Its list holds all three answers in order, with
        // word questions under sub_list and the single choice under list.
        JSONArray list = new JSONArray(sent.get(1).get("list"));
        assertEquals(3, list.length());
        assertEquals("y3", list.getJSONObject(0).getString("exerciseId"));
        assertEquals("C", list.getJSONObject(0).getJSONArray("sub_list").getJSONObject(0).getString("answer"));
        assertEquals("A", list.getJSONObject(1).getJSONArray("list").getJSONObject(0).getString("answer"));
        JSONArray y1 = list.getJSONObject(2).getJSONArray("sub_list");
        assertEquals(2, y1.length());
        assertEquals("y1b", y1.getJSONObject(1).getString("exerciseId"));
        assertEquals("A", y1.getJSONObject(1).getString("answer"));
        ViewGroup jiexi = follow(push, EnJieXiActivity.class).findViewById(R.id.jiexi_list);
        // Three results, each with its explanation, make six children.
        assertEquals(6, jiexi.getChildCount());
        assertEquals("第 1 题：答错了", ((TextView) jiexi.getChildAt(0)).getText().toString());
        assertEquals("第 2 题：答对了", ((TextView) jiexi.getChildAt(2)).getText().toString());
        assertEquals("第 3 题：答对了", ((TextView) jiexi.getChildAt(4)).getText().toString());
    }
}
