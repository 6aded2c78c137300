/*
 * Supplies a lasting device identifier and some device facts. getDeviceId keeps the identifier in
 * a static field and, Base64-encoded, in private SharedPreferences. The system lookup and hashing
 * run only when neither source holds a value. getDeviceIdFromSystem tries the telephony ID, then
 * the Wi-Fi MAC, then ANDROID_ID, then a random UUID. getStatusBarHeight also caches its first
 * positive result, while getBuildInfo and getDeviceModel read Build fields into strings.
 */
package com.renbera.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.telephony.TelephonyManager;

import com.brivetec.consumer.base.AppManager;

import java.util.UUID;

public class DeviceUtil {
	
	private static final String TAG = "DeviceUtil";
	
	private static final boolean DEBUG = false;

	/**
	 * 设备ID在SharedPreferences中的存储键
	 */
	private static final String KEY_DEVICE_ID = "a";

	private static String deviceId = null;
	
	private static int statusBarHeight = 0;
	
	/**
	 * 获取设备唯一标识（IMEI、MAC地址或ANDROID_ID，经哈希处理），同时使用SharedPreference存储编码后的串。
	 */
	public static final String getDeviceId (){

		// The class lock runs the check, load, generate and save sequence for one caller at a
		// time, so concurrent first callers all receive the same ID instead of each writing their
		// own.
		synchronized (DeviceUtil.class) {
			if (null != deviceId) {
				return deviceId;
			}
			
			Context context = AppManager.getApplication();
			SharedPreferences preferences = context.getSharedPreferences("RESERVED_PREFERENCE_DEVICE",Context.MODE_PRIVATE);
			deviceId = preferences.getString(KEY_DEVICE_ID, null);
			if (null != deviceId ) {
				// 解码
				deviceId = new String(Base64.decode(deviceId, Base64.DEFAULT));
				return deviceId;
			}
			// Reached only when neither the static field nor the preferences hold an ID; the raw
			// system value is passed through HashUtils.hash before it is kept or stored.
			deviceId = getDeviceIdFromSystem(context);
			deviceId = HashUtils.hash(deviceId);
			// save in SharedPreferences
			SharedPreferences.Editor editor = preferences.edit();
			// 编码后存储，内存中保留未编码的值
			editor.putString(KEY_DEVICE_ID, new String(Base64.encode(deviceId.getBytes(), Base64.DEFAULT)));
			// commit() writes synchronously while the lock is held, so the saved ID is on disk
			// before another caller can enter.
			editor.commit();
			return deviceId;
			
		}
	}

	private static final String getDeviceIdFromSystem(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		try {
			deviceId = tm.getDeviceId();
		} catch (SecurityException e) {
			// Without the phone permission, or on Android 10 and later, the next source is used.
			e.printStackTrace();
		}
		
		if (null == deviceId){
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = null;
			try{
				info = wifi.getConnectionInfo();
				deviceId = info.getMacAddress();
				// Android 6 and later report the same placeholder MAC on every device.
				if(null != deviceId && !"02:00:00:00:00:00".equals(deviceId)){
					// A real MAC is returned here as it is; null or the placeholder falls through
					// to ANDROID_ID.
					return deviceId;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			deviceId = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (null == deviceId){
				// A random UUID differs on every call, so it stays the same across runs only
				// because getDeviceId stores the hashed result.
				deviceId = UUID.randomUUID().toString();
			}
		}
		return deviceId;
	}
	
	/**
	 * The label-value pairs are joined with no separator between them, for example
	 * "Build.BOARD:xBuild.BRAND:y".
	 */
	public static final String getBuildInfo(){
		StringBuilder buffer = new StringBuilder();
		buffer.append("Build.BOARD:").append(Build.BOARD);
		buffer.append("Build.BRAND:").append(Build.BRAND);
		buffer.append("Build.CPU_ABI:").append(Build.CPU_ABI);
		buffer.append("Build.DEVICE:").append(Build.DEVICE);
		buffer.append("Build.DISPLAY:").append(Build.DISPLAY);
		buffer.append("Build.FINGERPRINT:").append(Build.FINGERPRINT);
		buffer.append("Build.HOST:").append(Build.HOST);
		buffer.append("Build.ID:").append(Build.ID);
		buffer.append("Build.MANUFACTURER:").append(Build.MANUFACTURER);
		buffer.append("Build.MODEL:").append(Build.MODEL);
		buffer.append("Build.PRODUCT:").append(Build.PRODUCT);
		buffer.append("Build.TAGS:").append(Build.TAGS);
		buffer.append("Build.USER:").append(Build.USER);
		
		buffer.append("Build.VERSION.CODENAME:").append(Build.VERSION.CODENAME);
		buffer.append("Build.VERSION.INCREMENTAL:").append(Build.VERSION.INCREMENTAL);
		buffer.append("Build.VERSION.RELEASE:").append(Build.VERSION.RELEASE);
		buffer.append("Build.VERSION.SDK_INT:").append(Build.VERSION.SDK_INT);
		return buffer.toString();
	}
	
	

	/**
	 * Joins brand, model and release with spaces. It falls back to MANUFACTURER, then "Android",
	 * an empty model, or "sdk N" when the release is null; with no release on SDK 23, the string
	 * ends in "sdk 23".
	 */
	public static final String getDeviceModel() {
		StringBuilder deviceName = new StringBuilder();
		String manufacturer = android.os.Build.BRAND;
		if (manufacturer == null)
			manufacturer = Build.MANUFACTURER;
		if (manufacturer == null)
			manufacturer = "Android";
		String model = Build.MODEL;
		if (model == null)
			model = "";
		String sysversion = Build.VERSION.RELEASE;
		if (sysversion == null)
			sysversion = "sdk " + Build.VERSION.SDK_INT;
		deviceName.append(manufacturer).append(" ").append(model).append(" ")
				.append(sysversion);
		return deviceName.toString();
	}
	
	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Activity activity){
		int barHeight = 0;
		// Only a positive value counts as cached, so a zero result is measured again on the next
		// call.
		if(statusBarHeight > 0){
			barHeight = statusBarHeight;
		}else{
			if(null == activity){
				return barHeight;
			}
			try {
				// Reads the status_bar_height resource ID by reflection from the platform's
				// internal dimen class; any failure leaves barHeight at 0 and falls to the
				// window-frame measure.
				Class<?> clazz = Class.forName("com.android.internal.R$dimen");
				Object object = clazz.newInstance();
				int resourceId = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
				barHeight = activity.getResources().getDimensionPixelSize(resourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(barHeight <= 0){
				Rect frame = new Rect();
				// The top edge of the visible frame is the height of what sits above the content;
				// it can be 0 before the window is laid out.
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				barHeight = frame.top;
			}
			statusBarHeight = barHeight;
		}
		return barHeight;
	}
	
}
