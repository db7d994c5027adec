/*
 * Wraps one named SharedPreferences file: reads go straight to it, while writes need OpenEditor
 * first, then putValue calls, then commitEditor, with closeEditor dropping the editor afterwards.
 */
package com.dorviria.zg.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class SPResolver {
	private final SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public SPResolver(Context context, String name, int mode) {
		preferences = context.getSharedPreferences(name, mode);
	}

	public void OpenEditor() {
		editor = preferences.edit();
	}

	public void commitEditor() {
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public void closeEditor() {
		editor = null;
	}

	public String getValue(String key, String def) {
		return preferences.getString(key, def);
	}

	public boolean getValue(String key, boolean def) {
		return preferences.getBoolean(key, def);
	}

	public long getValue(String key, long def) {
		return preferences.getLong(key, def);
	}

	public void putValue(String key, String value) {
		// Any putValue before OpenEditor, or after closeEditor, throws a NullPointerException
		// because editor is null.
		editor.putString(key, value);
	}

	public void putValue(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public void putValue(String key, long value) {
		editor.putLong(key, value);
	}
}
