/*
 * Wraps one private SharedPreferences file with typed getters and setters. Every instance opens
 * the same file, so a value written through one is read through any other.
 */
package www.so.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent key/value settings of the app, kept in one SharedPreferences file.
 */
public class SharedConfig {

	private final SharedPreferences mPreferences;

	private SharedConfig(Context context) {
		// The application context is used, so the preferences never hold on to the context passed
		// in.
		mPreferences = context.getApplicationContext().getSharedPreferences("soweather", Context.MODE_PRIVATE);
	}

	public static SharedConfig getInstance(Context context) {
		return new SharedConfig(context);
	}

	public String getStringValue(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void setStringValue(String key, String value) {
		// commit() writes synchronously, so the value is on disk once the setter returns; its
		// boolean result is dropped.
		mPreferences.edit().putString(key, value).commit();
	}

	public int getIntValue(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void setIntValue(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void setBooleanValue(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}
}
