/*
 * Plays one voice clip from a report inside a dialog. setAudioRes creates the static AudioPlayer
 * for the address and starts the icon's animation. Tapping the icon toggles pause and play.
 * dismiss stops the player and drops it. Because audioPlayer is static, only one clip is held at a
 * time, and the owning page can reach it to pause or resume.
 */
package com.my.pupil_android_phone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;

/**
 * 播放报告里一段语音的对话框。播放器是静态的，页面暂停、恢复时由页面暂停、继续播放；
 * 对话框关闭时停止播放。
 */
public class ReportAudioDialog extends Dialog {
    /**
     * This is null whenever no report dialog holds a player. dismiss resets it, so the next dialog
     * creates its own.
     */
    public static AudioPlayer audioPlayer;
    private Button positiveButton;
    private ImageView ivAudio;
    private TextView tvTime;

    public ReportAudioDialog(Context context) {
        super(context, R.style.MyDialog);
        super.setContentView(R.layout.dialog_report_audio);
        positiveButton = (Button) findViewById(R.id.btn_report_audio_ok);
        ivAudio = (ImageView) findViewById(R.id.iv_report_audio);
        tvTime = (TextView) findViewById(R.id.tv_report_audio_time);
        // Until setPositiveButton is called, the button only closes the dialog.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 点击按钮先交给 listener，然后关闭对话框；text 为空时保留默认文字
     */
    public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ReportAudioDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
    }

    /**
     * 开始播放 url 的语音；点击语音图标暂停或继续，并交给 listener
     */
    public void setAudioRes(String url, final DialogInterface.OnClickListener listener) {
        // The icon's drawable must be an AnimationDrawable from the layout. The same instance is
        // started and stopped below to match playback.
        final AnimationDrawable animationDrawable = (AnimationDrawable) ivAudio.getDrawable();
        audioPlayer = new AudioPlayer(getContext(), url, ivAudio, animationDrawable, tvTime);
        animationDrawable.start();
        ivAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, with BUTTON_NEUTRAL, before the player's state
                // changes.
                if (listener != null) {
                    listener.onClick(ReportAudioDialog.this, DialogInterface.BUTTON_NEUTRAL);
                }
                if (audioPlayer.isPlaying) {
                    audioPlayer.pause();
                    animationDrawable.stop();
                } else {
                    audioPlayer.play();
                    animationDrawable.start();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // If the dialog is dismissed before setAudioRes, the player is still null, so this check
        // keeps stop from being called on nothing.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }
}
