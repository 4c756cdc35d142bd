/*
 * state is a public field read directly. The message, the remaining seconds as text and the
 * question list are read through getters and stay null if absent.
 */
package com.my.pupil_android_phone.content.dto;

import java.util.List;

/**
 * PK 任务的题目（369）：state "1" 成功；surplus_time 剩余秒数；list_ppp_pk 题目。
 */
public class RenWuTiMuPPP {
    public String state;
    private String message;
    private String surplus_time;
    private List<KnowledgeDto> list_ppp_pk;

    public String getMessage() {
        return message;
    }

    public String getSurplus_time() {
        return surplus_time;
    }

    public List<KnowledgeDto> getList_ppp_pk() {
        return list_ppp_pk;
    }
}
