/*
 * The request map is built from the hall's Const selections and handed to start, which subclasses
 * may override to change the task or request path. The reply arrives in refresh, which loads the
 * page into the WebView.
 */
package com.my.pupil_android_phone.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.webkit.WebView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The diagnosis of what the hall chose: the knowledge points Const.HUIYIGUAN_ORDER_ID, or the
 * exam points Const.HUIYIGUAN_SECTION_ID when the source is SOURCE_KAODIAN. It asks the server to
 * start it (10, or 16 for exam points) and shows the diagnosis page the reply names ("html").
 */
public class ZhishidianActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_zhenduan_page);
        // The exam-point title is used only for SOURCE_KAODIAN; every other source shows the
        // knowledge-point title.
        setMimgTitle(Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN ? R.drawable.title_kaodian : R.drawable.title_zhishidian);
        webView = (WebView) findViewById(R.id.zhenduan_page);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("courseID", Const.HUIYIGUAN_SUBJECT);
        map.put("bookID", Const.HUIYIGUAN_BOOKID);
        map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
        // "kids" is sent only for SOURCE_ZHISHIDIAN, while "jieIDs" is always sent.
        if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
            map.put("kids", Const.HUIYIGUAN_ORDER_ID);
        }
        map.put("jieIDs", Const.HUIYIGUAN_SECTION_ID);
        start(map);
    }

    /** Asks for the diagnosis; MainService hands the reply to this screen. */
    protected void start(HashMap<String, String> map) {
        getData(map, Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN ? Task.YIGUAN_STARTEXAM2 : Task.YIGUAN_STARTEXAM1);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        // param[0] is not checked, so every reply to this screen is treated as the diagnosis. A
        // null or non-object reply shows the failure toast.
        if (param[1] instanceof JSONObject) {
            webView.loadUrl(((JSONObject) param[1]).optString("html"));
        } else {
            showToast(getString(R.string.failtogetdata));
        }
    }
}
