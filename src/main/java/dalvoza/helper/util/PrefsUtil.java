/*
 * Static wrappers that read or write a single value in a named private SharedPreferences file,
 * each opened through getPrefs with the application context. Every put uses commit, so the write
 * finishes synchronously before the method returns, and the commit result is not passed back to
 * the caller.
 */
package dalvoza.helper.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
	/**
	 * Returns defaultvalue when the key is absent from the named file.
	 */
	public static final int getInt(Context context, String prefsName, String key, int defaultvalue){
		return getPrefs(context, prefsName).getInt(key, defaultvalue);
	}
	
	/**
	 * Any Context may be passed, because only its application context is used to open the file.
	 */
	private static final SharedPreferences getPrefs(Context context, String prefsName) {
	    Context cx = context.getApplicationContext();
	    return cx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	public static final String getString(Context context, String prefsName, String key, String defaultvalue ){
		return getPrefs(context, prefsName).getString(key, defaultvalue);
	}
	
	public static final boolean getBoolean(Context context, String prefsName, String key, boolean defaultvalue){
		return getPrefs(context, prefsName).getBoolean(key, defaultvalue);
	}
	
	public static final void putInt(Context context, String prefsName, String key, int value) {
		getPrefs(context, prefsName).edit().putInt(key, value).commit();
	}
	
	public static final void putString(Context context,String prefsName, String key, String value) {
		getPrefs(context, prefsName).edit().putString(key, value).commit();
	}
	
	public static final void putBoolean(Context context, String prefsName, String key, boolean value) {
		getPrefs(context, prefsName).edit().putBoolean(key, value).commit();
	}
}
