/*
 * Shows one screen under the title_renwuta image whose text is the renwuta_package string filled
 * with the kc_id extra; it sends no request and handles no reply.
 */
package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.os.Bundle;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;

/**
 * 课程包：显示 SOS 任务或报告所指的课程包（kc_id）。
 */
public class PackageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_package);
        setMimgTitle(R.drawable.title_renwuta);
        ((TextView) findViewById(R.id.tv_package)).setText(getString(R.string.renwuta_package, getIntent().getStringExtra("kc_id")));
    }
}
