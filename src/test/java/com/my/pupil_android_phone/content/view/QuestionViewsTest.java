/*
 * Drives each question view type end to end under Robolectric. Every test builds a question from
 * JSON whose page and media addresses point at the AppRule server, checks which page the view's
 * WebView was asked to load, and then answers. Answering means clicking option buttons, filling
 * the blanks' EditTexts or typing on the input screen, after which the test reads back the answer
 * strings and the right or wrong results. The static helpers page, question and fill are shared
 * with AnswerRulesTest. Written answer views poll from a background thread, so those tests wait
 * with app.waitFor, sleep through a polling round and idle the main looper before they assert.
 */
package com.my.pupil_android_phone.content.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.my.pupil_android_phone.content.AppRule;
import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.activity.HuiYiGuan.InputAnswerActivity2;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.util.Const;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** Each question type: its view loads the question's page from the stand-in, takes an answer and says right or wrong. */
@RunWith(RobolectricTestRunner.class)
public class QuestionViewsTest {
    /**
     * The field is public because JUnit only applies public rule fields. The rule supplies the
     * server whose url() every address here is built on, and the waitFor used for background work.
     */
    @Rule
    public AppRule app = new AppRule();
    private Activity host;

    @Before
    public void setUp() {
        // A fresh empty activity per test hosts the views; only the polling test puts views into
        // its content view.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The stand-in's address of a question page. */
    public static String page(AppRule app, String name) {
        return app.server.url() + "files/questions/" + name + ".html";
    }

    /** A question as the server sends it; ' stands for ". */
    public static KnowledgeDto question(String json) {
        // Because every ' becomes ", no value written for this helper may contain an apostrophe.
        return new Gson().fromJson(json.replace('\'', '"'), KnowledgeDto.class);
    }

    static String loaded(View view, int webViewId) {
        // Reads the address last handed to the WebView's loadUrl, so the test checks what the view
        // asked to load, not what was rendered.
        return shadowOf((WebView) view.findViewById(webViewId)).getLastLoadedUrl();
    }

    public static void fill(View blanks, String... words) {
        // Expects one EditText per blank in llEdit, in blank order; the cast fails on any other
        // child.
        LinearLayout llEdit = blanks.findViewById(R.id.llEdit);
        // Words fill the blanks by position. With fewer words the remaining blanks keep their
        // text; with more words getChildAt returns null and setText throws.
        for (int i = 0; i < words.length; i++) {
            ((EditText) llEdit.getChildAt(i)).setText(words[i]);
        }
    }

    /** Types an answer on the input screen that the view's 输入答案 opens from the screen, and confirms it. */
    private static void typeAnswer(Activity screen, View view, String text) {
        // The click starts InputAnswerActivity2 from the given screen. Robolectric only records
        // the intent, so the intent is taken from the screen's started activities and the activity
        // is built by hand.
        view.findViewById(R.id.btnInputAnswer).performClick();
        InputAnswerActivity2 input = Robolectric.buildActivity(InputAnswerActivity2.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        ((EditText) input.findViewById(R.id.et_answer)).setText(text);
        // Confirming is what hands the text back; the tests read it only after waiting for the
        // view's poll.
        input.findViewById(R.id.confirm).performClick();
    }

    /** Gives a view's polling thread time for a round (200 ms) and lets the main looper run what it posted. */
    private static void pollRound() throws InterruptedException {
        // 400 ms covers two 200 ms rounds, so at least one full round passes whatever phase the
        // thread is in.
        Thread.sleep(400);
        // Runs the work that the thread posted to the main looper, so the assertions see its
        // refresh.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A written answer view's polling thread, taken before the view stops it. */
    private static Thread poll(View view) {
        // Reflection ties the test to the field name mPollThread; renaming the field makes
        // getField fail at run time.
        return ReflectionHelpers.getField(view, "mPollThread");
    }

    /** Waits until the polling threads have ended, then runs the last refresh each of them sent. */
    private void ended(Thread... polls) {
        // A null entry would throw here in Thread::isAlive, so poll must have returned a thread
        // for each view.
        app.waitFor(() -> Arrays.stream(polls).noneMatch(Thread::isAlive));
        // Once the threads are gone nothing more is posted, so one idle runs their last refreshes
        // and leaves the views settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int backgroundOf(View view) {
        // Compares backgrounds by the drawable resource Robolectric records they were created
        // from, since every inflation makes a new drawable object.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void singleChoice() {
        // answer_num 4 gives the options A to D; the page address goes in topic_html.
        KnowledgeDto kdto = question("{exerciseId:'11', answer:'A', answer_num:'4', topic_html:'" + page(app, "single") + "'}");
        MySingleParent view = new MySingleParent(host, kdto, "1", "0", "");
        assertEquals(page(app, "single"), loaded(view, R.id.wbContent));

        // onClickForAnswer is called directly with the button and returns the answer at once; no
        // click event is dispatched.
        EnglishAnswer answer = view.onClickForAnswer(view.findViewById(R.id.btnA));
        assertEquals("A", answer.getAnswer());
        assertEquals(Const.RESULT_RIGHT, answer.getResult());
    }

    @Test
    public void multipleChoice() {
        KnowledgeDto kdto = question("{exerciseId:'12', answer:'B,D', answer_num:'4', topic_html:'" + page(app, "multiple") + "'}");
        MultFillSubmit2 view = new MultFillSubmit2(host, kdto, "");
        assertEquals(page(app, "multiple"), loaded(view, R.id.wbContent));

        // Only B of the right B,D is chosen, so the answer B is wrong: a partial choice earns
        // nothing.
        view.findViewById(R.id.btnB).performClick();
        EnglishAnswer answer = view.onMultSubmitClick();
        assertEquals("B", answer.getAnswer());
        assertEquals(Const.RESULT_WRONG, answer.getResult());
    }

    @Test
    public void trueOrFalse() {
        // Answer 2 means false, so rbno is the right choice.
        KnowledgeDto kdto = question("{exerciseId:'13', answer:'2', topic_html:'" + page(app, "judge") + "'}");
        JudgeParent view = new JudgeParent(host, kdto);
        assertEquals(page(app, "judge"), loaded(view, R.id.wbContent));

        view.findViewById(R.id.rbno).performClick();
        assertEquals("2", view.getEnglishAnswer().getAnswer());
        assertEquals(Const.RESULT_RIGHT, view.getEnglishAnswer().getResult());
    }

    @Test
    public void fillInTheBlanks() {
        KnowledgeDto kdto = question("{exerciseId:'14', answer_num:'2', blankTrueAnswerList:['cat','dog'], topic_html:'" + page(app, "blank") + "'}");
        MyBlankParent view = new MyBlankParent(host, kdto, "4", "0", "");
        // The blank view loads its page into wbSubQuestion rather than wbContent.
        assertEquals(page(app, "blank"), loaded(view, R.id.wbSubQuestion));
        AppRule.shownButtonsHandled(view);

        fill(view, "cat", "dog");
        // getEnglishAnswer1 joins the blanks with #, the format isTrueAnswer takes for type 4,
        // while getEnglishAnswer in AnswerRulesTest joins them with commas.
        EnglishAnswer answer = view.getEnglishAnswer1();
        assertEquals("cat#dog", answer.getAnswer());
        assertEquals(Const.RESULT_RIGHT, answer.getResult());
    }

    @Test
    public void groupOfSubQuestions() {
        String page = page(app, "group");
        // Two sub-questions: a single choice (type 1, answer B, three options) and one blank (type
        // 4, cat). Each html is the group page plus a fragment.
        KnowledgeDto kdto = question("{exerciseId:'15', fenlei:'1', topic_html:'" + page + "', englishSubList:["
                + "{id:'151', question_type:'1', answer:'B', answer_num:'3', html:'" + page + "#1'},"
                + "{id:'152', question_type:'4', answer_num:'1', blankTrueAnswerList:['cat'], html:'" + page + "#2'}]}");
        All_Blank view = new All_Blank(host, kdto, 0, "", "1001", "r1");
        assertEquals(page, loaded(view, R.id.wbContent));

        // Sub-question views are tagged with their index, 0 and 1 here, and are found by that tag.
        view.findViewWithTag(0).findViewById(R.id.btnB).performClick();
        fill(view.findViewWithTag(1), "cat");
        List<EnglishAnswer> answers = view.getEnglishAnswerList();
        assertEquals("B", answers.get(0).getAnswer());
        assertEquals("cat", answers.get(1).getAnswer());
        // The group is right only because both sub-answers are right.
        assertEquals(Const.RESULT_RIGHT, view.getResult());
    }

    /** A group with no saved answer list (null) builds its views; a group built after it does not take its answers. */
    @Test
    public void groupsWithoutSavedAnswersKeepTheirOwnAnswers() {
        String page = page(app, "group");
        All_Blank view = new All_Blank(host, question("{exerciseId:'15', fenlei:'1', englishAnswerList:null, topic_html:'" + page
                + "', englishSubList:[{id:'151', question_type:'1', answer:'B', answer_num:'3', html:'" + page + "#1'},"
                + "{id:'152', question_type:'4', answer_num:'1', blankTrueAnswerList:['cat'], html:'" + page + "#2'}]}"), 0, "", "1001", "r1");
        // next is built with the int argument 1 where view has 0, and with the same user and r1
        // values, so any answers shared between groups would show up in it.
        All_Blank next = new All_Blank(host, question("{exerciseId:'16', fenlei:'1', topic_html:'" + page
                + "', englishSubList:[{id:'161', question_type:'1', answer:'A', answer_num:'3', html:'" + page + "#1'}]}"), 1, "", "1001", "r1");

        view.findViewWithTag(0).findViewById(R.id.btnB).performClick();
        fill(view.findViewWithTag(1), "cat");
        // B is clicked in next after view is answered, yet view must still report only its own B
        // and cat.
        next.findViewWithTag(0).findViewById(R.id.btnB).performClick();
        List<EnglishAnswer> answers = view.getEnglishAnswerList();
        assertEquals(2, answers.size());
        // getAnswers lists id:answer pairs joined by commas, in sub-question order.
        assertEquals("151:B,152:cat", view.getAnswers());
        assertEquals(Const.RESULT_RIGHT, view.getResult());
        // Called for next just as it was for view before reading getAnswers and getResult; the
        // list it returns is not checked.
        next.getEnglishAnswerList();
        // 161 was answered B against the right answer A, so next is wrong.
        assertEquals("161:B", next.getAnswers());
        assertEquals(Const.RESULT_WRONG, next.getResult());
        // The list taken from view earlier still holds cat after next was built and answered.
        assertEquals("cat", answers.get(1).getAnswer());
    }

    /** A group or a listening question with no sub-question that gets an answer view collects nothing, and says so. */
    @Test
    public void questionsWithoutAnswerViewsCollectNothing() {
        String page = page(app, "group");
        // An empty fenlei and only a blank sub-question.
        All_Blank group = new All_Blank(host, question("{exerciseId:'15', fenlei:'', topic_html:'" + page
                + "', englishSubList:[{id:'152', question_type:'4', answer_num:'1', blankTrueAnswerList:['cat'], html:'" + page + "#2'}]}"),
                0, "", "1001", "r1");
        // The answer list still has one entry, while getQids is empty.
        assertEquals(1, group.getEnglishAnswerList().size());
        assertEquals("", group.getQids());

        String sound = app.server.url() + "files/questions/listening.mp3";
        // Registers 30 s of media with no preparation delay for the sound address; Robolectric's
        // MediaPlayer throws on a data source with no registered media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // A type-3 sub-question; per the test's name, no sub-question here gets an answer view.
        Audio listening = new Audio(host, question("{exerciseId:'16', topic_pic:'" + sound + "', topic_html:'" + page(app, "listening")
                + "', englishSubList:[{id:'162', question_type:'3', answer:'1', html:'" + page(app, "listening") + "#1'}]}"), "");
        assertEquals(1, listening.getEnglishAnswerList().size());
        assertEquals("", listening.getQids());
        // Nothing was answered, so the question is not complete.
        assertFalse(listening.getComplete());
    }

    /** A blank left empty is saved as (空) and comes back empty; a paper entry's blanks build with nothing saved. */
    @Test
    public void anEmptyBlankComesBackEmpty() {
        // A student_answer of (空) is the stored marker for a blank left empty.
        MyBlankParent single = new MyBlankParent(host, question("{exerciseId:'14', answer_num:'1', student_answer:'(空)', "
                + "blankTrueAnswerList:['cat'], topic_html:'" + page(app, "blank") + "'}"), "4", "0", "");
        EnglishAnswer answer = single.getEnglishAnswer1();
        assertEquals("(空)", answer.getAnswer());
        // The marker comes back as the answer text, but it does not count as complete.
        assertFalse(answer.getComplete());

        String page = page(app, "group");
        All_Blank group = new All_Blank(host, question("{exerciseId:'15', fenlei:'1', englishAnswerList:[{answer:'(空)'}], topic_html:'" + page
                + "', englishSubList:[{id:'152', question_type:'4', answer_num:'1', blankTrueAnswerList:['cat'], html:'" + page + "#2'}]}"),
                0, "", "1001", "r1");
        // Inside a group, the saved (空) must leave the EditText empty rather than showing the
        // marker.
        assertEquals("", ((EditText) ((LinearLayout) group.findViewWithTag(0).findViewById(R.id.llEdit)).getChildAt(0)).getText().toString());
        assertFalse(group.getEnglishAnswerList().get(0).getComplete());

        // Gson parses leniently by default, so the single-quoted JSON here works without
        // question()'s replacement.
        RenWuTaPaperDto.ListBean paper = new Gson().fromJson("{id:'31', answer_num:'1', blankTrueAnswerList:['cat'], html:'"
                + page(app, "blank") + "'}", RenWuTaPaperDto.ListBean.class);
        // With a null parent, filling cat is judged right, and the answer carries the entry's id,
        // 31.
        MyBlankParent paperBlank = new MyBlankParent(host, paper, "4", "12", null, 0, "");
        fill(paperBlank, "cat");
        assertEquals("31", paperBlank.getEnglishAnswer1().getExerciseId());
        assertEquals(Const.RESULT_RIGHT, paperBlank.getEnglishAnswer1().getResult());
    }

    /** A written question of a task paper or a knowledge point shows its page and takes 不会. */
    @Test
    public void writtenQuestionsOfEveryKindAreShown() {
        String page = page(app, "writing");
        KnowledgeDto kdto = question("{exerciseId:'19', answer_num:'1', topic_html:'" + page + "'}");
        WrongSubmit1 point = new WrongSubmit1(host, kdto, "0", "", -1, 2, kdto, "", "1001", "r1");
        assertEquals(page, loaded(point, R.id.webview_selfs));
        // Pressing btn_picture_submit_no alone marks the answer complete.
        point.findViewById(R.id.btn_picture_submit_no).performClick();
        assertEquals("19", point.getEnglishAnswer().getExerciseId());
        assertTrue(point.getEnglishAnswer().getComplete());

        RenWuTaPaperDto.ListBean paper = new Gson().fromJson("{id:'32', answer_num:'1', html:'" + page + "'}", RenWuTaPaperDto.ListBean.class);
        WrongSubmit1 paperView = new WrongSubmit1(host, paper, "12", "", -1, 3, "12", "1001", "r1");
        assertEquals(page, loaded(paperView, R.id.webview_selfs));
        paperView.findViewById(R.id.btn_picture_submit_no).performClick();
        // After 不会, the input button's background becomes btn_update_answer, the drawable that the
        // polling test expects once an answer is present.
        assertEquals(R.drawable.btn_update_answer, backgroundOf(paperView.findViewById(R.id.btnInputAnswer)));
    }

    /** Sub-questions (page 1, 12th) and (page 11, 2nd) of one task keep their own written answers. */
    @Test
    public void writtenSubQuestionsKeepTheirOwnAnswers() throws Exception {
        // The user id is stored before the views are built so that they see user 1001.
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, 0).edit().putString("userID", "1001").commit();
        KnowledgeDto kdto = question("{exerciseId:'19', fenlei:'2', topic_html:'" + page(app, "writing") + "', englishSubList:["
                + "{id:'191', question_type:'4', answer_num:'1', html:'" + page(app, "writing") + "'}]}");
        // Both views share the same sub-question object and differ only in their two int
        // arguments, so only those numbers keep their answers apart.
        WrongSubmit1 first = new WrongSubmit1(host, kdto.getEnglishSubList().get(0), "1", "", 12, 1, kdto, "", "1001", "r1");
        WrongSubmit1 other = new WrongSubmit1(host, kdto.getEnglishSubList().get(0), "1", "", 2, 11, kdto, "", "1001", "r1");

        typeAnswer(host, first, "My mother is a teacher.");
        // Waits until first's own poll has picked up the typed answer.
        app.waitFor(() -> "My mother is a teacher.".equals(first.getEnglishAnswer().getAnswer()));
        // One more round gives other's poll the chance to take first's answer by mistake before
        // checking that it stayed empty.
        pollRound();
        assertEquals("", other.getEnglishAnswer().getAnswer());
    }

    /** Written answer views poll for answers only while shown: not once removed or their screen finishes, again when shown again. */
    @Test
    public void writtenAnswerViewsPollOnlyWhileShown() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, 0).edit().putString("userID", "1001").commit();
        KnowledgeDto kdto = question("{exerciseId:'19', fenlei:'2', answer_num:'1', topic_html:'" + page(app, "writing") + "', englishSubList:["
                + "{id:'191', question_type:'4', answer_num:'1', html:'" + page(app, "writing") + "'}]}");
        WrongSubmit1 sub = new WrongSubmit1(host, kdto.getEnglishSubList().get(0), "1", "", 0, 1, kdto, "", "1001", "r1");
        WrongSubmit whole = new WrongSubmit(host, kdto, "0", "", "r1", "1001", 2);
        LinearLayout shown = new LinearLayout(host);
        // Attaching the views to the host's content makes them shown, which starts their polls.
        host.setContentView(shown);
        shown.addView(sub);
        shown.addView(whole);

        // Captures both threads before the views are removed, so the test can wait for exactly
        // these to end.
        Thread[] polls = {poll(sub), poll(whole)};
        shown.removeAllViews();
        ended(polls);
        // Answers typed while the views are detached must not arrive: after a full round sub is
        // still empty, and whole keeps btn_input_answernew.
        typeAnswer(host, sub, "a dog");
        typeAnswer(host, whole, "a cat");
        pollRound();
        assertEquals("", sub.getEnglishAnswer().getAnswer());
        assertEquals(R.drawable.btn_input_answernew, backgroundOf(whole.findViewById(R.id.btnInputAnswer)));

        // Attaching the views again starts new polls, which must pick up the answers typed while
        // detached.
        shown.addView(sub);
        shown.addView(whole);
        app.waitFor(() -> "a dog".equals(sub.getEnglishAnswer().getAnswer())
                && backgroundOf(whole.findViewById(R.id.btnInputAnswer)) == R.drawable.btn_update_answer);

        // These are new threads; the first ones have already ended.
        polls = new Thread[] {poll(sub), poll(whole)};
        // Finishing the host must stop the polls even though the views stay attached.
        host.finish();
        ended(polls);
        typeAnswer(host, sub, "a cow");
        pollRound();
        // Still "a dog": the answer typed after finish never reached sub.
        assertEquals("a dog", sub.getEnglishAnswer().getAnswer());
    }

