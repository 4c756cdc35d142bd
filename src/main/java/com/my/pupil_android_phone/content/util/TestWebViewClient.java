/*
 * Supplies the WebViewClient for question pages; all its behaviour comes from WebViewClient
 * itself.
 */
package com.my.pupil_android_phone.content.util;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * 题目网页的 WebViewClient：页面里的链接在同一个 WebView 中打开
 */
public class TestWebViewClient extends WebViewClient {

    public TestWebViewClient(Context context) {
    }
}
