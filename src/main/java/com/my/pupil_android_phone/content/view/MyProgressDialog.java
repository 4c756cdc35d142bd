/*
 * Wraps the loading-spinner layout in a dialog whose single message line can be changed while it
 * is showing.
 */
package com.my.pupil_android_phone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;

/**
 * 加载中的转圈提示：一个 ProgressBar 和一行文字。返回键可以关掉，点外面不关。
 */
public class MyProgressDialog extends Dialog {
    private final TextView tvMessage;

    public MyProgressDialog(Context context) {
        super(context, R.style.MyDialog);
        super.setContentView(R.layout.dialog_progress);
        // The message view is looked up once, after the layout is set, so setMessage works at any
        // time after construction.
        tvMessage = (TextView) findViewById(R.id.dialog_progress_message);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
