/*
 * Overrides only start, so the request goes through getData_new and its reply comes straight to
 * this screen's refresh.
 */
package com.my.pupil_android_phone.content.activity.HuiYiGuan;

import com.my.pupil_android_phone.content.service.Task;

import java.util.HashMap;

/** The Chinese diagnosis of the section chosen in the hall: ZhishidianActivity with Chinese's own start (312). */
public class YuWenStartExamActivity extends ZhishidianActivity {
    @Override
    protected void start(HashMap<String, String> map) {
        getData_new(map, Task.HYG_YUWEN_STARTEXAM);
    }
}
