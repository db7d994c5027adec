/*
 * Shows a message as a short toast in the given context.
 */
package com.dorviria.zg.util;

import android.content.Context;
import android.widget.Toast;

public class Prompt {
	public static void showToastString(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
}
