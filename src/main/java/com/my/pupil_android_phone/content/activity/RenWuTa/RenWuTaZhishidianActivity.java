package com.my.pupil_android_phone.content.activity.RenWuTa;

/**
 * 数学、语文等非英语任务（预习、复习、诊断、听写、朗读）的答题界面：与英语任务同一个界面，
 * 单独成类是因为 MainService 按这个类名把 56、60、62、67 的结果交给它。
 */
public class RenWuTaZhishidianActivity extends RenWuTaZhishidianENActivity {
}
