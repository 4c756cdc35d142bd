/*
 * Carries one report-list row as nineteen String fields behind getters, with no setters or
 * constructor, so its values can only arrive by reflection, the way Gson fills objects by field
 * name. Ids, types and the created time all stay text, and parsing or comparing them is left to
 * the reader.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * One row of the archive's report list (diagnosis and task reports), as the server sends it.
 */
public class UpGradeDto {
    /**
     * Field names are the reply's keys as they stand, so renaming a field leaves that value null
     * after parsing; a key the reply lacks also leaves its field null.
     */
    private String id;
    private String courseid;
    private String zhangid;
    private String jieid;
    private String bookid;
    private String bookname;
    private String kids;
    private String charptername;
    private String sectionname;
    private String type;
    private String type2;
    private String created;
    private String renwuName;
    private String renwuType;
    private String businessType;
    private String businessId;
    private String zhenduanType;
    private String url;
    private String url_zhshi;

    public String getId() {
        return id;
    }

    public String getCourseid() {
        return courseid;
    }

    public String getZhangid() {
        return zhangid;
    }

    public String getJieid() {
        return jieid;
    }

    public String getBookid() {
        return bookid;
    }

    public String getBookname() {
        return bookname;
    }

    public String getKids() {
        return kids;
    }

    public String getCharptername() {
        return charptername;
    }

    public String getSectionname() {
        return sectionname;
    }

    public String getType() {
        return type;
    }

    public String getType2() {
        return type2;
    }

    public String getCreated() {
        return created;
    }

    public String getRenwuName() {
        return renwuName;
    }

    public String getRenwuType() {
        return renwuType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getZhenduanType() {
        return zhenduanType;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_zhshi() {
        return url_zhshi;
    }
}
