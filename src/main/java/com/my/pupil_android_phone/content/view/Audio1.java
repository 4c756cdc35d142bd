/*
 * Same as Audio with the task type fixed to "", for listening questions that are not part of a
 * task.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;

import com.my.pupil_android_phone.content.dto.KnowledgeDto;

/**
 * 不属于任务的听力题（智能推题），即没有任务类型的 Audio
 */
public class Audio1 extends Audio {

    public Audio1(Context context, KnowledgeDto kdto) {
        super(context, kdto, "");
    }
}
