/*
 * Empties a directory depth-first: each subdirectory is cleared before it is deleted, because
 * File.delete removes only empty directories, and dir itself is kept.
 */
package com.my.pupil_android_phone.content.util;

import java.io.File;

/**
 * 缓存目录的清理。
 */
public class ConfigCacheUtil {

    /** 删除目录里的全部文件（子目录一并删除），目录本身保留 */
    public static void clearCache(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clearCache(f);
            }
            f.delete();
        }
    }
}
