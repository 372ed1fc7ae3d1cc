/*
 * Stores and reads single string and integer values in one private SharedPreferences file, which
 * each call looks up by name through the given Context. The setters save with apply(), so the
 * write reaches disk in the background.
 */
package biz.garvoza.config;

import android.content.Context;
import android.content.SharedPreferences;

/** Single values kept in the app's preferences file. */
public class PreferencesUtil {
	private static final String PREF_NAME = "fatos_preferences";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getPreferencesString(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static void setPreferencesString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static int getPreferencesInteger(Context context, String key) {
		// An absent key reads as 0, the same as a stored zero.
		return getPreferences(context).getInt(key, 0);
	}

	public static void setPreferencesInteger(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).apply();
	}
}
