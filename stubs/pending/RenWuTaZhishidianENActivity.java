/*
 * Stand-in, only so that the task tower compiles while the English task screen is still out of
 * the build: the first commit's RenWuTaZhishidianENActivity (src/main/java, in twelve pieces) is
 * brought in by the English-exercise issue, which deletes this file then (and stubs/pending from
 * the pom once it is empty). It lies outside activity/RenWuTa/ so that the pom's exclude of the
 * first-commit files does not drop it.
 */
package com.my.pupil_android_phone.content.activity.RenWuTa;

import com.my.pupil_android_phone.content.activity.BaseActivity;

public class RenWuTaZhishidianENActivity extends BaseActivity {
}
