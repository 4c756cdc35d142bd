/*
 * Hands a file to an installed app that can view its type, using an ACTION_VIEW intent whose MIME
 * type comes from the file extension.
 */
package com.my.pupil_android_phone.content.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * 用手机上能打开该类文件的应用打开文件
 */
public class FileOpenUtils {

    public static void openFile(Activity activity, File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有能打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
