package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.os.Bundle;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;

/**
 * 研讨任务（renwuType 14）：显示研讨的题目（biaoti）和老师的说明（msg）。
 */
public class RenWuTaDiscussActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_renwuta_discuss);
        setMimgTitle(R.drawable.title_renwuta);
        ((TextView) findViewById(R.id.tv_discuss_title)).setText(getIntent().getStringExtra("biaoti"));
        ((TextView) findViewById(R.id.tv_discuss_msg)).setText(getIntent().getStringExtra("msg"));
    }
}
