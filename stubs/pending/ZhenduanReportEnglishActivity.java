/*
 * Stand-in, only so that the task tower compiles while the report screen is still out of the
 * build: the first commit's activity.HuiYiGuan.ZhenduanReportEnglishActivity is brought in by the
 * English-exercise issue, which deletes this file then. It lies outside activity/HuiYiGuan/ so that
 * the pom's exclude of the first-commit file does not drop it.
 */
package com.my.pupil_android_phone.content.activity.HuiYiGuan;

import com.my.pupil_android_phone.content.activity.BaseActivity;

public class ZhenduanReportEnglishActivity extends BaseActivity {
}
