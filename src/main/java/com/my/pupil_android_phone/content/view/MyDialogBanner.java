/*
 * Shows a horizontal row of web pages, one per address, above a Cancel and an OK button in the
 * app's dialog style. setViewPagerData rebuilds the row. Both buttons go through setButton, which
 * keeps the layout's label unless given text and makes a click call the listener with this dialog,
 * then dismiss.
 */
package com.my.pupil_android_phone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.pupil_android_phone.content.R;

import java.util.List;

/**
 * 一排可以左右滑动翻看的图片（地址），下面是取消/确定按钮；点按钮先交给监听，然后关闭。
 */
public class MyDialogBanner extends Dialog {
    private final LinearLayout pages;
    private final Button btnPositive;
    private final Button btnNegative;

    public MyDialogBanner(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_banner);
        pages = (LinearLayout) findViewById(R.id.banner_pages);
        btnPositive = (Button) findViewById(R.id.banner_positive);
        btnNegative = (Button) findViewById(R.id.banner_negative);
        // Until setPositiveButton is called, both buttons only close the dialog. The negative
        // button has no setter of its own, so it can only close the dialog or be hidden.
        setButton(btnNegative, null, null, DialogInterface.BUTTON_NEGATIVE);
        setButton(btnPositive, null, null, DialogInterface.BUTTON_POSITIVE);
    }

    public void setViewPagerData(List<String> urls) {
        // Clearing first makes a second call replace the pages rather than add to them.
        pages.removeAllViews();
        // Each page is four fifths of the screen width, in integer arithmetic. On a
        // 1080-pixel-wide screen that is 1080 * 4 / 5 = 864 pixels.
        int width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        for (String url : urls) {
            WebView page = new WebView(getContext());
            page.loadUrl(url);
            pages.addView(page, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(btnPositive, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButtonGone() {
        btnNegative.setVisibility(View.GONE);
    }

    private void setButton(Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
        // Unlike MyDialog, an empty text here leaves whatever label the layout gave the button.
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MyDialogBanner.this, which);
                }
                dismiss();
            }
        });
    }
}
