package com.my.pupil_android_phone.content.activity;

import com.my.pupil_android_phone.content.activity.RenWuTa.RenWuTaYuXiVideoActivity;

/**
 * 帮助视频（extra "cc_id"），由 MyTipDialog 的网页打开：和任务的讲解视频一样按 cc_id 播放。
 */
public class HelpVideoActivity extends RenWuTaYuXiVideoActivity {
}
