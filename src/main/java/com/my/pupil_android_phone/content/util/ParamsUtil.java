/*
 * Formats a millisecond duration as minutes and seconds, treating negatives as zero and dropping
 * the remainder; for example, 125400 gives "02:05".
 */
package com.my.pupil_android_phone.content.util;

import java.util.Locale;

public class ParamsUtil {

    /** 毫秒转成 "mm:ss"（超过 99 分钟时分钟位会多于两位） */
    public static String millsecondsToStr(int millseconds) {
        int seconds = Math.max(millseconds, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
