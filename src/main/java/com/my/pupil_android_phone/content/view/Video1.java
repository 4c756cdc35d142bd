/*
 * Creates a video question that belongs to no task by passing an empty task type to Video.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;

import com.my.pupil_android_phone.content.dto.KnowledgeDto;

/**
 * 不属于任务的视频题（智能推题），即没有任务类型的 Video
 */
public class Video1 extends Video {

    public Video1(Context context, KnowledgeDto kdto) {
        super(context, kdto, "");
    }
}
