/*
 * Reads and writes single values in one private SharedPreferences file through static helpers. The
 * file handle is opened on first use from the first Context passed in and reused afterwards, so
 * later Context arguments do not change which file is used. Getters return the given default when
 * the key is absent, and put methods write synchronously with commit().
 */
package com.renbera.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 获取/设置SharePreference信息的辅助类
 */
public class PrefHelper {

	private static SharedPreferences preferences;

    /**
     * Callers use these as keys; changing a string orphans values already stored under the old
     * one.
     */
    public static final String WELCOME_AD_IMG_URL_KEY = "WELCOME_AD_IMG_URL";
    public static final String LAST_LOGIN_MOBILE_KEY = "LAST_LOGIN_MOBILE";
    public static final String MYDING_REINVEST_RED_POINT_KEY = "MYDING_REINVEST_RED_POINT";

	/**
	 * synchronized so that concurrent first calls open the file only once; later calls return the
	 * cached instance.
	 */
	private static synchronized SharedPreferences getPreferences(Context context) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("mianqian_bt",
                    Context.MODE_PRIVATE);
		}
		return preferences;
	}
	
	/**
	 * Put methods use commit(), which writes synchronously. This method and putLong print and
	 * swallow any exception.
	 */
	public static void putString( Context context, String key, String value ){
		try {
			SharedPreferences preferences = getPreferences(context);
			// edit() creates a fresh editor each time, so every put is a separate disk write;
			// storing several values costs several writes.
			preferences.edit().putString(key, value).commit();

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static String getString( Context context, String key, String defValue ){
		SharedPreferences preferences = getPreferences(context);
		if( preferences != null )
			return preferences.getString(key, defValue);
		
		return defValue;
	}
	
	public static void putLong( Context context, String key, long value ){
		try {
			SharedPreferences preferences = getPreferences(context);
			preferences.edit().putLong(key, value).commit();

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static long getLong( Context context, String key, long defValue ){
		SharedPreferences preferences = getPreferences(context);
		if( preferences != null )
			return preferences.getLong(key, defValue);
		
		return defValue;
	}
	
	/**
	 * Unlike putString and putLong, exceptions here reach the caller. The same holds for
	 * putFloat and putBoolean.
	 */
	public static void putInt( Context context, String key, int value ){
		SharedPreferences preferences = getPreferences(context);
		preferences.edit().putInt(key, value).commit();
	}
	
	/**
	 * Reading a key stored as another type, such as a putLong value read with getInt, throws
	 * ClassCastException from SharedPreferences.
	 */
	public static int getInt( Context context, String key, int defValue ){
		SharedPreferences preferences = getPreferences(context);
		if( preferences != null )
			return preferences.getInt(key, defValue);
		
		return defValue;
	}
	
	public static void putFloat( Context context, String key, float value ){
		SharedPreferences preferences = getPreferences(context);
		preferences.edit().putFloat(key, value).commit();
	}
	
	/**
	 * The int default widens to float, so getFloat(context, key, 1) returns 1.0 when the key is
	 * absent.
	 */
	public static float getFloat( Context context, String key, int defValue ){
		SharedPreferences preferences = getPreferences(context);
		if( preferences != null )
			return preferences.getFloat(key, defValue);
		
		return defValue;
	}
	
	public static void putBoolean( Context context, String key, boolean value ){
		SharedPreferences preferences = getPreferences(context);
		preferences.edit().putBoolean(key, value).commit();
	}
	
	public static boolean getBoolean( Context context, String key, boolean defValue ){
		SharedPreferences preferences = getPreferences(context);
		if( preferences != null )
			return preferences.getBoolean(key, defValue);
		
		return defValue;
	}
}
