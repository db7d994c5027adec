/*
 * Shows an Error as a toast, pairing its message with the Context it was created with; Error only
 * holds those two values.
 */
package com.dorviria.zg.net;

import android.content.Context;

import com.dorviria.zg.util.ToastUtils;

/**
 * 提示框
 */
public class MessageBox {

	public static void show(Error error) {
		ToastUtils.show(error.context, error.message);
	}

	public static class Error {
		private final Context context;
		private final String message;

		public Error(Context context, String message) {
			this.context = context;
			this.message = message;
		}
	}
}
