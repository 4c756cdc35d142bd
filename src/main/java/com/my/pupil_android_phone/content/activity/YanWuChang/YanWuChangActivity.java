/*
 * Sends one of three PK requests and, on a successful reply, stores the match state in static
 * Const fields before opening the PK screen that fits. onClick builds the shared parameters and
 * picks the task by button. refresh gets the task type in param[0] and the reply in param[1]. The
 * reply overwrites Const.YANWUCHANG_SUBJECT and BOOKID with the room's values, so the next request
 * from this screen uses the course and book of the last room joined.
 */
package com.my.pupil_android_phone.content.activity.YanWuChang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.YanWuChangDuiShou;
import com.my.pupil_android_phone.content.dto.YanWuChangPK;
import com.my.pupil_android_phone.content.dto.YanWuChangRoom;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 演武场大厅：用 Const.YANWUCHANG_SUBJECT / BOOKID 建房间（114）、按房间号参战（115）或随机匹配（147）。
 * 服务器回复的房间、这场 PK 的题目和对手放进 Const.YANWUCHANG_*，再打开房间 PK 或随机 PK 页面。
 */
public class YanWuChangActivity extends BaseActivity implements View.OnClickListener {
    private EditText etRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_yanwuchang);
        setMimgTitle(R.drawable.title_yanwuchang);
        etRoomId = (EditText) findViewById(R.id.et_room_id);
        findViewById(R.id.btn_create_room).setOnClickListener(this);
        findViewById(R.id.btn_join_room).setOnClickListener(this);
        findViewById(R.id.btn_suiji).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh map is built on every click, and roomID is added only when joining a numbered
        // room.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("courseID", Const.YANWUCHANG_SUBJECT);
        map.put("bookID", Const.YANWUCHANG_BOOKID);
        switch (v.getId()) {
            case R.id.btn_create_room:
                getData(map, Task.PK_CREATEROOM);
                break;
            case R.id.btn_join_room:
                // Trimming drops spaces typed around the room number before it is sent.
                map.put("roomID", etRoomId.getText().toString().trim());
                getData(map, Task.PK_JOINROOM);
                break;
            case R.id.btn_suiji:
                // 随机 PK 是体验项目 6：体验中（"2"）且次数用光就不能再匹配，次数在 PK 结束时减
                if ("2".equals(verificationUseful(6)) && getUserLaveCount(6) <= 0) {
                    alertDialog(getString(R.string.trial_used_up), true);
                    return;
                }
                getData(map, Task.SUIJI_JOINROOM);
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        int type = (Integer) param[0];
        // A reply that is not a JSONObject is shown as a network failure. A JSONObject whose
        // success is not "1" shows the server's message instead, and in both cases no Const field
        // changes.
        if (!(param[1] instanceof JSONObject)) {
            showToast(getString(R.string.NoInternet));
            return;
        }
        JSONObject reply = (JSONObject) param[1];
        if (!"1".equals(reply.optString("success"))) {
            showToast(reply.optString("message"));
            return;
        }
        Gson gson = new Gson();
        // Room and pk are parsed with Gson from their JSON text. The lines after them copy course,
        // book, ctype and cataID from the room into Const, which is where the PK screens read
        // them.
        Const.YANWUCHANG_ROOM = gson.fromJson(reply.optJSONObject("room").toString(), YanWuChangRoom.class);
        Const.YANWUCHANG_PK = gson.fromJson(reply.optJSONObject("pk").toString(), YanWuChangPK.class);
        Const.YANWUCHANG_SUBJECT = Const.YANWUCHANG_ROOM.getCourseid();
        Const.YANWUCHANG_BOOKID = Const.YANWUCHANG_ROOM.getBookid();
        Const.YANWUCHANG_CHARPTER_ID = Const.YANWUCHANG_ROOM.getCtype();
        Const.YANWUCHANG_SECTION_ID = Const.YANWUCHANG_ROOM.getCataID();
        Const.YANWUCHANG_DF = reply.optString("df");
        // Only the random-match reply is read for duishou, so only that route fills
        // YANWUCHANG_DUISHOU and opens PKSuiJiActivity; creating or joining a room opens
        // PKActivity.
        if (type == Task.SUIJI_JOINROOM) {
            Const.YANWUCHANG_DUISHOU = gson.fromJson(reply.optJSONObject("duishou").toString(), YanWuChangDuiShou.class);
            startActivity(new Intent(this, PKSuiJiActivity.class));
        } else {
            startActivity(new Intent(this, PKActivity.class));
        }
    }
}
