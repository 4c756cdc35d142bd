/*
 * Drives a Button through a repeating countdown: while the timer runs, the button is disabled and
 * shows the remaining seconds through a format string; when it finishes, the button is re-enabled
 * with the finish text. The timer can outlive the screen that shows it. The screen binds a button
 * through autoHandleWhenActivityCreate and drops it through autoHandleWhenActivityDestroy, and
 * each tick and finish checks for a null button, so with no button bound only mCount changes.
 * Start requests are ignored while a countdown is running.
 */
package com.my.pupil_android_phone.content.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.widget.Button;

public class MyCountDownTimer extends CountDownTimer {
    private Button mIndicator;
    private int mCount;
    private int mSecond;
    private int mEnableDrawable;
    private int mUnableDrawable;

    private String mCountDownFormatString = "倒计时（%s）";
    private String mCountDownFinishString = "";

    private boolean mAlreadyStart = false;

    public MyCountDownTimer(int second, String countDownFormatString, String countDownFinishString, int enableDrawable, int unableDrawable) {
        // A non-positive second falls back to 60, so second 0 gives 60000 ms counted in 1000 ms
        // ticks; mSecond keeps the raw value and autoHandleRequestStartTimer applies the same
        // fallback when it resets mCount.
        super((second <= 0 ? 60 : second) * 1000, 1000);
        mSecond = second;
        mCount = second;
        mCountDownFormatString = countDownFormatString;
        mCountDownFinishString = countDownFinishString;

        mEnableDrawable = enableDrawable;
        mUnableDrawable = unableDrawable;
    }

    public int getmCount() {
        return mCount;
    }

    public void autoHandleWhenActivityCreate(Button indicator) {
        this.mIndicator = indicator;
        // mCount stays positive only between a start and onFinish, so a recreated screen picks up
        // a countdown that is still running instead of re-enabling the button.
        if (mCount > 0 && mAlreadyStart) {
            //已经开启过一次
            mIndicator.setEnabled(false);
            mIndicator.setBackgroundResource(mUnableDrawable);
            mIndicator.setText(String.format(mCountDownFormatString, mCount));

            mIndicator.setTextSize(19);
            mIndicator.setTextColor(Color.parseColor("#9F1D1B"));
            mIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            //从来未开启过
            mIndicator.setEnabled(true);
            mIndicator.setText(mCountDownFinishString);
            mIndicator.setBackgroundResource(mEnableDrawable);

            mIndicator.setTextSize(19);
            mIndicator.setTextColor(Color.parseColor("#9F1D1B"));
        }
    }

    public void autoHandleWhenActivityDestroy() {
        mIndicator = null;
    }

    public void autoHandleRequestStartTimer() {
        // Starts only before the first start or after onFinish has set mCount to 0; a second
        // request while counting does nothing.
        if (mCount <= 0 || !mAlreadyStart) {
            mAlreadyStart = true;
            mCount = mSecond <= 0 ? 60 : mSecond;
            if (mIndicator != null) {
                unableIndicator(mCount);
            }
            this.start();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mCount--;

        // The label uses the whole seconds the framework reports rather than mCount, e.g. 59400 ms
        // remaining shows 59.
        unableIndicator((int) (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        mCount = 0;
        enableIndicator();
    }

    private void unableIndicator(int second) {
        if (mIndicator != null) {
            mIndicator.setEnabled(false);
            mIndicator.setBackgroundResource(mUnableDrawable);
            mIndicator.setText(String.format(mCountDownFormatString, second));

            mIndicator.setTextSize(19);
            mIndicator.setTextColor(Color.parseColor("#9F1D1B"));
            mIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        }
    }

    private void enableIndicator() {
        if (mIndicator != null) {
            mIndicator.setEnabled(true);
            mIndicator.setText(mCountDownFinishString);
            mIndicator.setBackgroundResource(mEnableDrawable);

            mIndicator.setTextSize(19);
            mIndicator.setTextColor(Color.parseColor("#9F1D1B"));
            mIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        }
    }
}
