/*
 * A full-screen viewer: Glide loads the path in the pictureString extra into one ImageView, and
 * any tap on the image closes the activity.
 */
package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.my.pupil_android_phone.content.R;

import java.io.File;

/**
 * 查看大图：全屏显示传入的本地图片（pictureString），点击返回
 */
public class ZoomImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
        ImageView ivZoom = (ImageView) findViewById(R.id.iv_zoom);
        // The path is wrapped in a File, so it names a picture stored on the device, not a web
        // address.
        Glide.with(this).load(new File(getIntent().getStringExtra("pictureString"))).into(ivZoom);
        ivZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
