/*
 * Exercises the archive's wrong-question redo, its report list rows and its tip dialog against
 * AppRule's server. Each redo builds WrongQuestionRedoActivity from extras copied out of the wrong
 * entries for user 1001 in danganguan.json, then waits for the loading dialog to close. The test
 * answers pages inside rlMiddle and reads the outcome message plus the redoquestioncommit and
 * yiguan_sendexerciseresultlist requests the server received. Report rows come from the same
 * file's reports array through ZhenDuanReportAdapter. The tip test follows its page's JavaScript
 * interface to HelpVideoActivity.
 */
package com.my.pupil_android_phone.content.activity.DangAnGuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.my.pupil_android_phone.content.AppRule;
import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.HelpVideoActivity;
import com.my.pupil_android_phone.content.activity.HuiYiGuan.InputAnswerActivity;
import com.my.pupil_android_phone.content.activity.MainActivity;
import com.my.pupil_android_phone.content.activity.RenWuTa.RenWuTaPkReportActivity;
import com.my.pupil_android_phone.content.adapter.ZhenDuanReportAdapter;
import com.my.pupil_android_phone.content.dto.UpGradeDto;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.Constants;
import com.my.pupil_android_phone.content.view.MyTipDialog;
import com.my.pupil_android_phone.content.view.XieZuoSubmit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The archive: redoing a wrong question, the report rows and the tip dialog. */
@RunWith(RobolectricTestRunner.class)
public class DangAnGuanTest {
    @Rule
    public AppRule app = new AppRule();

    @After
    public void resetReportTag() {
        // One test sets the tag to 2 for the competition row; restoring 1 keeps that static from
        // leaking into later tests.
        Constants.DANGANGUAN_REPORT_TAG = 1;
    }

    /**
     * Resumed but not put in a window: All_Blank's keyboard listener would lay out without end. The
     * dialogs shown before are forgotten, so the outcome read is this redo's.
     */
    private WrongQuestionRedoActivity redo(Intent intent) {
        ShadowDialog.reset();
        WrongQuestionRedoActivity redo = Robolectric.buildActivity(WrongQuestionRedoActivity.class, intent).create().start().resume().get();
        // The page views are read only after the loading dialog has hidden.
        app.waitFor(() -> !redo.progressDialog.isShowing());
        return redo;
    }

    /** The redo of a wrong question of the user's, opened with its keys as the archive entry opens it. */
    private WrongQuestionRedoActivity redo(String qId) throws Exception {
        return redo(wrong(qId));
    }

    /** The intent the archive entry opens a wrong question of the user's with. */
    private Intent wrong(String qId) throws Exception {
        Intent intent = new Intent();
        // Copies every key of the matching entry as a string extra. An unknown qId leaves the
        // intent empty, and a repeated qId lets the later entry's values overwrite the earlier
        // ones.
        for (JsonElement wrong : app.server.json("danganguan.json").getAsJsonObject().getAsJsonObject("wrong").getAsJsonArray("1001")) {
            if (wrong.getAsJsonObject().get("qId").getAsString().equals(qId)) {
                for (String key : wrong.getAsJsonObject().keySet()) {
                    intent.putExtra(key, wrong.getAsJsonObject().get(key).getAsString());
                }
            }
        }
        return intent;
    }

    /** The success or failure dialog's message, once it shows. */
    private String outcome() {
        // Polls until the latest message ends with the success or the failure ending, so an
        // earlier prompt such as the empty-submit warning is waited past.
        app.waitFor(() -> message().endsWith("成功了") || message().endsWith("失败了"));
        return message();
    }

    /** The i-th answer of the last list the redo sent. */
    private JSONObject sent(int i) throws Exception {
        List<Map<String, String>> sent = app.server.received("redoquestioncommit");
        // Reads only the latest commit, so a test that redoes a question twice sees its second
        // attempt's answers.
        return new JSONArray(sent.get(sent.size() - 1).get("list")).getJSONObject(i);
    }

    /** The answers the redo recorded, once the record request is in: it goes out beside the commit, whose reply the outcome is. */
    private JSONArray records() throws Exception {
        app.waitFor(() -> !app.server.received("yiguan_sendexerciseresultlist").isEmpty());
        return new JSONArray(app.server.received("yiguan_sendexerciseresultlist").get(0).get("list"));
    }

    private static View click(View parent, int id) {
        View v = parent.findViewById(id);
        v.performClick();
        return v;
    }

