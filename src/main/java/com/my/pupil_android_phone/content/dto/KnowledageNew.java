/*
 * Holds one string set through its one setter; there is no getter to read it back.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * 英语任务里交过的一个答案（只记下，没有地方读）。
 */
public class KnowledageNew {
    private String student_answer;

    public void setStudent_answer(String student_answer) {
        this.student_answer = student_answer;
    }
}