    @Test
    public void listening() {
        String sound = app.server.url() + "files/questions/listening.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(30000, 0));
        KnowledgeDto kdto = question("{exerciseId:'16', topic_pic:'" + sound + "', topic_html:'" + page(app, "listening") + "', englishSubList:["
                + "{id:'161', question_type:'1', answer:'C', answer_num:'3', html:'" + page(app, "listening") + "#1'}]}");
        Audio view = new Audio(host, kdto, "");
        assertEquals(page(app, "listening"), loaded(view, R.id.wbContent));
        AppRule.shownButtonsHandled(view);

        // Audio tags its single-choice sub-view with the string mysingleparent, not with an index.
        view.findViewWithTag("mysingleparent").findViewById(R.id.btnA).performClick();
        assertEquals("A", view.getEnglishAnswerList().get(0).getAnswer());
        // A is wrong against C, yet the question is complete: complete means answered, not right.
        assertEquals(Const.RESULT_WRONG, view.getResult());
        assertTrue(view.getComplete());
    }

    @Test
    public void video() {
        String film = app.server.url() + "files/questions/video.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(film), new ShadowMediaPlayer.MediaInfo(30000, 0));
        KnowledgeDto kdto = question("{exerciseId:'17', topic_pic:'" + film + "', topic_html:'" + page(app, "video") + "', englishSubList:["
                + "{id:'171', question_type:'3', answer:'1', html:'" + page(app, "video") + "#1'}]}");
        Video view = new Video(host, kdto, "");
        assertEquals(page(app, "video"), loaded(view, R.id.wbContent));
        // Lets the player's posted preparation run before play is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        view.getPlayOp().performClick();
        assertTrue(view.getPlayer().isPlaying());

        // The judge sub-view is tagged 0; rbyes stores 1, which matches answer 1.
        view.findViewWithTag(0).findViewById(R.id.rbyes).performClick();
        assertEquals("1", view.getEnglishAnswerList().get(0).getAnswer());
        assertEquals(Const.RESULT_RIGHT, view.getResult());
    }

