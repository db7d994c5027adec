/*
 * A content observer that, on each notification, reads the body of the newest inbox message (date
 * descending) and copies its first standalone six-digit number into the given field. A null
 * cursor, an empty inbox or no such number leaves the field unchanged.
 */
package com.dorviria.zg.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.dorviria.zg.ui.MyEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信收件箱，收到验证码短信时把6位验证码填入输入框。
 */
public class SmsContent extends ContentObserver {

	private Activity activity;
	private MyEditText verifyText;

	public SmsContent(Activity activity, Handler handler, MyEditText verifyText) {
		super(handler);
		this.activity = activity;
		this.verifyText = verifyText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = activity.getContentResolver().query(
				Uri.parse("content://sms/inbox"), new String[] { "body" },
				null, null, "date desc");
		if (cursor == null) {
			return;
		}
		if (cursor.moveToFirst()) {
			String body = cursor.getString(cursor.getColumnIndex("body"));
			// The lookarounds reject digits next to the match, so "1234567" gives nothing while
			// "code: 123456." gives 123456.
			Matcher matcher = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)").matcher(body == null ? "" : body);
			if (matcher.find()) {
				verifyText.setText(matcher.group());
			}
		}
		cursor.close();
	}
}
