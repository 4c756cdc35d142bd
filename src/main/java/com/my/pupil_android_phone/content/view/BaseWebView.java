/*
 * A plain WebView subclass with the constructors needed to create it in code or inflate it from a
 * layout.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 题目网页用的 WebView，在布局文件里声明
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
