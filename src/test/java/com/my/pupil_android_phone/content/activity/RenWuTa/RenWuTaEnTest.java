package com.my.pupil_android_phone.content.activity.RenWuTa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.leon.lfilepickerlibrary.utils.Constant;
import com.my.pupil_android_phone.content.AppRule;
import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.pupil_android_phone.content.activity.HuiYiGuan.InputAnswerActivity2;
import com.my.pupil_android_phone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.pupil_android_phone.content.activity.MainActivity;
import com.my.pupil_android_phone.content.dto.RenWuItemData;
import com.my.pupil_android_phone.content.util.ConstantSet;
import com.my.pupil_android_phone.content.view.All_Blank;
import com.my.pupil_android_phone.content.view.Audio;
import com.my.pupil_android_phone.content.view.MyDialog;
import com.my.pupil_android_phone.content.view.QuestionViewsTest;
import com.my.pupil_android_phone.content.view.ReportAudioDialog;
import com.my.pupil_android_phone.content.view.XListView;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Exercise tasks from the tower: answering, leaving and resuming, answer uploads, submitting and the report. */
@RunWith(RobolectricTestRunner.class)
public class RenWuTaEnTest {
    @Rule
    public AppRule app = new AppRule();
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private RenWuTaActivity tower;
    private RenWuTaZhishidianENActivity en;
    private ViewGroup middle;

