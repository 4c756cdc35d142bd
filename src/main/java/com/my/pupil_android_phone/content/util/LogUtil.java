/*
 * Logs messages at info level under one tag; a null message logs as "null".
 */
package com.my.pupil_android_phone.content.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "pupil";

    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
