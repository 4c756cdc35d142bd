/*
 * Only getters are defined, so the id, title and sections stay null unless filled reflectively,
 * for example by a JSON library.
 */
package com.my.pupil_android_phone.content.dto;

import java.util.List;

/**
 * 慧医馆的一章：章 id、标题和它下面的节（请求 9、15 的回复）。
 */
public class CharpterData {
    private String value;
    private String title;
    private List<SectionData> sectionDataList;

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public List<SectionData> getSectionDataList() {
        return sectionDataList;
    }
}
