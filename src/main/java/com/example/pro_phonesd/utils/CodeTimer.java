/*
 * Countdown that reports each tick and the finish to a Handler as messages whose obj is the text
 * to display.
 */
package com.example.pro_phonesd.utils;

import android.os.CountDownTimer;
import android.os.Handler;

/**
 * 验证码倒计时：每秒发送 IN_RUNNING 和剩余秒数，结束时发送 END_RUNNING
 */
public class CodeTimer extends CountDownTimer {

	public static final int IN_RUNNING = 1001;
	public static final int END_RUNNING = 1002;

	private Handler mHandler;

	public CodeTimer() {
		// The no-argument form runs for 60 seconds in 1-second steps with no handler, so its ticks
		// send nothing.
		this(60 * 1000, 1000, null);
	}

	public CodeTimer(long millisInFuture, long countDownInterval, Handler handler) {
		super(millisInFuture, countDownInterval);
		mHandler = handler;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division floors the remaining time, so 59,999 ms shows as 59 seconds.
		send(IN_RUNNING, millisUntilFinished / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		send(END_RUNNING, "重新获取验证码");
	}

	private void send(int what, String text) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(what, text));
		}
	}
}
