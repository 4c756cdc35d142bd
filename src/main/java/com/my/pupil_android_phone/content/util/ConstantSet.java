/*
 * Fixed folder on external storage where recordings and photos are written.
 */
package com.my.pupil_android_phone.content.util;

import android.os.Environment;

public class ConstantSet {
    //本地文件（拍照的图片、录音）的存放目录，以 "/" 结尾
    public static final String LOCALFILE = Environment.getExternalStorageDirectory().getPath() + "/pupil_android_phone/";
}
