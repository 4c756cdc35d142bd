/*
 * A read-only holder of a knowledge point's id, last diagnosis time and title as strings; with no
 * setters, these are filled reflectively.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * 一节里的一个知识点：知识点 id、上次诊断的时间（没有诊断过时为 ""）和标题。
 */
public class OrderData {
    private String knowledge_id;
    private String knowledge_time;
    private String title;

    public String getKnowledge_id() {
        return knowledge_id;
    }

    public String getKnowledge_time() {
        return knowledge_time;
    }

    public String getTitle() {
        return title;
    }
}
