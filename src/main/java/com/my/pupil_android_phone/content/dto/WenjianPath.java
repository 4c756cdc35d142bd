/*
 * DataService reads both fields as Strings with Gson, so failure is tested as
 * "0".equals(getState()), which is also null-safe.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * 上传一个文件或录音（395）、作答里的一张图片或一个文件（401）的结果：state "0" 表示失败，
 * data 是服务器上文件的地址。
 */
public class WenjianPath {
    private String state;
    private String data;

    public String getState() {
        return state;
    }

    public String getData() {
        return data;
    }
}