    private void openTower() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView user = main.findViewById(R.id.main_user);
        app.waitFor(() -> user.getText().toString().contains("王小明"));
        main.findViewById(R.id.main_renwuta).performClick();
        tower = Robolectric.buildActivity(RenWuTaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        XListView list = tower.findViewById(R.id.xlvReTuTa);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        app.waitFor(() -> rows.getWrappedAdapter().getCount() == 7 && !tower.progressDialog.isShowing());
        ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0).performClick();
        app.waitFor(() -> rows.getWrappedAdapter().getCount() == 14 && !tower.progressDialog.isShowing());
    }

    /** Taps the tower's task and builds the screen it starts. */
    private <T extends Activity> T tapTask(String id, Class<T> cls) {
        XListView list = tower.findViewById(R.id.xlvReTuTa);
        for (int row = 1; row <= 14; row++) {
            if (((RenWuItemData) list.getAdapter().getItem(row)).getId().equals(id)) {
                list.performItemClick(null, row, row);
                Intent intent = shadowOf(tower).getNextStartedActivity();
                assertEquals(cls.getName(), intent.getComponent().getClassName());
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
        }
        throw new AssertionError("no task " + id);
    }

    /** Opens the exercise task and waits for its first page, or for the offer to go on where the pupil left off. */
    private void open(String id, Class<? extends RenWuTaZhishidianENActivity> cls) {
        ShadowDialog.reset();
        en = tapTask(id, cls);
        middle = en.findViewById(R.id.rlMiddle);
        app.waitFor(() -> middle.getChildCount() > 0 || ShadowDialog.getLatestDialog() instanceof MyDialog);
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_my_message)).getText().toString();
    }

    private static void dialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Lets the next-question countdown run out and the buttons' half-second guard pass, then taps the question's button. */
    private void tap(int id) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(600);
        middle.findViewById(id).performClick();
    }

    private String progress() {
        return ((TextView) en.findViewById(R.id.tvJindu)).getText().toString();
    }

    private void shows(String tag, String progress) {
        app.waitFor(() -> middle.findViewWithTag(tag) != null && !en.progressDialog.isShowing());
        assertEquals(progress, progress());
        AppRule.shownButtonsHandled(en.getWindow().getDecorView());
    }

    /** Leaves by the title bar's back button, keeping the answers or not. */
    private void leave(boolean keep) {
        en.getMbtnBack().performClick();
        assertEquals(en.getString(R.string.whetherto_save_task_exit), dialogText());
        dialog(keep ? R.id.dialog_my_positive : R.id.dialog_my_negative);
        assertTrue(en.isFinishing());
    }

    /** Page 1 (choice), page 2 ("I can't") and page 3 (true or false), then the submit question. */
    private void answerAll(int choice) throws InterruptedException {
        middle.findViewById(choice).performClick();
        tap(R.id.btnNext);
        shows("wrongSubmit", "2/3");
        tap(R.id.btn_picture_submit_no);
        shows("judgeparent", "3/3");
        middle.findViewById(R.id.rbno).performClick();
        tap(R.id.btnSubmit);
        assertEquals("确定提交答案吗？", dialogText());
    }

    /** Lets the screen ask for its report, as often as it asks, until it opens it (a picker's request for a file opens no screen). */
    private Intent reportOpened() {
        app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            while (shadowOf(en).peekNextStartedActivity() != null && shadowOf(en).peekNextStartedActivity().getComponent() == null) {
                shadowOf(en).getNextStartedActivity();
            }
            return shadowOf(en).peekNextStartedActivity() != null;
        });
        return shadowOf(en).getNextStartedActivity();
    }

    /** The answers the screen last sent with its report request for the task (an earlier screen may still ask for its own). */
    private JSONArray sentAnswers(String renwuID) throws Exception {
        List<Map<String, String>> sent = new ArrayList<>(app.server.received("renwu_gettaskreport_en"));
        sent.removeIf(request -> !renwuID.equals(request.get("renwuID")));
        return new JSONArray(sent.get(sent.size() - 1).get("list"));
    }

    @Test
    public void anExerciseTaskShowsItsQuestionsAndGoesOnWhereThePupilLeftOff() throws Exception {
        openTower();
        open("101", RenWuTaZhishidianENActivity.class);
        shows("mysingleparent", "1/3");
        app.waitFor(() -> ((TextView) en.findViewById(R.id.renwuta_time)).getText().toString().startsWith("时长："));
        assertEquals("101", app.server.received("renwuta_startexamrewuen").get(0).get("renwuID"));
        middle.findViewById(R.id.btnA).performClick();
        assertTrue(middle.findViewById(R.id.btnNext).isShown());
        tap(R.id.btnNext);
        shows("wrongSubmit", "2/3");
        leave(true);

        open("101", RenWuTaZhishidianENActivity.class);
        assertEquals(en.getString(R.string.do_you_continue_the_last_answer), dialogText());
        dialog(R.id.dialog_my_positive);
        shows("wrongSubmit", "2/3");
        tap(R.id.last_question);
        shows("mysingleparent", "1/3");
        assertTrue(((RadioButton) middle.findViewById(R.id.btnA)).isChecked());

        open("111", RenWuTaZhishidianENActivity.class);
        shows("mysingleparent", "1/2");
        assertTrue(middle.findViewById(R.id.btnSubmit).isShown());
        assertEquals("111", app.server.received("renwuta_getPaperTask").get(0).get("renwuid"));
    }

    /** Answers the page's written question with a photo taken in the input screen. */
    private void answerWithPhoto(String name) throws Exception {
        File photo = dir.newFile(name);
        Files.copy(new File("src/main/res/drawable/title_yuxi.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        middle.findViewById(R.id.btnInputAnswer).performClick();
        InputAnswerActivity2 input = Robolectric.buildActivity(InputAnswerActivity2.class, shadowOf(en).getNextStartedActivity()).setup().get();
        input.findViewById(R.id.btn_sendPicture).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(input).getNextStartedActivityForResult();
        shadowOf(input).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        input.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void aPhotoAnswerUploadsAndItsAddressGoesWithTheAnswers() throws Exception {
        openTower();
        open("101", RenWuTaZhishidianENActivity.class);
        shows("mysingleparent", "1/3");
        middle.findViewById(R.id.btnA).performClick();
        tap(R.id.btnNext);
        shows("wrongSubmit", "2/3");

        answerWithPhoto("family.png");
        tap(R.id.btn_picture_next);
        shows("judgeparent", "3/3");
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        middle.findViewById(R.id.rbno).performClick();
        tap(R.id.btnSubmit);
        dialog(R.id.dialog_my_positive);
        reportOpened();
        String url = sentAnswers("101").getJSONObject(1).getString("img");
        assertTrue(url, url.startsWith(app.server.url() + "files/uploads/1001/") && url.endsWith(".jpg"));
        byte[] kept = new URL(url).openStream().readAllBytes();
        assertEquals(0xFF, kept[0] & 0xFF);
        assertEquals(0xD8, kept[1] & 0xFF);
    }

    @Test
    public void submittingOpensTheReportMadeFromTheAnswersOnceTheServerHasIt() throws Exception {
        openTower();
        open("101", RenWuTaZhishidianENActivity.class);
        shows("mysingleparent", "1/3");
        answerAll(R.id.btnB);
        dialog(R.id.dialog_my_positive);
        Intent report = reportOpened();
        assertEquals(3, app.server.received("renwu_gettaskreport_en").size());
        assertEquals(en.getString(R.string.report_waiting), ShadowToast.getTextOfLatestToast());
        assertTrue(en.isFinishing());
        assertEquals("我不会", sentAnswers("101").getJSONObject(1).getString("answer"));
        app.waitFor(() -> app.server.received("sendresult_todanganguan").size() == 1);
        JSONArray archived = new JSONArray(app.server.received("sendresult_todanganguan").get(0).get("list"));
        assertEquals(3, archived.length());
        assertEquals("r101-1001", app.server.received("sendresult_todanganguan").get(0).get("did"));

        ZhenduanReportEnglishActivity page = Robolectric.buildActivity(ZhenduanReportEnglishActivity.class, report).setup().get();
        String shown = shadowOf((WebView) page.findViewById(R.id.wbContent)).getLastLoadedUrl();
        assertTrue(shown, shown.startsWith(app.server.url() + "files/renwuta_en/report.html?right=1&total=3&answered=3&"));
    }

    @Test
    public void theReportScreenAnswersItsPagesCalls() throws Exception {
        openTower();
        ZhenduanReportEnglishActivity report = tapTask("108", ZhenduanReportEnglishActivity.class);
        WebView page = report.findViewById(R.id.wbContent);
        assertEquals(app.server.url() + "files/renwuta/reports/108.html", shadowOf(page).getLastLoadedUrl());
        ZhenduanReportEnglishActivity.JavaScriptInterface js = (ZhenduanReportEnglishActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("demo");
        String res = app.server.url() + "files/renwuta/res/";

        js.showAnswerImage("1," + res + "fenshu.png");
        Intent picture = shadowOf(report).getNextStartedActivity();
        assertEquals(DownloadPictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(res + "fenshu.png", picture.getStringExtra("html"));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(res + "a1.wav"), new ShadowMediaPlayer.MediaInfo(500, 0));
        js.showAnswerImage("2," + res + "a1.wav");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReportAudioDialog);
        assertNotNull(ReportAudioDialog.audioPlayer);

        File doc = new File(ConstantSet.LOCALFILE, "fenshu.pdf");
        doc.delete();
        js.showAnswerImage("3," + res + "fenshu.pdf,fenshu,.pdf");
        app.waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        assertEquals(doc.getPath(), shadowOf(report).getNextStartedActivity().getData().getPath());

        js.playReportVideo("CC0102A,1");
        Intent video = shadowOf(report).getNextStartedActivity();
        assertEquals(RenWuTaYuXiVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("CC0102A", video.getStringExtra("cc_id"));
        app.waitFor(() -> app.server.received("renwuta_setvideoflag").size() == 3);
        assertEquals("108", app.server.received("renwuta_setvideoflag").get(0).get("renwuID"));
    }

    @Test
    public void aPageCountsOnceItsAnswerIsTakenAndAFullyAnsweredTaskGoesOnAtItsLastPage() throws Exception {
        openTower();
        open("101", RenWuTaZhishidianENActivity.class);
        shows("mysingleparent", "1/3");
        tap(R.id.btnNext);
        assertEquals(en.getString(R.string.areyousuregonull), dialogText());
        dialog(R.id.dialog_my_positive);
        assertEquals("1/3", progress());
        leave(true);

        open("101", RenWuTaZhishidianENActivity.class);
        shows("mysingleparent", "1/3");
        answerAll(R.id.btnA);
        dialog(R.id.dialog_my_negative);
        leave(true);

        open("101", RenWuTaZhishidianENActivity.class);
        dialog(R.id.dialog_my_positive);
        shows("judgeparent", "3/3");
    }

    @Test
    public void startingAgainOrLeavingWithoutKeepingForgetsTheAnswers() throws Exception {
        openTower();
        open("101", RenWuTaZhishidianENActivity.class);
        shows("mysingleparent", "1/3");
        middle.findViewById(R.id.btnA).performClick();
        tap(R.id.btnNext);
        shows("wrongSubmit", "2/3");
        leave(true);

        open("101", RenWuTaZhishidianENActivity.class);
        dialog(R.id.dialog_my_negative);
        shows("mysingleparent", "1/3");
        assertFalse(((RadioButton) middle.findViewById(R.id.btnA)).isChecked());
        middle.findViewById(R.id.btnC).performClick();
        tap(R.id.btnNext);
        shows("wrongSubmit", "2/3");
        leave(false);

        open("101", RenWuTaZhishidianENActivity.class);
        shows("mysingleparent", "1/3");
        assertFalse(ShadowDialog.getLatestDialog() instanceof MyDialog);
    }

    @Test
    public void theReportIsGivenUpOnAfterItsTimeUntilThePupilAsksAgain() throws Exception {
        openTower();
        open("101", RenWuTaZhishidianENActivity.class);
        shows("mysingleparent", "1/3");
        answerAll(R.id.btnA);
        dialog(R.id.dialog_my_positive);
        app.waitFor(() -> en.getString(R.string.report_waiting).equals(ShadowToast.getTextOfLatestToast()));
        en.request_time = 56;
        app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ShadowDialog.getLatestDialog() instanceof MyDialog && en.getString(R.string.msg_no_net).equals(dialogText());
        });
        assertEquals(2, app.server.received("renwu_gettaskreport_en").size());
        assertNull(shadowOf(en).peekNextStartedActivity());

        dialog(R.id.dialog_my_positive);
        reportOpened();
        assertEquals(3, app.server.received("renwu_gettaskreport_en").size());
    }

    @Test
    public void aMathsTaskOnTheJoinedScreenIsHandedInToItsReport() throws Exception {
        openTower();
        open("105", RenWuTaZhishidianActivity.class);
        shows("mysingleparent", "1/1");
        middle.findViewById(R.id.btnC).performClick();
        tap(R.id.btnSubmit);
        dialog(R.id.dialog_my_positive);
        reportOpened();
        assertEquals("2", app.server.received("renwu_gettaskreport_en").get(0).get("renwuType"));
        assertEquals("C", sentAnswers("105").getJSONObject(0).getString("answer"));
    }

    @Test
    public void eachPageKindGoesOnAndHandsTheTaskInAndAFileKeepsItsType() throws Exception {
        openTower();
        open("113", RenWuTaZhishidianENActivity.class);
        shows("mysingleparent", "1/5");
        middle.findViewById(R.id.btnA).performClick();
        tap(R.id.btnNext);
        shows("judgeparent", "2/5");
        middle.findViewById(R.id.rbno).performClick();
        tap(R.id.btnNext);
        shows("wrongSubmit", "3/5");
        tap(R.id.btn_picture_submit_no);
        shows("MultFillSubmit2", "4/5");
        middle.findViewById(R.id.btnB).performClick();
        tap(R.id.btnNext);
        shows("myblankparent", "5/5");
        QuestionViewsTest.fill(middle.findViewWithTag("myblankparent"), "cat", "dog");
        tap(R.id.btnSubmit);
        dialog(R.id.dialog_my_positive);
        reportOpened();
        assertEquals("B", sentAnswers("113").getJSONObject(3).getString("answer"));
        assertEquals("cat,dog", sentAnswers("113").getJSONObject(4).getString("answer"));

        open("101", RenWuTaZhishidianENActivity.class);
        shows("mysingleparent", "1/3");
        middle.findViewById(R.id.btnA).performClick();
        tap(R.id.btnNext);
        shows("wrongSubmit", "2/3");
        File doc = dir.newFile("family.pdf");
        Files.writeString(doc.toPath(), "%PDF-1.4");
        middle.findViewById(R.id.btnInputAnswer).performClick();
        InputAnswerActivity2 input = Robolectric.buildActivity(InputAnswerActivity2.class, shadowOf(en).getNextStartedActivity()).setup().get();
        input.findViewById(R.id.btn_sendwenjians).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(input).getNextStartedActivityForResult();
        shadowOf(input).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Constant.RESULT_INFO, new ArrayList<>(List.of(doc.getPath()))));
        input.findViewById(R.id.confirm).performClick();
        tap(R.id.btnSubmit);
        dialog(R.id.dialog_my_positive);
        reportOpened();
        String url = sentAnswers("101").getJSONObject(1).getString("img");
        assertTrue(url, url.startsWith(app.server.url() + "files/uploads/1001/") && url.endsWith(".pdf"));
    }

    /** The intent the tower starts for its task. */
    private Intent taskIntent(String id) {
        XListView list = tower.findViewById(R.id.xlvReTuTa);
        for (int row = 1; row <= 14; row++) {
            if (((RenWuItemData) list.getAdapter().getItem(row)).getId().equals(id)) {
                list.performItemClick(null, row, row);
                return shadowOf(tower).getNextStartedActivity();
            }
        }
        throw new AssertionError("no task " + id);
    }

    @Test
    public void theBackKeyAsksFirstAndLeavingStopsTheSoundAndTheClock() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("files/questions/listening.mp3"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        openTower();
        ActivityController<RenWuTaZhishidianActivity> screen = Robolectric.buildActivity(RenWuTaZhishidianActivity.class, taskIntent("112")).setup();
        en = screen.get();
        middle = en.findViewById(R.id.rlMiddle);
        shows("audio", "1/3");
        Audio audio = middle.findViewWithTag("audio");
        audio.getCbPlay().performClick();
        assertTrue(audio.getPlayer().mediaPlayer.isPlaying());

        AppRule.pressBack(en);
        assertEquals(en.getString(R.string.whetherto_save_task_exit), dialogText());
        assertFalse(en.isFinishing());
        dialog(R.id.dialog_my_negative);
        assertTrue(en.isFinishing());
        assertFalse(audio.getPlayer().mediaPlayer.isPlaying());

        screen.pause().stop().destroy();
        TextView time = en.findViewById(R.id.renwuta_time);
        String shown = time.getText().toString();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void aTaskWithoutQuestionsSaysSo() {
        openTower();
        // The tower's intent for its English task, for a task the server has no questions for.
        Intent intent = taskIntent("101").putExtra("id", "100");
        ShadowDialog.reset();
        en = Robolectric.buildActivity(RenWuTaZhishidianENActivity.class, intent).setup().get();
        app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog && !en.progressDialog.isShowing());
        assertEquals(en.getString(R.string.areyousurenodata), dialogText());
    }

    @Test
    public void aSubQuestionsPhotoGoesWithItsOwnQuestionOnTheLastPage() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("files/questions/listening.mp3"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        openTower();
        openUnshown("112");
        shows("audio", "1/3");
        tap(R.id.btnNext);
        shows("mysingleparent", "2/3");
        middle.findViewById(R.id.btnA).performClick();
        tap(R.id.btnNext);
        shows("all_blank", "3/3");

        answerWithPhoto("story.png");
        All_Blank page = middle.findViewWithTag("all_blank");
        app.waitFor(() -> !page.getEnglishAnswerList().get(0).getImg().isEmpty());
        tap(R.id.btnSubmit);
        app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog && "确定提交答案吗？".equals(dialogText()));
        dialog(R.id.dialog_my_positive);
        reportOpened();
        app.waitFor(() -> app.server.received("sendresult_todanganguan").size() == 1);
        JSONArray archived = new JSONArray(app.server.received("sendresult_todanganguan").get(0).get("list"));
        String url = archived.getJSONObject(archived.length() - 1).getJSONArray("sub_list").getJSONObject(0).getString("answer_pic_url");
        assertTrue(url, url.startsWith(app.server.url() + "files/uploads/1001/") && url.endsWith(".jpg"));
    }

    // Answers and the report built from them.

    /** Opens the task as open() does, its window not shown: a group of sub-questions' keyboard listener relayouts a shown one for ever. */
    private void openUnshown(String id) {
        ShadowDialog.reset();
        en = Robolectric.buildActivity(RenWuTaZhishidianActivity.class, taskIntent(id)).create().start().resume().get();
        middle = en.findViewById(R.id.rlMiddle);
        app.waitFor(() -> middle.getChildCount() > 0);
    }

    @Test
    public void aGroupOfSubQuestionsAllAnsweredRightIsMarkedRightInTheReportAndTheArchive() throws Exception {
        openTower();
        openUnshown("106");
        shows("mysingleparent", "1/2");
        middle.findViewById(R.id.btnC).performClick();
        tap(R.id.btnNext);
        shows("all_blank", "2/2");
        View group = middle.findViewWithTag("all_blank");
        group.findViewWithTag(0).findViewById(R.id.btnB).performClick();
        QuestionViewsTest.fill(group.findViewWithTag(1), "cat");
        tap(R.id.btnSubmit);
        assertEquals("确定提交答案吗？", dialogText());
        dialog(R.id.dialog_my_positive);
        reportOpened();
        assertEquals("1", sentAnswers("106").getJSONObject(1).getString("result"));
        app.waitFor(() -> app.server.received("sendresult_todanganguan").size() == 1);
        JSONArray archived = new JSONArray(app.server.received("sendresult_todanganguan").get(0).get("list"));
        assertEquals("1062 1", archived.getJSONObject(1).getString("exerciseId") + " " + archived.getJSONObject(1).getString("result"));
    }
}
