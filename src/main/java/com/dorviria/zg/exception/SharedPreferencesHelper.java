/*
 * Reads and writes strings in the private "system" preferences file. getString returns "" for a
 * missing key, and putString writes synchronously through commit.
 */
package com.dorviria.zg.exception;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
	private final SharedPreferences preferences;

	public SharedPreferencesHelper(Context context) {
		preferences = context.getSharedPreferences("system", Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}
}
