/*
 * Button for requesting a verification code: msgSend disables it and starts a 60-second
 * CountDownTimer that shows the remaining seconds, then restores the label and re-enables it when
 * the timer finishes.
 */
package com.dorviria.zg.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：发送后倒计时60秒，期间不可再点。
 */
public class VerifyCodeButton extends Button {

	private static final long COUNT_DOWN = 60 * 1000;

	public VerifyCodeButton(Context context) {
		super(context);
	}

	public VerifyCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerifyCodeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 验证码已发送，开始倒计时
	 */
	public void msgSend() {
		setEnabled(false);
		// Ticks come every 1000 ms and the text shows whole seconds, so 42500 ms left shows as
		// "42秒后重新获取".
		new CountDownTimer(COUNT_DOWN, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				setText((millisUntilFinished / 1000) + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				setText("获取验证码");
				setEnabled(true);
			}
		}.start();
	}
}