    /** The latest message dialog's message, "" while there is none (a progress dialog may show after it). */
    private static String message() {
        // Walks the shown dialogs from newest to oldest and stops at the first one with a
        // dialog_my_message view, skipping dialogs without one such as the progress dialog.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView text = shown.get(i).findViewById(R.id.dialog_my_message);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return "";
    }

    @Test
    public void aWrongQuestionIsRedoneFromTheArchiveEntryAndItsResultShows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView user = main.findViewById(R.id.main_user);
        app.waitFor(() -> user.getText().toString().contains("王小明"));
        main.findViewById(R.id.main_danganguan).performClick();
        app.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The redo is built from the intent the archive tap started, just as the home screen opens
        // it.
        WrongQuestionRedoActivity redo = redo(shadowOf(main).getNextStartedActivity());
        // Opening the redo has already sent dangAnGuanQuestionRemove for 9101.
        assertEquals("9101", app.server.received("dangAnGuanQuestionRemove").get(0).get("qId"));

        // Tapping B on 9101's single-choice page is all the redo needs before its outcome shows.
        click(redo.findViewById(R.id.rlMiddle).findViewWithTag("mysingleparent"), R.id.btnB);
        assertEquals("恭喜您，成功了", outcome());
        JSONObject record = records().getJSONObject(0);
        assertEquals("9101", record.getString("exerciseId"));
        assertEquals("1", record.getString("result"));
        assertEquals("the course's book", "301", record.getString("bookid"));

