/*
 * Turns a press-and-hold on the button into a microphone recording: pressing starts an AMR
 * narrow-band recorder that writes a new file named after the current time under
 * ConstantSet.LOCALFILE, and lifting or cancelling the touch stops it. The recorder, file path and
 * start time are shared between the two steps, and a null mRecorder means no recording is running.
 * On a normal stop the listener gets the elapsed seconds and the path. A failed start shows a
 * toast, a failed stop deletes the file, and in both cases the listener is not called.
 */
package com.my.pupil_android_phone.content.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.my.pupil_android_phone.content.R;

import java.io.File;

/**
 * 按住录音、松开结束的按钮；录完把时长和文件路径交给监听者
 */
public class AudioRecorderButton extends Button {

    public interface AudioFinishRecorderListenter {
        void onFinish(float seconds, String FilePath);
    }

    private AudioFinishRecorderListenter mListener;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.recorder_hold);
    }

    public void setAudioFinishRecorderListenter(AudioFinishRecorderListenter listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed by returning true, so the button keeps receiving events and gets
        // the UP or CANCEL that follows a DOWN; moves fall through and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRecord();
                break;
        }
        return true;
    }

    private void startRecord() {
        // The directory is made first so the output path points into a folder that exists.
        new File(ConstantSet.LOCALFILE).mkdirs();
        mFilePath = ConstantSet.LOCALFILE + System.currentTimeMillis() + ".amr";
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            mRecorder.release();
            mRecorder = null;
            Toast.makeText(getContext(), R.string.recorder_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // The start time is taken only after start() succeeds; for example, a release 2500 ms
        // later reports 2.5 seconds.
        mStartTime = System.currentTimeMillis();
        setText(R.string.recorder_release);
    }

    private void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        setText(R.string.recorder_hold);
        try {
            // stop() throws when nothing usable was recorded; the partial file is then deleted and
            // onFinish is not sent.
            mRecorder.stop();
        } catch (RuntimeException e) {
            //录音太短，没有内容
            mRecorder.release();
            mRecorder = null;
            new File(mFilePath).delete();
            return;
        }
        mRecorder.release();
        mRecorder = null;
        if (mListener != null) {
            mListener.onFinish((System.currentTimeMillis() - mStartTime) / 1000f, mFilePath);
        }
    }
}
