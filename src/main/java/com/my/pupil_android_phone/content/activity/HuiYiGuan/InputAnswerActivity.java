/*
 * Opens InputAnswerActivity2 as if from the training room, so its callers read the answer under
 * result code 1.
 */
package com.my.pupil_android_phone.content.activity.HuiYiGuan;

import android.os.Bundle;

import com.my.pupil_android_phone.content.util.Const;

/**
 * The input screen under the name its older callers use (WrongQuestionRedoActivity). They read the
 * answer back under result code 1, the code InputAnswerActivity2 returns for the training room
 * ("LGF"), so it is opened as from there.
 */
public class InputAnswerActivity extends InputAnswerActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only super.onCreate sees "LGF". The caller's value is put back afterwards, so later
        // screens reading Const.YUWEN_WHERE_FROM still see it.
        String from = Const.YUWEN_WHERE_FROM;
        Const.YUWEN_WHERE_FROM = "LGF";
        super.onCreate(savedInstanceState);
        Const.YUWEN_WHERE_FROM = from;
    }
}
