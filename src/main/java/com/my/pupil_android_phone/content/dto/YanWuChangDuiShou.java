/*
 * Opponent record, read only through getters.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * 随机匹配到的对手：姓名、学校、擅长、头像地址和胜率（如 "60%"）。
 */
public class YanWuChangDuiShou {
    private String student_name;
    private String schoolname;
    private String shanchang;
    /**
     * pic and rank start as empty strings, so a reply without them gives "" rather than null; the
     * other three fields have no default and stay null.
     */
    private String pic = "";
    private String rank = "";

    public String getStudent_name() {
        return student_name;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getShanchang() {
        return shanchang;
    }

    public String getPic() {
        return pic;
    }

    public String getRank() {
        return rank;
    }
}
