/*
 * Holds the cache path layout and two mutable flags; a full cache path is ENVIROMENT_DIR_CACHE,
 * then a hall subfolder, then the subject code, for example ending in
 * "cache/huiyiguan/kaodian/02".
 */
package com.my.pupil_android_phone.content.util;

import android.os.Environment;

/**
 * 其他全局常量。
 */
public class Constants {
    /** 档案馆报告列表：1 诊断报告，2 任务报告 */
    public static int DANGANGUAN_REPORT_TAG = 1;
    /** 缓存根目录（本应用在外部存储上的 cache 目录），以 "/" 结尾 */
    public static final String ENVIROMENT_DIR_CACHE = Environment.getExternalStorageDirectory().getPath()
            + "/Android/data/com.my.pupil_android_phone.content/cache/";
    /** 慧医馆知识点、考点缓存的子目录，后面接科目代码 */
    public static final String HUIYIGUAN_ZHISHIDIAN = "huiyiguan/zhishidian/";
    public static final String HUIYIGUAN_KAODIAN = "huiyiguan/kaodian/";
    public static boolean RIGHTANSWER = false;
}
