/*
 * Shows a message as a short toast; it must be called on a thread with a Looper, normally the main
 * thread.
 */
package com.my.pupil_android_phone.content.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
