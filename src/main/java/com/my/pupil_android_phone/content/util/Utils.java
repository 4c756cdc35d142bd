/*
 * Gathers helpers used across screens: two separate click throttles, network and foreground
 * checks, small JSON files in private storage, and answer format checks. getTopActivity depends on
 * MainService: it prefers the system's task list and falls back on the activities MainService has
 * recorded. writeInfo and readInfo work as a pair, and writeInfo with cover false first reads the
 * existing file and merges the new keys over it.
 */
package com.my.pupil_android_phone.content.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.my.pupil_android_phone.content.service.MainService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 杂项工具：防止连击、网络、当前前台界面、本地保存答题数据、答案格式检查。
 */
public class Utils {
    private static final long FAST_CLICK_INTERVAL = 500;
    private static final long POP_FAST_CLICK_INTERVAL = 1000;
    private static long lastClickTime;
    private static long lastPopClickTime;

    /** 距上次点击不到 0.5 秒时返回 true（这次点击应忽略） */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime, so the window counts from the last accepted
        // click: taps at 0, 400 and 800 ms are accepted, rejected and accepted.
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** 弹出窗口里的按钮单独计时，间隔 1 秒 */
    public static synchronized boolean popWindowIsFastClick() {
        long now = System.currentTimeMillis();
        // Same rule with a 1 s window and its own timestamp, so a recent ordinary click does not
        // block a popup click.
        if (now - lastPopClickTime < POP_FAST_CLICK_INTERVAL) {
            return true;
        }
        lastPopClickTime = now;
        return false;
    }

    /** 是否联网 */
    public static boolean hasInternet(Context context) {
        return NetUtil.isNetworking(context);
    }

    /** context 这个界面是否在最前面 */
    public static boolean isTopActivy(Context context) {
        String top = getTopActivity(context);
        // An empty top name counts as on top; otherwise simple class names are compared, so
        // same-named activities in different packages match.
        return "".equals(top) || top.equals(context.getClass().getSimpleName());
    }

    /**
     * 最前面的界面的简单类名（供 MainService.getActivityByName 使用）。
     * 先问 ActivityManager；取不到或该界面没在 MainService 登记时，用最后登记的界面。都没有时返回 ""。
     */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // AppTask 的 topActivity 从 API 23 起才有
        if (am != null && Build.VERSION.SDK_INT >= 23) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null) {
                for (ActivityManager.AppTask task : tasks) {
                    // Only the first task with a known top activity is checked; if that activity
                    // is not registered with MainService, the loop breaks and the fallback below
                    // decides.
                    ComponentName top = task.getTaskInfo().topActivity;
                    if (top != null) {
                        String className = top.getClassName();
                        // For example, "a.b.HomeActivity" becomes "HomeActivity", which matches
                        // getSimpleName.
                        String name = className.substring(className.lastIndexOf('.') + 1);
                        if (MainService.getActivityByName(name) != null) {
                            return name;
                        }
                        break;
                    }
                }
            }
        }
        List<Activity> all = MainService.allActivity;
        if (!all.isEmpty()) {
            return all.get(all.size() - 1).getClass().getSimpleName();
        }
        return "";
    }

    /**
     * 把 map 以 JSON 文本存进应用私有文件 name。值可以是 String、数字、JSONArray、JSONObject。
     * cover 为 true 时整个替换原来的内容，为 false 时合并到原来的内容里。
     */
    public static void writeInfo(Context context, String name, HashMap<String, Object> map, boolean cover)
            throws IOException, JSONException {
        // A missing file merges into an empty object, and new keys replace old ones: {a:1,b:2}
        // plus {b:3} writes {a:1,b:3}.
        JSONObject json = cover ? new JSONObject() : toJson(readInfo(context, name));
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                // Null values are written as JSONObject.NULL so the key is kept and reads back as
                // null.
                json.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : JSONObject.wrap(e.getValue()));
            }
        }
        FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /** 读出 writeInfo 保存的内容；没有保存过时返回空的 HashMap。JSON 数组读出来是 JSONArray。 */
    public static HashMap<String, Object> readInfo(Context context, String name) throws IOException, JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        FileInputStream in;
        try {
            in = context.openFileInput(name);
        } catch (FileNotFoundException e) {
            return map;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
        } finally {
            in.close();
        }
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        // A blank file also gives an empty map instead of a parse error.
        if (text.trim().length() == 0) {
            return map;
        }
        JSONObject json = new JSONObject(text);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            // JSON null turns back into Java null, so nulls survive a write and a read.
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    private static JSONObject toJson(HashMap<String, Object> map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            json.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
        }
        return json;
    }

    /**
     * 检查答案是否符合题型的格式。不符合（或为空）时返回 ""，否则原样返回答案。
     * 1 单选：一个选项（字母或数字），或 "空"；2 多选：用 "," 或 "#" 隔开的选项，如 "B,D"；
     * 3 判断："1"/"2"（或一个字母选项）；其他题型（填空 4、24-27 等）：非空即可。
     */
    public static String isTrueAnswer(String type, String answer) {
        if (answer == null || answer.trim().length() == 0) {
            return "";
        }
        // The checks use the trimmed text, but the original answer, spaces included, is what comes
        // back on success.
        String a = answer.trim();
        if ("1".equals(type)) {
            return a.matches("[A-Za-z0-9]+|空") ? answer : "";
        } else if ("2".equals(type)) {
            // "B,D" and "A#C" pass; "B,,D" or a trailing comma fail.
            return a.matches("[A-Za-z0-9]+([,#][A-Za-z0-9]+)*") ? answer : "";
        } else if ("3".equals(type)) {
            // Exactly one character is allowed: "1", "2" or a letter, so "3" or "AB" fail.
            return a.matches("[12A-Za-z]") ? answer : "";
        }
        return answer;
    }
}
