/*
 * PK record, read only through getters.
 */
package com.my.pupil_android_phone.content.dto;

import java.util.ArrayList;

/**
 * 一场 PK：PK 赛 id、限时（分钟）和本场的题目。
 */
public class YanWuChangPK {
    private String pksai_id;
    private String time;
    /**
     * The list starts empty, so a reply without questions yields a zero-length list, not null; the
     * getter returns this same list, not a copy.
     */
    private ArrayList<KnowledgeDto> knowledgeDtoArrayList = new ArrayList<KnowledgeDto>();

    public String getPksai_id() {
        return pksai_id;
    }

    public String getTime() {
        return time;
    }

    public ArrayList<KnowledgeDto> getKnowledgeDtoArrayList() {
        return knowledgeDtoArrayList;
    }
}
