/*
 * Plays one audio address for a listening question and moves a SeekBar along with it. The
 * constructor starts asynchronous preparation and a one-second timer. onPrepared sets isPrepared
 * and the duration, which both the timer and play/pause check, and onCompletion sets isfinish.
 * stop cancels the timer and clears isPrepared, so play does nothing after it.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 听力题的播放器：加载 url，准备好后记下时长，播放时每秒推进进度条，播完置 isfinish
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public MediaPlayer mediaPlayer;
    //时长（毫秒），准备好之前为 0
    public long audiolength = 0;
    //播放完成
    public boolean isfinish = false;
    private boolean isPrepared = false;
    private SeekBar skbProgress;
    /**
     * Each player has one timer. Once cancelled, it cannot schedule again.
     */
    private Timer mTimer = new Timer();

    public Player(SeekBar skbProgress, String url, Context context) {
        this.skbProgress = skbProgress;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Progress is scaled to the bar's max. With max 100, position 30000 ms and length
                // 120000 ms, the bar is set to 100 * 30000 / 120000 = 25. The bar does not move
                // before preparation or while paused.
                if (isPrepared && mediaPlayer.isPlaying() && audiolength > 0) {
                    Player.this.skbProgress.setProgress((int) (Player.this.skbProgress.getMax()
                            * mediaPlayer.getCurrentPosition() / audiolength));
                }
            }
        }, 0, 1000);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        audiolength = mp.getDuration();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        isfinish = true;
    }

    public void play() {
        if (isPrepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        mTimer.cancel();
        if (isPrepared) {
            isPrepared = false;
            mediaPlayer.stop();
        }
    }
}
