package com.dorviria.zg.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.app.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class ServiceContext {
	public enum LoginType {
		NotLoggedIn, NormalLoggedIn, ThirdPartyLoggedIn
	}

	private static final String KEY_USE_GESTURE = "use_gesture";
	// 设置名字空间
	private static final String SETTINGS_NAME_SPACE = "settings";

	private static ServiceContext instance;

	private static final long SESSION_DURATION = 1080000;

	public static ServiceContext getInstance() {
		if (instance == null) {
			instance = new ServiceContext();
		}
		return instance;
	}

	public void setDownloadLastVersion(int versionCode) {
		
		// commit writes synchronously, blocking the calling thread.
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("upgrade", Context.MODE_PRIVATE);
		sp.edit().putInt("versionCode", versionCode).commit();
	}

	protected static final String PREFS_FILE = "integrity_device_id.xml";
	protected static final String PREFS_DEVICE_ID = "integrity_device_id";
	protected static String uuid;

	/**
	 * Computed once, then read back from prefs, so the ID stays the same across launches.
	 */
	public String getUDID() {
		if (uuid == null) {
			// Shares its lock with any other code synchronizing on BaseFragmentActivity.class.
			synchronized (BaseFragmentActivity.class) {
				if (uuid == null) {
					final SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences(PREFS_FILE, 0);
					final String id = prefs.getString(PREFS_DEVICE_ID, null);

					if (id != null) {
						// Use the ids previously computed and stored in the
						// prefs file
						uuid = id;
					} else {

						final String androidId = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(),
								Settings.Secure.ANDROID_ID);

						// Use the Android ID unless it's broken, in which case
						// fallback on deviceId,
						// unless it's not available, then fallback on a random
						// number which we store
						// to a prefs file
						try {
							// Name-based UUIDs are derived from the input, so the same Android or
							// device ID always yields the same uuid; only the random branch
							// varies.
							if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
								uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
							} else {
								// getDeviceId needs the READ_PHONE_STATE permission.
								final String deviceId = ((TelephonyManager) MyApplication.getInstance()
										.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
								uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString()
										: UUID.randomUUID().toString();
							}
						} catch (UnsupportedEncodingException e) {
							// UTF-8 is always supported, so this is not expected to run.
							throw new RuntimeException(e);
						}

						// Write the value out to the prefs file
						prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
					}
				}
			}
		}
		return uuid;
	}

}