        main.findViewById(R.id.main_danganguan).performClick();
        app.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // A second tap on the archive entry now opens 9102.
        assertEquals("the next wrong question", "9102", shadowOf(main).getNextStartedActivity().getStringExtra("qId"));
    }

    /** What a self-rated question's answer says: right only when rated full marks. */
    private static String rated(View page) {
        // XieZuoSubmit tags the self-rated answer view, whose result is Const.RESULT_RIGHT or
        // RESULT_WRONG.
        return ((XieZuoSubmit) page.findViewWithTag("XieZuoSubmit")).getEnglishAnswer().getResult();
    }

    @Test
    public void gradedQuestionsScoreTheTappedMarkAndItsShareOfTheRedoAndAreRightOnlyAtFullMarks() throws Exception {
        WrongQuestionRedoActivity redo = redo("9102");
        View page = redo.findViewById(R.id.rlMiddle);

        // An English writing question: marks 0 to 10 are kept as 3 to 13, full marks only at 10.
        assertEquals("not yet rated", Const.RESULT_WRONG, rated(page));
        click(page, R.id.btn_PingFen_Self);
        View rating = ShadowDialog.getLatestDialog().findViewById(R.id.rg_btn);
        click(rating, R.id.ziwo_score_10);
        assertEquals(13, WrongQuestionRedoActivity.score);
        assertEquals(Const.RESULT_RIGHT, rated(page));
        // Rating again replaces the score, here 4 kept as 7, and turns the result back to wrong.
        click(rating, R.id.ziwo_score_4);
        assertEquals(7, WrongQuestionRedoActivity.score);
        assertEquals(Const.RESULT_WRONG, rated(page));
        click(rating.getRootView(), R.id.btn_ok);
        click(page, R.id.btn_Next_Self);

        // A Chinese question worth 3: the typed answer is graded 0 to 3, scored as its share of the redo's 2 questions.
        click(page, R.id.btn_PingFen_Self);
        Dialog typing = ShadowDialog.getLatestDialog();
        ((EditText) typing.findViewById(R.id.et_answer)).setText("我很高兴。");
        click(typing.findViewById(R.id.confirm), R.id.confirm);
        Dialog grading = ShadowDialog.getLatestDialog();
        assertEquals("我很高兴。", ((TextView) grading.findViewById(R.id.tv_myAnswer)).getText().toString());
        // A question worth 3 hides the fourth grade button.
        assertEquals(View.GONE, grading.findViewById(R.id.ziwo_grade_4).getVisibility());
        click(grading.findViewById(R.id.radioGroup), R.id.ziwo_grade_2);
        // 2 of 3 is 66.7 of 100, and splitting that over the redo's two questions gives 33.
        assertEquals("2/3 of 100 over 2 questions", 33, WrongQuestionRedoActivity.score);
        assertEquals(Const.RESULT_WRONG, rated(page));
        click(grading.findViewById(R.id.radioGroup), R.id.ziwo_grade_3);
        // 3 of 3 gives 100 / 2 = 50 and makes the answer right.
        assertEquals(50, WrongQuestionRedoActivity.score);
        assertEquals(Const.RESULT_RIGHT, rated(page));

        // Both are sent with their ratings' results, the typed answer with its question.
        click(grading.getWindow().getDecorView(), R.id.btn_complete_Pingfen);
        // The redo fails although 9103 is right, because 9102 was last rated 4, below full marks.
        assertEquals("很遗憾，失败了", outcome());
        // 9102 goes out with an empty answer and result 2; 9103 goes out with the typed sentence
        // and result 1.
        assertEquals("9102  2", sent(0).getString("qid") + " " + sent(0).getString("answer") + " " + sent(0).getString("result"));
        assertEquals("9103 我很高兴。 1", sent(1).getString("qid") + " " + sent(1).getString("answer") + " " + sent(1).getString("result"));
    }

    @Test
    public void aMultipleChoiceRedoneWithTheKeySucceedsAndWithAnotherAnswerFails() throws Exception {
        View page = redo("9104").findViewById(R.id.rlMiddle);
        click(page, R.id.btnB);
        click(page, R.id.btnD);
        click(page, R.id.btnSubmit);
        assertEquals("恭喜您，成功了", outcome());
        // B and D together are sent as "B,D" with result 1; B alone further down is sent with
        // result 2 and fails.
        assertEquals("B,D 1", sent(0).getString("answer") + " " + sent(0).getString("result"));

        // A fresh redo: redo() clears the earlier dialogs, so the outcome read belongs to this
        // attempt.
        page = redo("9104").findViewById(R.id.rlMiddle);
        click(page, R.id.btnB);
        click(page, R.id.btnSubmit);
        assertEquals("很遗憾，失败了", outcome());
        assertEquals("B 2", sent(0).getString("answer") + " " + sent(0).getString("result"));
    }

    @Test
    public void aJudgeOrMultipleChoiceLastQuestionTakenByTheGeneralSubmitIsSent() throws Exception {
        // No button of these pages names the general submit handler here; it is called as a shown 下一题 would.
        WrongQuestionRedoActivity redo = redo("9109");
        View page = redo.findViewById(R.id.rlMiddle);
        click(page, R.id.rbyes);
        redo.onSubmitClick(page.findViewById(R.id.btnNext));
        assertEquals("恭喜您，成功了", outcome());
        // After rbyes, 9109's answer is sent as "1".
        assertEquals("9109 1", sent(0).getString("qid") + " " + sent(0).getString("answer"));

        redo = redo("9104");
        // 9104 left unanswered and passed through the general handler is still sent, with result
        // 2, and the redo fails.
        redo.onSubmitClick(redo.findViewById(R.id.rlMiddle).findViewById(R.id.btnNext));
        assertEquals("很遗憾，失败了", outcome());
        assertEquals("9104 2", sent(0).getString("qid") + " " + sent(0).getString("result"));
    }

    @Test
    public void theBackKeyAsksBeforeLeavingAndLeavesOnlyOnConfirm() throws Exception {
        // In a window, as the key's tracking needs.
        ShadowDialog.reset();
        // setup() puts this redo in a window, unlike redo(), so the back key can be tracked.
        WrongQuestionRedoActivity redo = Robolectric.buildActivity(WrongQuestionRedoActivity.class, wrong("9101")).setup().get();
        app.waitFor(() -> !redo.progressDialog.isShowing());
        AppRule.pressBack(redo);
        // The back key only raises the areyousurestop question; the activity is still running.
        assertEquals(redo.getString(R.string.areyousurestop), message());
        assertFalse(redo.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_my_positive).performClick();
        assertTrue(redo.isFinishing());
    }

    /** Redoes a self-rated wrong question, its only one: rates it, taps the button and gives the outcome. */
    private String rateAndTap(String qId, int mark, int button) throws Exception {
        // Picks the given mark, closes the rating dialog through btn_ok found from its decor view,
        // then taps the page's button.
        View page = redo(qId).findViewById(R.id.rlMiddle);
        click(page, R.id.btn_PingFen_Self);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rg_btn), mark);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);
        click(page, button);
        return outcome();
    }

    @Test
    public void aRatedOrSpokenLastQuestionIsSentWithItsRatingsResult() throws Exception {
        // Mark 10 is full marks, so 9105 is sent with result 1 and succeeds; 9106 rated 8 is sent
        // with result 2 and fails.
        assertEquals("恭喜您，成功了", rateAndTap("9105", R.id.ziwo_score_10, R.id.btn_Next_Self));
        assertEquals("9105 1", sent(0).getString("qid") + " " + sent(0).getString("result"));
        // A spoken dialogue's last question is submitted through its own button.
        assertEquals("很遗憾，失败了", rateAndTap("9106", R.id.ziwo_score_8, R.id.btn_Submit_Self22));
        assertEquals("9106 2", sent(0).getString("qid") + " " + sent(0).getString("result"));
    }

    @Test
    public void aWrittenChineseGroupIsSentWithTheAnswerTypedOnTheInputScreen() throws Exception {
        WrongQuestionRedoActivity redo = redo("9107");
        View page = redo.findViewById(R.id.rlMiddle);
        click(page, R.id.btnInputAnswer);
        // btnInputAnswer starts InputAnswerActivity for a result; the test builds that activity
        // from the recorded intent.
        ShadowActivity.IntentForResult asked = shadowOf(redo).getNextStartedActivityForResult();
        InputAnswerActivity input = Robolectric.buildActivity(InputAnswerActivity.class, asked.intent).setup().get();
        ((EditText) input.findViewById(R.id.et_answer)).setText("我爱我家");
        input.findViewById(R.id.confirm).performClick();
        // receiveResult hands the input screen's result code and data back to the redo, as
        // onActivityResult would receive them.
        shadowOf(redo).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

        click(page, R.id.btnSubmit);
        assertEquals("恭喜您，成功了", outcome());
        // A group's answers are nested in sub_list; the typed text is its first small item's
        // answer.
        assertEquals("我爱我家", sent(0).getJSONArray("sub_list").getJSONObject(0).getString("answer"));
    }

    @Test
    public void aGroupAnsweredAfterAnEmptySubmitIsSentWithItsAnswers() throws Exception {
        View page = redo("9108").findViewById(R.id.rlMiddle);
        click(page, R.id.btnSubmit);
        // Submitting with nothing answered only shows lastquestionnocomplete, and the page stays
        // for the B answer that follows.
        assertEquals(page.getContext().getString(R.string.lastquestionnocomplete), message());
        click(page, R.id.btnB);
        click(page, R.id.btnSubmit);
        assertEquals("恭喜您，成功了", outcome());
        assertEquals("B", sent(0).getJSONArray("sub_list").getJSONObject(0).getString("answer"));
    }

    @Test
    public void aRedoOfTwoGroupsOfType32IsSentWithEachGroupsAnswers() throws Exception {
        View page = redo("9110").findViewById(R.id.rlMiddle);
        // The two type-32 groups are answered and submitted in turn: B for 9110, then C for 9111,
        // giving two sent entries.
        click(page, R.id.btnB);
        click(page, R.id.btnSubmit);
        click(page, R.id.btnC);
        click(page, R.id.btnSubmit);
        assertEquals("恭喜您，成功了", outcome());
        assertEquals("9110 B", sent(0).getString("qid") + " " + sent(0).getJSONArray("sub_list").getJSONObject(0).getString("answer"));
        assertEquals("9111 C", sent(1).getString("qid") + " " + sent(1).getJSONArray("sub_list").getJSONObject(0).getString("answer"));
    }

    @Test
    public void aJudgeAfterAGroupIsRecordedWithItsOwnKnowledgePoint() throws Exception {
        View page = redo("9112").findViewById(R.id.rlMiddle);
        click(page, R.id.btnB);
        click(page, R.id.btnSubmit);
        click(page, R.id.rbyes);
        click(page, R.id.btnSubmit);
        outcome();
        JSONArray records = records();
        // The last record is the judge page 9113, carrying its own kids value 3104.
        JSONObject judge = records.getJSONObject(records.length() - 1);
        assertEquals("9113 3104", judge.getString("exerciseId") + " " + judge.getString("kids"));
    }

    @Test
    public void reportRowsShowTheirKindAndOpenTheirReports() throws Exception {
        // Rows are parsed from the reports array of danganguan.json into UpGradeDto objects.
        ArrayList<UpGradeDto> rows = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                app.server.json("danganguan.json").getAsJsonObject().get("reports"), UpGradeDto[].class)));
        // A plain Activity hosts the adapter, so a row click starts an intent that the host's
        // shadow records.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZhenDuanReportAdapter adapter = new ZhenDuanReportAdapter(host, rows);
        FrameLayout parent = new FrameLayout(host);

        // Row 0 shows its time as 10:20:30. Its click opens DangAnGuanReportActivity with type 1
        // and sets Const.CURRENT_SOURCE to SOURCE_ZHISHIDIAN.
        View diagnosis = adapter.getView(0, null, parent);
        assertEquals("10:20:30", ((TextView) diagnosis.findViewById(R.id.tvH_M_S)).getText().toString());
        assertEquals("知识点：认识东南西北", ((TextView) diagnosis.findViewById(R.id.tvSectionName)).getText().toString());
        assertEquals("慧医馆", ((TextView) diagnosis.findViewById(R.id.tvMoKuaiName)).getText().toString());
        diagnosis.performClick();
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(DangAnGuanReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1", report.getStringExtra("type"));
        assertEquals(Const.SOURCE_ZHISHIDIAN, Const.CURRENT_SOURCE);
        DangAnGuanReportActivity shown = Robolectric.buildActivity(DangAnGuanReportActivity.class, report).setup().get();
        WebView page = shown.findViewById(R.id.wbReport);
        app.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The report page is loaded from the server's files/danganguan path.
        assertEquals(app.server.url() + "files/danganguan/report_zd1.html", shadowOf(page).getLastLoadedUrl());

        // The tag is changed before row 1 is built, and the @After method restores 1.
        Constants.DANGANGUAN_REPORT_TAG = 2;
        View pk = adapter.getView(1, null, parent);
        assertEquals("竞技任务", ((TextView) pk.findViewById(R.id.tvMoKuaiName)).getText().toString());
        pk.performClick();
        Intent pkReport = shadowOf(host).getNextStartedActivity();
        assertEquals(RenWuTaPkReportActivity.class.getName(), pkReport.getComponent().getClassName());
        assertEquals("5001", pkReport.getStringExtra("schoolrenwuID"));
        WebView pkPage = Robolectric.buildActivity(RenWuTaPkReportActivity.class, pkReport).setup().get().findViewById(R.id.wbReport);
        app.waitFor(() -> shadowOf(pkPage).getLastLoadedUrl() != null);
        assertEquals(app.server.url() + "files/danganguan/report_rw1.html", shadowOf(pkPage).getLastLoadedUrl());
        // Row 2 reuses row 1's view as convertView, so the adapter has to refill it with the task
        // row's name and module.
        View task = adapter.getView(2, pk, parent);
        assertEquals("第3课 作业", ((TextView) task.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("作业", ((TextView) task.findViewById(R.id.tvMoKuaiName)).getText().toString());
        task.performClick();
        Intent taskReport = shadowOf(host).getNextStartedActivity();
        assertEquals(DangAnGuanReportActivity.class.getName(), taskReport.getComponent().getClassName());
        // The task row hands businessId and renwuType to DangAnGuanReportActivity.
        assertEquals("5002", taskReport.getStringExtra("businessId"));
        assertEquals("17", taskReport.getStringExtra("renwuType"));
    }

    @Test
    public void theTipDialogShowsItsPageAndPlaysItsHelpVideo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String tipPage = app.server.url() + "files/danganguan/tip.html";
        // MyTipDialog loads the URL it is given into webviewTip.
        MyTipDialog tip = new MyTipDialog(host, tipPage);
        tip.show();
        WebView page = tip.findViewById(R.id.webviewTip);
        assertEquals(tipPage, shadowOf(page).getLastLoadedUrl());

        // what the page's button calls
        ((MyTipDialog.JavaScriptInterface) shadowOf(page).getJavascriptInterface("demo")).playReportVideo("cc_help_01,错题重做");
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals(HelpVideoActivity.class.getName(), video.getComponent().getClassName());
        HelpVideoActivity player = Robolectric.buildActivity(HelpVideoActivity.class, video).setup().get();
        VideoView view = player.findViewById(R.id.vv_video);
        // The name before the comma becomes the server's files/video/cc_help_01.mp4 that the
        // player's VideoView gets.
        assertEquals(app.server.url() + "files/video/cc_help_01.mp4", shadowOf(view).getVideoURIString());

        // dialog_button_ok dismisses the tip.
        tip.findViewById(R.id.dialog_button_ok).performClick();
        assertFalse(tip.isShowing());
    }
}