    @Test
    public void twoLevelQuestion() {
        String page = page(app, "double");
        // A type-2 multiple choice with answer A,C over three options, then a blank expecting
        // sunny.
        KnowledgeDto kdto = question("{exerciseId:'18', fenlei:'1', topic_html:'" + page + "', englishSubList:["
                + "{id:'181', question_type:'2', answer:'A,C', answer_num:'3', html:'" + page + "#1'},"
                + "{id:'182', question_type:'4', answer_num:'1', blankTrueAnswerList:['sunny'], html:'" + page + "#2'}]}");
        MyDoubleParent view = new MyDoubleParent(host, kdto);
        assertEquals(page, loaded(view, R.id.wbContent));

        view.findViewWithTag(0).findViewById(R.id.btnA).performClick();
        view.findViewWithTag(0).findViewById(R.id.btnC).performClick();
        // rainy makes the blank wrong.
        fill(view.findViewWithTag(1), "rainy");
        List<EnglishAnswer> answers = view.getmEnglishAnswers();
        assertEquals(Const.RESULT_RIGHT, answers.get(0).getResult());
        assertEquals(Const.RESULT_WRONG, answers.get(1).getResult());
        assertTrue(view.getComplete());
        // One wrong sub-answer makes the whole question wrong, while it is complete because both
        // sub-questions were answered.
        assertEquals(Const.RESULT_WRONG, view.getResult());
    }
}
