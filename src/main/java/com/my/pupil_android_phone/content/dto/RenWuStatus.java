/*
 * success and message are public fields read directly; only html has a getter.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * 任务的状态（371：success "1" 可以继续做）和 PK 报告（372：success "1" 时 html 是报告页）。
 */
public class RenWuStatus {
    public String success;
    public String message;
    private String html;

    public String getHtml() {
        return html;
    }
}
