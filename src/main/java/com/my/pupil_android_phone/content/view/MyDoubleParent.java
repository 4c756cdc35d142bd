/*
 * Shows a stem with several sub-questions, using All_Blank's layout and answer list. The question
 * counts as done once any one sub-question's answer is complete.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;

import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;

import java.util.List;

/**
 * 二级题：题干下带若干小题，与 All_Blank 相同
 */
public class MyDoubleParent extends All_Blank {

    public MyDoubleParent(Context context, KnowledgeDto kdto) {
        super(context, kdto, 0, "", "", "");
    }

    public List<EnglishAnswer> getmEnglishAnswers() {
        return getEnglishAnswerList();
    }

    /**
     * 与 Audio 相同，做了一道小题就算完成
     */
    public boolean getComplete() {
        // Checks the answers in list order and stops at the first complete one. An empty list
        // gives false.
        for (EnglishAnswer englishAnswer : getEnglishAnswerList()) {
            if (englishAnswer.getComplete()) {
                return true;
            }
        }
        return false;
    }
}
