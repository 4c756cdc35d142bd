/*
 * Pins down the answer rules that the question views share, with Robolectric running each view on
 * a plain activity. It covers how Utils.isTrueAnswer treats each view's answer format, and how the
 * blank, judge and choice views turn typing or clicks into an answer string and a right or wrong
 * result. It also covers how views built from a parent question, a task paper entry or a
 * sub-question restore saved answers. Questions come from single-quoted JSON through Gson, by way
 * of QuestionViewsTest.question or the local from helper.
 */
package com.my.pupil_android_phone.content.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the question views' right and wrong rest on. */
@RunWith(RobolectricTestRunner.class)
public class AnswerRulesTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * set-up activity to host its views.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void isTrueAnswerTakesTheFormatEachViewGives() {
        // The first argument is the question type as the JSON's question_type uses it: 1 takes a
        // letter or the (空) marker, 2 comma-joined letters, 3 a judge code, and 4 blanks joined by
        // #. Each of these is expected to be judged, that is, to give a non-empty result.
        assertNotEquals("", Utils.isTrueAnswer("1", "B"));
        assertNotEquals("", Utils.isTrueAnswer("1", "空"));
        assertNotEquals("", Utils.isTrueAnswer("2", "B,D"));
        assertNotEquals("", Utils.isTrueAnswer("3", "2"));
        assertNotEquals("", Utils.isTrueAnswer("4", "cat#(空)#dog"));
        // An empty answer is the one input expected to give the empty string, meaning not judged
        // at all.
        assertEquals("nothing answered", "", Utils.isTrueAnswer("1", ""));
    }

    @Test
    public void blanksAreTrimmedComparedCaseByCaseAndEmptyOnesMarked() {
        // Two blanks whose right answers are cat and dog; the page is left empty because only the
        // judging matters here.
        MyBlankParent view = new MyBlankParent(host, QuestionViewsTest.question(
                "{exerciseId:'21', answer_num:'2', blankTrueAnswerList:['cat','dog'], topic_html:''}"), "4", "0", "");
        // The spaces around cat are expected to be trimmed and the empty second blank to be stored
        // as (空). getEnglishAnswer joins the blanks with a comma, giving cat,(空).
        QuestionViewsTest.fill(view, " cat ", "");
        EnglishAnswer answer = view.getEnglishAnswer();
        assertEquals("cat,(空)", answer.getAnswer());
        assertEquals(Const.RESULT_WRONG, answer.getResult());
        // Complete needs only one filled blank, even though the result is wrong.
        assertTrue("one blank filled is an answer", answer.getComplete());

        // Dog against dog stays wrong, so the comparison is case-sensitive, while the spaces
        // around cat still do not matter.
        QuestionViewsTest.fill(view, " cat ", "Dog");
        assertEquals(Const.RESULT_WRONG, view.getEnglishAnswer().getResult());
        QuestionViewsTest.fill(view, " cat ", "dog");
        assertEquals(Const.RESULT_RIGHT, view.getEnglishAnswer().getResult());
    }

    @Test
    public void judgeIsOneForTrueTwoForFalseAndAGuessIsTheOtherOne() {
        // Answer 2 means false. Clicking btnMeng, which the test's name calls a guess, is expected
        // to store 1, the other value, so a guess always counts as wrong.
        JudgeParent view = new JudgeParent(host, QuestionViewsTest.question("{exerciseId:'22', answer:'2', topic_html:''}"), "0", "");
        view.findViewById(R.id.btnMeng).performClick();
        assertEquals("1", view.getEnglishAnswer().getAnswer());
        assertEquals(Const.RESULT_WRONG, view.getEnglishAnswer().getResult());

        // Clicking rbno afterwards replaces the guess with 2, which matches the answer.
        view.findViewById(R.id.rbno).performClick();
        assertEquals(Const.RESULT_RIGHT, view.getEnglishAnswer().getResult());
    }

    @Test
    public void multipleChoiceAnswerIsInOptionOrderWhateverTheClickOrder() {
        // answer_num 4 gives the options A to D.
        MultFillSubmit2 view = new MultFillSubmit2(host, QuestionViewsTest.question(
                "{exerciseId:'23', answer:'B,D', answer_num:'4', topic_html:''}"), "");
        // D is clicked before B, yet the answer is expected in option order, B,D, which is the
        // form the right answer is stored in.
        view.findViewById(R.id.btnD).performClick();
        view.findViewById(R.id.btnB).performClick();
        EnglishAnswer answer = view.onMultSubmitClick();
        assertEquals("B,D", answer.getAnswer());
        assertEquals(Const.RESULT_RIGHT, answer.getResult());
    }

    /** Like QuestionViewsTest.question, for the other classes the server sends. */
    private static <T> T from(String json, Class<T> type) {
        // Every single quote becomes a double quote before parsing, so JSON written for this
        // helper cannot hold an apostrophe inside a value.
        return new Gson().fromJson(json.replace('\'', '"'), type);
    }

    @Test
    public void judgeGuessOnTheKnowledgeOnlyViewIsTheWrongAnswer() {
        // Built with the question alone, the view still stores the opposite of answer 2 for a
        // guess.
        JudgeParent view = new JudgeParent(host, QuestionViewsTest.question("{exerciseId:'24', answer:'2', topic_html:''}"));
        view.findViewById(R.id.btnMeng).performClick();
        assertEquals("1", view.getEnglishAnswer().getAnswer());
        assertEquals(Const.RESULT_WRONG, view.getEnglishAnswer().getResult());
    }

    @Test
    public void judgeWithAParentQuestionBuildsForAQuestionOrAPaper() {
        // englishAnswerList holds the saved answer 1, which is expected to come back and be judged
        // right against answer 1.
        KnowledgeDto kdto = QuestionViewsTest.question("{exerciseId:'25', answer:'1', topic_html:'', englishAnswerList:[{answer:'1'}]}");
        // The same object is passed as the question and as its parent; the answer carries that
        // question's exerciseId, 25.
        EnglishAnswer answer = new JudgeParent(host, kdto, "0", kdto, 0).getEnglishAnswer();
        assertEquals("25", answer.getExerciseId());
        assertEquals(Const.RESULT_RIGHT, answer.getResult());

        // A paper entry uses id and html where a question uses exerciseId and topic_html. Its id,
        // 26, becomes the answer's exerciseId, and the result is expected to be wrong against
        // answer 2.
        RenWuTaPaperDto.ListBean paper = from("{id:'26', answer:'2', html:''}", RenWuTaPaperDto.ListBean.class);
        answer = new JudgeParent(host, paper, "12", kdto, 0, "").getEnglishAnswer();
        assertEquals("26", answer.getExerciseId());
        assertEquals(Const.RESULT_WRONG, answer.getResult());
    }

    @Test
    public void noteChoiceAnswersIntoTheQuestionItWasBuiltFor() {
        KnowledgeDto kdto = QuestionViewsTest.question("{exerciseId:'27', answer:'A', answer_num:'4', topic_html:'', englishAnswerList:[{answer:''}]}");
        MySingleParent view = new MySingleParent(host, kdto, "1", "0", null, 0, "");
        // assertSame checks identity: getKdto on an option button must return the very object
        // passed in, so anything noted goes into that instance.
        assertSame(kdto, view.getKdto(view.findViewById(R.id.btnA)));
    }

    @Test
    public void trueOrFalseSubQuestionGetsItsStoredAnswerBack() {
        // A type-3 (true or false) sub-question shown through the single-choice view with two
        // options.
        EnglishSub sub = from("{id:'281', question_type:'3', answer:'2', answer_num:'2', html:''}", EnglishSub.class);
        KnowledgeDto kdto = QuestionViewsTest.question("{exerciseId:'28', topic_html:'', englishAnswerList:[{answer:'2'}]}");
        MySingleParent view = new MySingleParent(host, sub, "13", "0", kdto, 0, "");
        // The parent's saved answer 2 is expected to check btnB, the second option, and to be
        // judged right against the sub-question's answer 2.
        assertTrue(((RadioButton) view.findViewById(R.id.btnB)).isChecked());
        assertEquals("2", view.getEnglishAnswer().getAnswer());
        assertEquals(Const.RESULT_RIGHT, view.getEnglishAnswer().getResult());
    }

    @Test
    public void storedMultipleChoiceAnswerUpToHComesBackInOptionOrder() {
        // answer_num 8 gives the options A to H. The stored student_answer B,H tests that the last
        // option, H, also comes back in option order.
        EnglishAnswer answer = new MultFillSubmit(host, QuestionViewsTest.question(
                "{exerciseId:'29', answer:'B,H', answer_num:'8', student_answer:'B,H', topic_html:''}"), "").getEnglishAnswer();
        assertEquals("B,H", answer.getAnswer());
        assertEquals(Const.RESULT_RIGHT, answer.getResult());

        // For a sub-question, the stored answer comes from the parent's englishAnswerList, since
        // the sub-question has no student_answer field.
        EnglishSub sub = from("{id:'301', answer:'B,H', answer_num:'8', html:''}", EnglishSub.class);
        KnowledgeDto kdto = QuestionViewsTest.question("{exerciseId:'30', topic_html:'', englishAnswerList:[{answer:'B,H'}]}");
        assertEquals("B,H", new MultFillSubmit2(host, sub, kdto, 0, "").onMultSubmitClick().getAnswer());

        // A paper entry carries its stored answer in student_answer, the same as a knowledge
        // question.
        RenWuTaPaperDto.ListBean paper = from("{id:'31', answer:'B,H', answer_num:'8', student_answer:'B,H', html:''}", RenWuTaPaperDto.ListBean.class);
        assertEquals("B,H", new MultFillSubmit2(host, paper, "").onMultSubmitClick().getAnswer());
    }
}
