/*
 * Formats the current local time as a 24-hour timestamp; each call makes a new formatter because
 * SimpleDateFormat is not thread-safe.
 */
package com.my.pupil_android_phone.content.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeRender {

    /** 当前时间 "yyyy-MM-dd HH:mm:ss" */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
