/*
 * Gives the practice-hall screens their own multiple-fill question type, built exactly as
 * MultFillSubmit from the same context, knowledge and task type.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;

import com.my.pupil_android_phone.content.dto.KnowledgeDto;

/**
 * 演武场的多选题，与 MultFillSubmit 相同
 */
public class MultFillSubmit_ForYanWuChang extends MultFillSubmit {

    public MultFillSubmit_ForYanWuChang(Context _c, KnowledgeDto _kdto, String _renwutype) {
        super(_c, _kdto, _renwutype);
    }
}
