/*
 * success is a public field read directly, while all and over are private with getters; all three
 * are strings.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * PK 任务的完成情况（370）：all 任务的人数，over 已完成的人数。
 */
public class PKFinishNum {
    public String success;
    private String all;
    private String over;

    public String getAll() {
        return all;
    }

    public String getOver() {
        return over;
    }
}
