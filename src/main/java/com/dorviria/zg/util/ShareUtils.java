/*
 * Tells whether certain client apps are installed by scanning the device's installed-package list
 * for an exact package-name match.
 */
package com.dorviria.zg.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * 第三方客户端是否已安装。
 */
public class ShareUtils {

	public static boolean isQQClientAvailable(Context context) {
		return isInstalled(context, "com.tencent.mobileqq");
	}

	public static boolean isWeixinAvilible(Context context) {
		return isInstalled(context, "com.tencent.mm");
	}

	private static boolean isInstalled(Context context, String packageName) {
		// Flag 0 asks for no extra package details; a null list counts as not installed.
		List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
		if (infos != null) {
			for (PackageInfo info : infos) {
				if (packageName.equals(info.packageName)) {
					return true;
				}
			}
		}
		return false;
	}
}
