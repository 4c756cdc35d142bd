package com.my.pupil_android_phone.content.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.my.pupil_android_phone.content.service.DataService;

/**
 * 帮助视频（extra "cc_id"），由 MyTipDialog 的网页打开：全屏播放服务器 files/video/ 下以 cc_id 命名的视频。
 */
public class HelpVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(DataService.SERVER + "files/video/" + getIntent().getStringExtra("cc_id") + ".mp4"));
        video.start();
    }
}
