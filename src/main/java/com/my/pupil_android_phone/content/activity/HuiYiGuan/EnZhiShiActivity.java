package com.my.pupil_android_phone.content.activity.HuiYiGuan;

/**
 * English "language knowledge" diagnosis. It runs as the language-application one does: rounds of
 * questions for the chosen unit (258), then the report (259).
 */
public class EnZhiShiActivity extends EnYingYongActivity {
}
