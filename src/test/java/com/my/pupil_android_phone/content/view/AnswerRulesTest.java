package com.my.pupil_android_phone.content.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the question views' right and wrong rest on. */
@RunWith(RobolectricTestRunner.class)
public class AnswerRulesTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void isTrueAnswerTakesTheFormatEachViewGives() {
        assertNotEquals("", Utils.isTrueAnswer("1", "B"));
        assertNotEquals("", Utils.isTrueAnswer("1", "空"));
        assertNotEquals("", Utils.isTrueAnswer("2", "B,D"));
        assertNotEquals("", Utils.isTrueAnswer("3", "2"));
        assertNotEquals("", Utils.isTrueAnswer("4", "cat#(空)#dog"));
        assertEquals("nothing answered", "", Utils.isTrueAnswer("1", ""));
    }

    @Test
    public void blanksAreTrimmedComparedCaseByCaseAndEmptyOnesMarked() {
        MyBlankParent view = new MyBlankParent(host, QuestionViewsTest.question(
                "{exerciseId:'21', answer_num:'2', blankTrueAnswerList:['cat','dog'], topic_html:''}"), "4", "0", "");
        QuestionViewsTest.fill(view, " cat ", "");
        EnglishAnswer answer = view.getEnglishAnswer();
        assertEquals("cat,(空)", answer.getAnswer());
        assertEquals(Const.RESULT_WRONG, answer.getResult());
        assertTrue("one blank filled is an answer", answer.getComplete());

        QuestionViewsTest.fill(view, " cat ", "Dog");
        assertEquals(Const.RESULT_WRONG, view.getEnglishAnswer().getResult());
        QuestionViewsTest.fill(view, " cat ", "dog");
        assertEquals(Const.RESULT_RIGHT, view.getEnglishAnswer().getResult());
    }

    @Test
    public void judgeIsOneForTrueTwoForFalseAndAGuessIsTheOtherOne() {
        JudgeParent view = new JudgeParent(host, QuestionViewsTest.question("{exerciseId:'22', answer:'2', topic_html:''}"), "0", "");
        view.findViewById(R.id.btnMeng).performClick();
        assertEquals("1", view.getEnglishAnswer().getAnswer());
        assertEquals(Const.RESULT_WRONG, view.getEnglishAnswer().getResult());

        view.findViewById(R.id.rbno).performClick();
        assertEquals(Const.RESULT_RIGHT, view.getEnglishAnswer().getResult());
    }

    @Test
    public void multipleChoiceAnswerIsInOptionOrderWhateverTheClickOrder() {
        MultFillSubmit2 view = new MultFillSubmit2(host, QuestionViewsTest.question(
                "{exerciseId:'23', answer:'B,D', answer_num:'4', topic_html:''}"), "");
        view.findViewById(R.id.btnD).performClick();
        view.findViewById(R.id.btnB).performClick();
        EnglishAnswer answer = view.onMultSubmitClick();
        assertEquals("B,D", answer.getAnswer());
        assertEquals(Const.RESULT_RIGHT, answer.getResult());
    }
}
