package com.my.pupil_android_phone.content.dto;

/**
 * 上一题的记录；英语任务界面只有一个没用到的这种列表字段。
 */
public class LastQuestionClass {
}
