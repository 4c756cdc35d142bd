/*
 * A file already under ConstantSet.LOCALFILE opens at once; otherwise a background thread
 * downloads it and returns to the UI thread to open it or show a failure toast.
 */
package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.app.Activity;

import com.my.pupil_android_phone.content.util.ConstantSet;
import com.my.pupil_android_phone.content.util.FileOpenUtils;
import com.my.pupil_android_phone.content.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 任务的文档资源：本机没有时先从 url 下载（存在 ConstantSet.LOCALFILE 下，文件名 fileName），
 * 再用手机上能打开它的应用打开。
 */
public class DownloadResources {
    private Activity activity;
    private String fileName;
    private String url;

    public DownloadResources(Activity activity, String fileName, String url) {
        this.activity = activity;
        this.fileName = fileName;
        this.url = url;
    }

    public void initFile() {
        final File file = new File(ConstantSet.LOCALFILE, fileName);
        // An existing file is opened directly, with no download.
        if (file.exists()) {
            FileOpenUtils.openFile(activity, file);
            return;
        }
        ToastUtil.showMessage(activity, "正在下载：" + fileName);
        // The network download runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = download(file);
                // Opening the file and showing toasts need the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            FileOpenUtils.openFile(activity, file);
                        } else {
                            ToastUtil.showMessage(activity, "下载失败，请稍后再试");
                        }
                    }
                });
            }
        }).start();
    }

    /** 先写到临时文件，下载完整才改成正式的文件名，免得半截的文件被当成已下载 */
    private boolean download(File file) {
        File part = new File(file.getPath() + ".part");
        try {
            // Creates the LOCALFILE folder if it does not exist yet.
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                // read returns -1 at end of stream, which ends the copy.
                for (int n; (n = in.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                }
            }
            // The download succeeds only if the rename succeeds.
            return part.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed download leaves no .part file behind.
            part.delete();
            return false;
        }
    }
}
