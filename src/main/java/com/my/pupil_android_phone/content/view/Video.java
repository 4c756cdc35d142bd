/*
 * Shows a video question: the All_Blank stem and sub-questions, with a video panel inserted on top
 * that plays the address in topic_pic. A DWMediaPlayer prepares asynchronously and draws on the
 * SurfaceView once its surface exists. The play button toggles it only after onPrepared.
 * Completion, or losing the surface, puts the button back to its play image. The page can reach
 * the player and the button through the getters.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;

import java.io.IOException;

/**
 * 视频题：题目的视频（topic_pic）在上，题干和各小题与 All_Blank 相同
 */
public class Video extends All_Blank {
    private DWMediaPlayer player;
    private ImageView ivPlayOp;
    /**
     * Only onPrepared sets this. Until then, taps on the play button are ignored.
     */
    private boolean isPrepared = false;

    public Video(Context context, KnowledgeDto kdto, String renwutype) {
        super(context, kdto, 0, renwutype, "", "");
        View videoView = LayoutInflater.from(context).inflate(R.layout.video, null);
        SurfaceView svVideo = (SurfaceView) videoView.findViewById(R.id.svVideo);
        ivPlayOp = (ImageView) videoView.findViewById(R.id.ivPlayOp);

        player = new DWMediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivPlayOp.setImageResource(R.drawable.btn_play);
            }
        });
        // If the address is rejected, preparation never runs and the play button stays inert.
        try {
            player.setDataSource(kdto.getTopic_pic());
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        svVideo.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player gets its display only when the surface exists, which can happen after
                // preparation has finished.
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Leaving the screen destroys the surface. Pausing here and showing the play image
                // keeps the button in step with the player.
                if (player.isPlaying()) {
                    player.pause();
                    ivPlayOp.setImageResource(R.drawable.btn_play);
                }
            }
        });
        //播放、暂停
        ivPlayOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPrepared) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                    ivPlayOp.setImageResource(R.drawable.btn_play);
                } else {
                    player.start();
                    ivPlayOp.setImageResource(R.drawable.btn_pause);
                }
            }
        });
        // Index 0 puts the video panel above everything All_Blank added.
        addView(videoView, 0);
    }

    /**
     * Searches this view's whole tree for btnSubmit, so it works only once a view with that id has
     * been added.
     */
    public void setbtnConfirmAnswerBackground(int i) {
        findViewById(R.id.btnSubmit).setBackgroundResource(i);
    }

    public DWMediaPlayer getPlayer() {
        return player;
    }

    public ImageView getPlayOp() {
        return ivPlayOp;
    }
}
