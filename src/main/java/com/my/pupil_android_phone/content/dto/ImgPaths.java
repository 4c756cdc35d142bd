/*
 * A reply holder with getters only: state as text and data as the list of image addresses. Both
 * stay null when the reply omits them.
 */
package com.my.pupil_android_phone.content.dto;

import java.util.List;

/**
 * 上传一题的几张图片（403）的结果：state "0" 表示失败，data 是每张图片在服务器上的地址，顺序同上传。
 */
public class ImgPaths {
    private String state;
    private List<String> data;

    public String getState() {
        return state;
    }

    public List<String> getData() {
        return data;
    }
}
