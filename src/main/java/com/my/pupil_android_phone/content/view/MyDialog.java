/*
 * Builds the app's general prompt dialog from one fixed layout. The constructor looks up the
 * title, message, close icon and two buttons. Every button goes through setButton, which sets its
 * label, shows it, and makes a click call the caller's listener with this dialog before
 * dismissing. Callers configure the dialog with the setters before show(), and instances share no
 * state.
 */
package com.my.pupil_android_phone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;

/**
 * 通用提示框：标题、内容、确定/取消两个按钮，右上角可选的关闭图标。
 * 点按钮时先调用监听（参数是这个对话框本身），然后对话框自己关闭。
 * 布局在构造时就设好，调用方可以在 show() 之前 setContentView 换成自己的内容。
 */
public class MyDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final ImageView ivClose;
    private final Button btnPositive;
    private final Button btnNegative;

    public MyDialog(Context context) {
        super(context, R.style.MyDialog);
        // The layout must be in place before the findViewById calls below, or they find nothing
        // and the final fields are left null.
        super.setContentView(R.layout.dialog_my);
        tvTitle = (TextView) findViewById(R.id.dialog_my_title);
        tvMessage = (TextView) findViewById(R.id.dialog_my_message);
        ivClose = (ImageView) findViewById(R.id.dialog_my_close);
        btnPositive = (Button) findViewById(R.id.dialog_my_positive);
        btnNegative = (Button) findViewById(R.id.dialog_my_negative);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 没设置监听的按钮点了也会关闭
        setButton(btnPositive, null, null, R.string.ok, DialogInterface.BUTTON_POSITIVE);
        setButton(btnNegative, null, null, R.string.cancel, DialogInterface.BUTTON_NEGATIVE);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        // A null or empty title hides the whole title row, so setTitle("") leaves the message at
        // the top.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /** 内容文字大小（sp） */
    public void setMessageSize(float size) {
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** 文字为空时显示“确定” */
    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(btnPositive, text, listener, R.string.ok, DialogInterface.BUTTON_POSITIVE);
    }

    /** 文字为空时显示“取消” */
    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton(btnNegative, text, listener, R.string.cancel, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * The button stays hidden only until setNegativeButton runs, because setButton makes it
     * visible again.
     */
    public void setNegativeButtonGone() {
        btnNegative.setVisibility(View.GONE);
    }

    /** 显示或隐藏右上角的关闭图标（默认隐藏） */
    public void setCancleVisable(boolean visible) {
        ivClose.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The constructor and both public setters all use this method. The which value is passed back
     * to the listener, so one listener can tell BUTTON_POSITIVE from BUTTON_NEGATIVE.
     */
    private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
                           int defaultText, final int which) {
        if (TextUtils.isEmpty(text)) {
            button.setText(defaultText);
        } else {
            button.setText(text);
        }
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MyDialog.this, which);
                }
                dismiss();
            }
        });
    }
}
