/*
 * Returns the display width in pixels from the context's resource display metrics.
 */
package com.dorviria.zg.util;

import android.content.Context;

public class SystemUtil {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
