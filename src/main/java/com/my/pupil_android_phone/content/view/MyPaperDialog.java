/*
 * Creates the paper-task resource dialog with the app's MyDialog theme and its layout already
 * installed, so the opening screen can look up the list and button right away.
 */
package com.my.pupil_android_phone.content.view;

import android.app.Dialog;
import android.content.Context;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.dto.VideosYuXi;

import java.util.ArrayList;

/**
 * 试卷任务的资料框：一个资料列表（resource_list）和一个确定按钮（dialog_button_ok）。
 * 列表的数据（resources）、适配器和按钮的监听都由打开它的界面设置。
 */
public class MyPaperDialog extends Dialog {

    public MyPaperDialog(Context context, ArrayList<VideosYuXi> resources) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_paper);
    }
}
