/*
 * Pairs a recording's length in seconds with its file path; the path can be replaced later.
 */
package com.my.pupil_android_phone.content.util;

/**
 * 一段录音：时长（秒）和文件路径，路径为 "" 表示没有录音
 */
public class Recorder {
    private float time;
    private String filePath;

    public Recorder(float time, String filePath) {
        this.time = time;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
