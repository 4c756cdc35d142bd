/*
 * Shows a caption built from the yuxi and zsdName extras and plays one video, with a
 * MediaController for pause and seek. The stream address is DataService.SERVER followed by
 * files/video/, the cc_id extra and .mp4.
 */
package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.service.DataService;

/**
 * 播放任务的视频资源或报告里的讲解视频（cc_id），上面是类别（yuxi）和名称（zsdName）。
 */
public class RenWuTaYuXiVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_ren_wu_ta_yu_xi_video);
        setMimgTitle(R.drawable.title_renwuta);
        String yuxi = getIntent().getStringExtra("yuxi");
        String zsdName = getIntent().getStringExtra("zsdName");
        ((TextView) findViewById(R.id.tv_video_name)).setText((yuxi == null ? "" : yuxi + "  ") + (zsdName == null ? "" : zsdName));
        VideoView videoView = (VideoView) findViewById(R.id.vv_video);
        videoView.setMediaController(new MediaController(this));
        // 视频服务按 cc_id 给出播放地址，由学校服务器转发
        videoView.setVideoURI(Uri.parse(DataService.SERVER + "files/video/" + getIntent().getStringExtra("cc_id") + ".mp4"));
        videoView.start();
    }
}
