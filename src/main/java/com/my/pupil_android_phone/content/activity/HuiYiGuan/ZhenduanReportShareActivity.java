/*
 * Shows a finished report from its intent extras alone, without asking the server: the level line
 * comes from "level" and the page from "html".
 */
package com.my.pupil_android_phone.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;

/** A diagnosis report: the page the extra "html" names, under the report's "level". */
public class ZhenduanReportShareActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares activity_zhenduan_page with ZhishidianActivity; this screen also fills its level
        // text.
        BaseSetContentView(R.layout.activity_zhenduan_page);
        setMimgTitle(R.drawable.title_huiyiguan);
        ((TextView) findViewById(R.id.zhenduan_level)).setText(getString(R.string.zhenduan_level, getIntent().getStringExtra("level")));
        ((WebView) findViewById(R.id.zhenduan_page)).loadUrl(getIntent().getStringExtra("html"));
    }
}
