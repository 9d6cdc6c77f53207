package com.xh.sdk.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

public class MyCountDownTimer extends CountDownTimer {

    TextView timeButton;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setTimeButton(TextView timeButton) {
        this.timeButton = timeButton;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // setTimeButton must be called before start; otherwise this throws a NullPointerException.
        timeButton.setClickable(false);
        // Integer division rounds down, so 2,999 ms remaining shows as 2 seconds.
        timeButton.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        timeButton.setText("重新获取");
        // The button is re-enabled only when the countdown finishes, not when it is cancelled.
        timeButton.setClickable(true);
    }


}
