/*
 * Wraps one MediaPlayer for one URL. The constructor starts async preparation, onPrepared shows
 * the duration when a time view was given and starts playback, and onCompletion resets the
 * animation. isPrepared and isPlaying guard play and pause so each acts only in a valid state.
 * After stop the MediaPlayer is released and both flags are false, so later play and pause calls
 * do nothing.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.pupil_android_phone.content.util.ParamsUtil;

import java.io.IOException;

/**
 * 语音播放器：创建即开始加载，准备好后自动播放；播完停止语音图标的动画。
 * 有时间控件时在其中显示语音时长。
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public boolean isPrepared = false;
    public boolean isPlaying = false;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    private TextView tvTime;

    public AudioPlayer(Context context, String url, ImageView imageView, AnimationDrawable animationDrawable) {
        this(context, url, imageView, animationDrawable, null);
    }

    public AudioPlayer(Context context, String url, ImageView imageView, AnimationDrawable animationDrawable, TextView tvTime) {
        this.animationDrawable = animationDrawable;
        this.tvTime = tvTime;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        if (tvTime != null) {
            // For example, a 65000 ms clip shows "01:05".
            tvTime.setText(ParamsUtil.millsecondsToStr(mp.getDuration()));
            tvTime.setVisibility(View.VISIBLE);
        }
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        isPlaying = false;
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Frame 0 returns the icon to its resting image.
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * 准备好之前调用无效，准备好后会自动播放
     */
    public void play() {
        if (isPrepared) {
            mediaPlayer.start();
            isPlaying = true;
        }
    }

    public void pause() {
        if (isPlaying) {
            mediaPlayer.pause();
            isPlaying = false;
        }
    }

    public void stop() {
        if (isPrepared) {
            // stop() runs only once prepared, but release happens either way.
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        isPrepared = false;
        isPlaying = false;
    }
}
