/*
 * Builds a request from the did and id extras and hands it to BaseActivity.getData_new with
 * Task.RENWU_GETDISCUSSTOPIC. The reply arrives later in refresh, which looks the two views up
 * again and fills them; the two steps share no fields.
 */
package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.os.Bundle;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.service.Task;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 研讨任务（renwuType 14）：按任务的 did 和 id 向服务器要研讨话题（396），显示题目（biaoti）和老师的说明（msg）。
 */
public class RenWuTaDiscussActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_renwuta_discuss);
        setMimgTitle(R.drawable.title_renwuta);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("did", getIntent().getStringExtra("did"));
        map.put("id", getIntent().getStringExtra("id"));
        getData_new(map, Task.RENWU_GETDISCUSSTOPIC);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        // Only a JSONObject reply fills the views, and optString gives an empty string for a
        // missing key, so a reply without biaoti or msg blanks that view.
        if (param[1] instanceof JSONObject) {
            ((TextView) findViewById(R.id.tv_discuss_title)).setText(((JSONObject) param[1]).optString("biaoti"));
            ((TextView) findViewById(R.id.tv_discuss_msg)).setText(((JSONObject) param[1]).optString("msg"));
        }
    }
}
