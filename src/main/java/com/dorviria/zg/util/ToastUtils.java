/*
 * Static wrappers that send toast text to Prompt.showToastString; the resource-id overload formats
 * the string first.
 */
package com.dorviria.zg.util;

import android.content.Context;

public class ToastUtils {
	public static void show(final Context context, final String info) {
        Prompt.showToastString(context, info);
	}
	
	public static void show(final Context context, final int id,
			final Object... arg) {
		// getString applies arg as format arguments to the resource string.
		show(context, context.getString(id, arg));
	}

	/**
	 * Behaves exactly like show(Context, String); no duration is chosen here.
	 */
	public static void showShort(final Context context, final String info) {
		show(context, info);
	}
}
