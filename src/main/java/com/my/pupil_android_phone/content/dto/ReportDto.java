/*
 * A reply holder where success and message are public fields and the page addresses, level and ids
 * are private with getters only. All values are strings, so success holds text such as "1".
 */
package com.my.pupil_android_phone.content.dto;

/**
 * A report reply: success "1" when the report is ready ("3" a wrong answer, else not yet), with
 * its page (htmlurl, or htmlurl_js for the shared page), level, and the ids qid and did of what
 * was answered and of the report record.
 */
public class ReportDto {
    public String success;
    public String message;
    private String htmlurl;
    private String htmlurl_js;
    private String level;
    private String qid;
    private String did;

    public String getHtmlurl() {
        return htmlurl;
    }

    public String getHtmlurl_js() {
        return htmlurl_js;
    }

    public String getLevel() {
        return level;
    }

    public String getQid() {
        return qid;
    }

    public String getDid() {
        return did;
    }
}
