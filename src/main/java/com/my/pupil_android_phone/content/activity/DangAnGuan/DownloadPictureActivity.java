/*
 * Shows the page named by the intent's "html" extra in a bare WebView, with no title bar.
 */
package com.my.pupil_android_phone.content.activity.DangAnGuan;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 看图片：不带标题栏，全屏显示 html 给的图片地址，可缩放。
 */
public class DownloadPictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setBuiltInZoomControls(true);
        // Wide viewport with overview mode opens the picture scaled to the screen width, and
        // built-in zoom lets the pupil enlarge it.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("html"));
    }
}
