/*
 * A read-only page holder: both counts arrive as strings, and renwuList holds RenWuItemData
 * entries, or null when the reply omits it.
 */
package com.my.pupil_android_phone.content.dto;

import java.util.ArrayList;

/**
 * 任务塔一页的任务（53）：num 所选科目的任务总数，finishNum 已完成数，renwuList 本页的任务（每页最多 7 条）。
 */
public class RenWuListData {
    private String num;
    private String finishNum;
    private ArrayList<RenWuItemData> renwuList;

    public String getNum() {
        return num;
    }

    public String getFinishNum() {
        return finishNum;
    }

    public ArrayList<RenWuItemData> getRenwuList() {
        return renwuList;
    }
}
