/*
 * Drives ChallengeENActivity through the pages of chapter 3011's sections served by AppRule's
 * server. It checks what the activity sends and opens: the exam request, the answer records, the
 * per-question result list, the end-of-exam request and the report screen. Most tests first set
 * the Const LIANGONGFANG statics, which name the subject, chapter and section the activity asks
 * for. They then click pages found by tag inside rlMiddle and wait for the activity to finish. The
 * server records each request under its name, so assertions read back the parameters the app sent.
 */
package com.my.pupil_android_phone.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.my.pupil_android_phone.content.activity.LianGongFang.ChallengeENActivity;
import com.my.pupil_android_phone.content.activity.LianGongFang.LianGongFangReportActivity;
import com.my.pupil_android_phone.content.activity.MainActivity;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.view.MyDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LianGongFangTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Casts the found view to TextView, so the id must name one; a missing id gives a
     * NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks inside whichever dialog showed last, so each call has to follow the tap that opened
     * the intended dialog.
     */
    private static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The challenge of a section of the stand-in's chapter 3011 (All_Blank pages: not setup()). */
    private static ActivityController<ChallengeENActivity> challenge(String section) {
        // The statics are set before the activity is built because they decide which subject,
        // chapter and section its exam request names.
        Const.LIANGONGFANG_SUBJECT = "01";
        Const.LIANGONGFANG_CHARPTER_ID = "3011";
        Const.LIANGONGFANG_SECTION_ID = section;
        // There is no visible(), so the activity is never attached to a window; only the back-key
        // test adds it, because key tracking needs one.
        return Robolectric.buildActivity(ChallengeENActivity.class).create().start().resume();
    }

    private String sentAnswers() throws Exception {
        // Flattens the list parameter of the first result-list request into "exerciseId result;"
        // pairs, for example "lgf-7 1;lgf-8 1;" for two right pages.
        JSONArray list = new JSONArray(app.server.received("yiguan_sendexerciseresultlist").get(0).get("list"));
        StringBuilder sent = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            sent.append(list.getJSONObject(i).getString("exerciseId")).append(' ').append(list.getJSONObject(i).getString("result")).append(';');
        }
        return sent.toString();
    }

    @Test
    public void challengeFromTheHomeScreenAnswersEachKindOfPageAndReportsEachPage() throws Exception {
        // The system copies an intent's extras when it starts the activity; Robolectric does not.
        List<Intent> started = new ArrayList<>();
        // Each started intent is copied through a Parcel, so later changes to the original's
        // extras never reach the copy kept in started. Returning null lets the start go ahead
        // unchanged.
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                Parcel parcel = Parcel.obtain();
                intent.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                started.add(Intent.CREATOR.createFromParcel(parcel));
                return null;
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user's name appearing on the home screen marks the user's data as loaded, and the
        // module tap depends on that data.
        app.waitFor(() -> text(main, R.id.main_user).contains("王小明"));
        main.findViewById(R.id.main_liangongfang).performClick();
        // The challenge is built from the very intent the home-screen tap started, so it opens
        // with that tap's extras.
        ChallengeENActivity challenge = Robolectric.buildActivity(ChallengeENActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View middle = challenge.findViewById(R.id.rlMiddle);
        // A view tagged mysingleparent only appears once the questions have arrived and the first
        // single-choice page is drawn.
        app.waitFor(() -> middle.findViewWithTag("mysingleparent") != null);
        // Three single-choice pages; A on the second is the one wrong answer, which is why the
        // records later show 5 right of 6.
        for (String letter : new String[]{"A", "A", "C"}) { // right, wrong (B), right
            middle.findViewWithTag(letter).performClick();
        }
        // llEdit holds one EditText per blank, and both are filled before btnNext moves on to the
        // next page.
        ViewGroup blanks = middle.findViewById(R.id.llEdit);
        ((EditText) blanks.getChildAt(0)).setText("cat");
        ((EditText) blanks.getChildAt(1)).setText("dog");
        middle.findViewById(R.id.btnNext).performClick();
        // B and D together answer the multiple-choice page, and btnSubmit sends that page.
        middle.findViewById(R.id.btnB).performClick();
        middle.findViewById(R.id.btnD).performClick();
        middle.findViewById(R.id.btnSubmit).performClick();
        middle.findViewById(R.id.btn_PingFen_Self).performClick(); // self-rated, full marks
        // ziwo_score_10 is full marks, btn_ok closes the rating dialog, and dialog_my_positive
        // confirms the dialog that follows it.
        tapInDialog(R.id.ziwo_score_10);
        tapInDialog(R.id.btn_ok);
        tapInDialog(R.id.dialog_my_positive);
        // The spoken page's own submit button ends the challenge once its confirmation is
        // accepted.
        middle.findViewById(R.id.btn_Submit_Self22).performClick();
        tapInDialog(R.id.dialog_my_positive);
        app.waitFor(challenge::isFinishing);

        Map<String, String> asked = app.server.received("liangongfang_startexamen").get(0);
        // The exam was asked for with subject 01, chapter 3011 and section 30111, the values the
        // home-screen route set.
        assertEquals("01 3011 30111", asked.get("courseID") + " " + asked.get("ctype") + " " + asked.get("catalogID"));
        Map<String, String> records = app.server.received("liangongfang_english_insert_records").get(0);
        // Six pages with one wrong answer give total_right 5 out of total 6.
        assertEquals("5 of 6", records.get("total_right") + " of " + records.get("total"));
        assertEquals("301", app.server.received("liangongfang_english_endExam").get(0).get("bookID"));
        JSONArray list = new JSONArray(app.server.received("yiguan_sendexerciseresultlist").get(0).get("list"));
        // Entry 1 is the wrongly answered second page, with result 2. Entry 5, the self-rated
        // sixth page, has result 1. So 1 marks a right answer and 2 a wrong one.
        assertEquals("lgf-2 2", list.getJSONObject(1).getString("exerciseId") + " " + list.getJSONObject(1).getString("result"));
        assertEquals("lgf-6 1", list.getJSONObject(5).getString("exerciseId") + " " + list.getJSONObject(5).getString("result"));

        // The last intent started is the report's; its parcelled copy holds the extras as they
        // were when it started.
        Intent handed = started.get(started.size() - 1);
        LianGongFangReportActivity report = Robolectric.buildActivity(LianGongFangReportActivity.class, handed).setup().get();
        assertEquals("得分：80", text(report, R.id.lgf_report_score));
        assertEquals("答对 5 / 6 题", text(report, R.id.lgf_report_right));
        // Each row gives a page's answer with a tick or a cross. Multiple choice is joined as B,D,
        // the blanks as cat,dog, and the self-rated sixth page has no typed answer.
        assertEquals("第1题 A ✓\n第2题 A ✗\n第3题 C ✓\n第4题 cat,dog ✓\n第5题 B,D ✓\n第6题  ✓\n", text(report, R.id.lgf_report_answers));
    }

    @Test
    public void anEmptyQuestionListIsAskedForFiveTimesMoreThenTheScreenCloses() {
        Const.LIANGONGFANG_SUBJECT = "01";
        Const.LIANGONGFANG_CHARPTER_ID = "3011";
        // Section 30112 is one for which the server's question list comes back empty.
        Const.LIANGONGFANG_SECTION_ID = "30112";
        ChallengeENActivity challenge = Robolectric.buildActivity(ChallengeENActivity.class).setup().get();
        // The MyDialog appears only after the activity stops asking for questions.
        app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);

        List<Map<String, String>> asked = app.server.received("liangongfang_startexamen");
        // One first request plus five more gives six, and the last asks exactly what the first
        // did.
        assertEquals(6, asked.size());
        assertEquals(asked.get(0), asked.get(5));
        Dialog noData = ShadowDialog.getLatestDialog();
        assertEquals(challenge.getString(R.string.areyousurenodatalgf), ((TextView) noData.findViewById(R.id.dialog_my_message)).getText().toString());
        noData.findViewById(R.id.dialog_my_positive).performClick();
        assertTrue(challenge.isFinishing());
    }

    @Test
    public void theReportOpensOnlyWhenAllThreeSubmitRepliesAreIn() {
        Const.LIANGONGFANG_SUBJECT = "01";
        ChallengeENActivity challenge = Robolectric.buildActivity(ChallengeENActivity.class).setup().get();
        challenge.refresh(322, null); // a failed getData_new reply counts too
        challenge.refresh(220, new JSONObject());
        // With two of the three replies in, no activity has been started yet.
        assertNull(shadowOf(challenge).getNextStartedActivity());
        // The third reply opens LianGongFangReportActivity carrying the subject from Const, and
        // the challenge finishes.
        challenge.refresh(221, new JSONObject());
        Intent report = shadowOf(challenge).getNextStartedActivity();
        assertEquals(LianGongFangReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("01", report.getStringExtra("subjectID"));
        assertTrue(challenge.isFinishing());
    }

    @Test
    public void aWrittenLastPageSendsItsOwnAnswerAndAnswersStayThroughAPause() throws Exception {
        ActivityController<ChallengeENActivity> controller = challenge("30113");
        ChallengeENActivity challenge = controller.get();
        View middle = challenge.findViewById(R.id.rlMiddle);
        app.waitFor(() -> middle.findViewWithTag("mysingleparent") != null);
        // This answer has to survive the pause and restart below, as the lgf-7 entry in the sent
        // list shows.
        middle.findViewWithTag("A").performClick(); // right
        controller.pause().stop().restart().start().resume(); // the screen off and on again
        middle.findViewById(R.id.btn_PingFen_Self).performClick(); // the written page, full marks
        tapInDialog(R.id.ziwo_score_10);
        tapInDialog(R.id.btn_ok);
        tapInDialog(R.id.dialog_my_positive);
        // btn_Next_Self on the last page sends that page's own answer and ends the challenge, so
        // both lgf-7 and lgf-8 go out, each with result 1.
        middle.findViewById(R.id.btn_Next_Self).performClick();
        app.waitFor(challenge::isFinishing);

        assertEquals("lgf-7 1;lgf-8 1;", sentAnswers());
        Map<String, String> records = app.server.received("liangongfang_english_insert_records").get(0);
        assertEquals("2 of 2", records.get("total_right") + " of " + records.get("total"));
    }

    @Test
    public void aGroupPageWithEverySmallItemRightScoresFullMarks() throws Exception {
        ChallengeENActivity challenge = challenge("30114").get();
        View middle = challenge.findViewById(R.id.rlMiddle);
        // all_blank tags the group page. Its small items are tagged 0, 1 and 2, and each is
        // answered with the key at the same index.
        app.waitFor(() -> middle.findViewWithTag("all_blank") != null);
        int[] keys = {R.id.btnA, R.id.btnB, R.id.btnC};
        for (int i = 0; i < keys.length; i++) {
            ((View) middle.findViewWithTag(i)).findViewById(keys[i]).performClick();
        }
        middle.findViewById(R.id.btnSubmit).performClick();
        app.waitFor(challenge::isFinishing);

        // qinfo is 100 when every small item of the group is right.
        assertEquals("100", app.server.received("liangongfang_english_endExam").get(0).get("qinfo"));
    }

    @Test
    public void aFillInLastPageTappedAgainWhileItIsSentIsSentOnce() throws Exception {
        ChallengeENActivity challenge = challenge("30115").get();
        View middle = challenge.findViewById(R.id.rlMiddle);
        app.waitFor(() -> middle.findViewWithTag("myblankparent") != null);
        ViewGroup blanks = middle.findViewById(R.id.llEdit);
        ((EditText) blanks.getChildAt(0)).setText("cat");
        ((EditText) blanks.getChildAt(1)).setText("dog");
        middle.findViewById(R.id.btnNext).performClick();
        // The second tap comes before the first send has finished, and only one result-list
        // request may reach the server.
        middle.findViewById(R.id.btnNext).performClick();
        app.waitFor(challenge::isFinishing);

        assertEquals(1, app.server.received("yiguan_sendexerciseresultlist").size());
        assertEquals("lgf-10 1;", sentAnswers());
    }

    @Test
    public void theBackKeyAsksBeforeTheChallengeIsLeft() {
        ChallengeENActivity challenge = challenge("30113").visible().get(); // a window tracks the key
        app.waitFor(() -> challenge.findViewById(R.id.rlMiddle).findViewWithTag("mysingleparent") != null);
        // The back key only raises the areyousurestop dialog; the activity keeps running until
        // that dialog's positive button is tapped.
        AppRule.pressBack(challenge);

        assertFalse(challenge.isFinishing());
        Dialog quit = ShadowDialog.getLatestDialog();
        assertEquals(challenge.getString(R.string.areyousurestop), ((TextView) quit.findViewById(R.id.dialog_my_message)).getText().toString());
        quit.findViewById(R.id.dialog_my_positive).performClick();
        assertTrue(challenge.isFinishing());
    }
}
