/*
 * A read-only holder of a section's id, title, parent chapter id and knowledge points.
 * getOrderDataList returns the stored list itself, so removing entries from it changes this
 * section.
 */
package com.my.pupil_android_phone.content.dto;

import java.util.List;

/**
 * 一章里的一节：节 id、标题、所属章的 id 和节里的知识点（列表可改，界面会删掉不能诊断的知识点）。
 */
public class SectionData {
    private String value;
    private String title;
    private String parentid;
    private List<OrderData> orderDataList;

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getParentid() {
        return parentid;
    }

    public List<OrderData> getOrderDataList() {
        return orderDataList;
    }
}
