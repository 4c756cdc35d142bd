/*
 * Builds on All_Blank's answer list for Chinese question groups: for each sub-question where the
 * page recorded a typed answer, the superclass entry is replaced with a new one that carries that
 * text.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;

import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 语文的题组，与 All_Blank 相同；输入过答案的小题换上“修改答案”的按钮
 */
public class All_Blank_YuWen extends All_Blank {

    public All_Blank_YuWen(Context context, KnowledgeDto kdto, int position, String renwutype, String userId, String renwuId) {
        super(context, kdto, position, renwutype, userId, renwuId);
    }

    /**
     * tag 是小题的序号
     */
    public void setBackGround(int tag) {
        ((WrongSubmit1) findViewWithTag(tag)).setBackGround();
    }

    /**
     * 小题的答案；页面记在小题上的输入答案（user_answer）取代书写小题自己的，作答完成与否随之。另建答案，
     * 因为书写小题每 200 ms 从它自己存的答案刷新
     */
    @Override
    public List<EnglishAnswer> getEnglishAnswerList() {
        // Works on a new list and sets new entries, so the superclass's list and its answer
        // objects are left unchanged.
        List<EnglishAnswer> answers = new ArrayList<EnglishAnswer>(super.getEnglishAnswerList());
        for (int i = 0; i < answers.size(); i++) {
            // Index i must refer to the same sub-question in both lists; a sub list shorter than
            // the answers would throw here.
            EnglishSub sub = getKdto().getEnglishSubList().get(i);
            if (sub.getUser_answer() != null) {
                EnglishAnswer typed = new EnglishAnswer();
                typed.setExerciseId(sub.getId());
                typed.setResult(answers.get(i).getResult());
                typed.setAnswer(sub.getUser_answer());
                // The original result is kept; an empty typed answer is marked incomplete, while a
                // null one leaves the original entry in place.
                typed.setComplete(!"".equals(sub.getUser_answer()));
                answers.set(i, typed);
            }
        }
        return answers;
    }
}
