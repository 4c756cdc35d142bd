/*
 * Holds one task resource with a getter and setter per field; which locator a reader uses, cc_id
 * or cdn_url, depends on flag as listed below.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * 任务的一个资源：flag "1" 视频（cc_id），"2" 音频、"3" 文档、"4" 图片（cdn_url）。
 */
public class VideosYuXi {
    private String cc_id;
    private String cdn_url;
    private String name;
    private String id;
    /**
     * flag is text, so it is compared as "1" to "4"; null or any other value matches none of the
     * listed kinds.
     */
    private String flag;

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    public String getCdn_url() {
        return cdn_url;
    }

    public void setCdn_url(String cdn_url) {
        this.cdn_url = cdn_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
