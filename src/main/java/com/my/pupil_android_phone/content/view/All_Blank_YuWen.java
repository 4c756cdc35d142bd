package com.my.pupil_android_phone.content.view;

import android.content.Context;

import com.my.pupil_android_phone.content.dto.KnowledgeDto;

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
}
