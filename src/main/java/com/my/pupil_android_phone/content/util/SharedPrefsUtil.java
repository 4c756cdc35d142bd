/*
 * Saves answers in progress into one private preferences file, writing with apply so the change is
 * queued to disk without blocking the caller. Lists are flattened to JSON string arrays, so
 * getList returns strings whatever type was stored. An empty stored string is how a list is marked
 * as absent.
 */
package com.my.pupil_android_phone.content.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 答题过程中的本地保存（文字答案、图片路径、录音等），都放在同一个 SharedPreferences 文件里。
 * 列表以 JSON 数组字符串保存。
 */
public class SharedPrefsUtil {
    private static final String FILE_NAME = "answer_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /** 保存列表（元素按字符串保存） */
    public static void putList(Context context, String key, List<? extends Serializable> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Serializable item : list) {
                // Each element is stored as its toString text and a null element as "", so a list
                // [3, null] comes back as ["3", ""].
                array.put(item == null ? "" : item.toString());
            }
        }
        prefs(context).edit().putString(key, array.toString()).apply();
    }

    /** 取出列表；没有保存过或已被 clearListNull 清掉时返回 null */
    public static List<Serializable> getList(Context context, String key) {
        String text = prefs(context).getString(key, "");
        // A key never written and one cleared with "" both read as null here.
        if (text == null || "".equals(text)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(text);
            List<Serializable> list = new ArrayList<Serializable>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /** 用 value（通常是 ""）覆盖该列表，之后 getList 返回 null */
    public static void clearListNull(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
