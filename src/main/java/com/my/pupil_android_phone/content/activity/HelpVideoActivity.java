package com.my.pupil_android_phone.content.activity;

import android.app.Activity;

/**
 * 帮助视频（extra "cc_id"），由 MyTipDialog 的网页打开。
 * Only the class exists here, so that MyTipDialog compiles; playing the video by its CC id is
 * the archive issue's job (issue 9: "plays its help video in HelpVideoActivity").
 */
public class HelpVideoActivity extends Activity {
}
