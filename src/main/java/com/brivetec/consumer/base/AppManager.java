/*
 * Keeps a process-wide, insertion-ordered list of activities and a static reference to the
 * application object, which is taken from each added activity or set directly. The finish helpers
 * call finish() on list entries but do not remove them; entries leave the list only through
 * removeActivity. Static helpers read a channel value from manifest meta-data and append it to
 * URLs. Other static helpers combine the device ID, Android ID and Build fields into an emulator
 * check.
 */
package com.brivetec.consumer.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pridevik.PrettyLogger;
import com.brivetec.consumer.activity.Html5Activity;
import com.brivetec.consumer.activity.MainTabsActivity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AppManager {
	/**
	 * Created eagerly at class load, so getInstance never returns null.
	 */
	private static AppManager instance = new AppManager();
	/**
	 * addActivity adds entries without checks, so the list may hold duplicates or null. remove()
	 * drops only the first equal entry.
	 */
	private List<Activity> activities = new LinkedList<Activity>();
	/**
	 * Shared by all callers. The last addActivity call with a usable context overwrites it.
	 */
	private static BaseApplication application;

	private AppManager() {

	}

	public static AppManager getInstance() {
		return instance;
	}

	public int getActivityCount() {
		return activities.size();
	}

	/**
	 * The cast requires the application context to be a BaseApplication; any other type throws
	 * ClassCastException after the activity has already been added.
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
		if (activity != null
				&& activity.getApplicationContext() != null) {
			application = (BaseApplication) activity.getApplicationContext();
		}
	}

	public static void setApplication(BaseApplication app) {
		application = app;
	}

	public void removeActivity(Activity activity) {

		activities.remove(activity);
	}

	public static BaseApplication getApplication() {
		return application;
	}

	public static boolean isApplicationReady() {
		// Ready once addActivity() or setApplication() has handed in the application.
		return getApplication() != null;
	}

	public void finishAllActivities() {
		Iterator<Activity> iter = activities.iterator();
		while (iter.hasNext()) {
			iter.next().finish();
		}
	}

	public void exitApp() {
		Iterator<Activity> iter = activities.iterator();
		while (iter.hasNext()) {
			iter.next().finish();
		}
		// Terminates the process with status 0 right after requesting finish on each tracked
		// activity.
		System.exit(0);
	}

	/**
	 * Instances of MainTabsActivity and Html5Activity stay open; every other tracked activity is
	 * asked to finish.
	 */
	public void finishActivitiesExceptMain() {
		Iterator<Activity> iter = activities.iterator();
		while (iter.hasNext()) {
			Activity activity = iter.next();
			if (activity instanceof MainTabsActivity
					|| activity instanceof Html5Activity) {
				continue;
			} else {
				activity.finish();
			}
		}
	}

	/**
	 * readMetaData returns null when the key is absent or the lookup fails, for example before an
	 * application is registered. In that case the literal default channel is used.
	 */
	public static String getAppChannel() {
		String channel = readMetaData(getApplication(),
				"UMENG_CHANNEL");
		return channel == null ? "mljr" : channel;
	}

	/**
	 * Chooses the separator by whether the URL already has a query: "a/b" becomes
	 * "a/b?appChannel=X" and "a/b?x=1" becomes "a/b?x=1&appChannel=X". A null url throws
	 * NullPointerException.
	 */
	public static String appendAppChannel(String url) {
		if (url.indexOf("?") < 0) {
			return url + "?appChannel=" + getAppChannel();
		} else {
			return url + "&appChannel=" + getAppChannel();
		}
	}

	/**
	 * Every exception is caught, including a NullPointerException from a null context or a missing
	 * metaData bundle. Each failure becomes a null return.
	 */
	private static String readMetaData(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Object channelName = appInfo.metaData.get(key);
			if (channelName != null) {
				return channelName.toString();
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Returns true if any one check matches: the device ID equals the all-zeros string, the
	 * Android ID is null or empty, or isEmulatorBuild() is true. Serial and model are only logged.
	 */
	public static boolean isEmulator(Context context) {
        String imei = getImei();
        String serial = Build.SERIAL;
        String model = Build.MODEL;
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        PrettyLogger.debug("emulator_info-imei:" + imei);
        PrettyLogger.debug("emulator_info-serial:" + serial);
        PrettyLogger.debug("emulator_info-model:" + model);
        PrettyLogger.debug("emulator_info-PRODUCT:" + Build.PRODUCT);
        if ("000000000000000".equals(imei) || TextUtils.isEmpty(androidId) || isEmulatorBuild()) {
            return true;
        }
        return false;
    }
	/**
	 * Returns "" when the lookup throws, for example when getApplication() is still null. An empty
	 * ID never matches the all-zeros check in isEmulator.
	 */
	public static String getImei() {
        try {
            return ((TelephonyManager) AppManager.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                    .getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }
	/**
	 * 是否是模拟器
	 */
	public static Boolean isEmulatorBuild() {
		String BOARD = Build.BOARD;
		String BOOTLOADER = Build.BOOTLOADER;
		String BRAND = Build.BRAND;
		String DEVICE = Build.DEVICE;
		String HARDWARE = Build.HARDWARE;
		String MODEL = Build.MODEL;
		String PRODUCT = Build.PRODUCT;

		// A case-insensitive match on any one of five fields: brand or device "generic", model or
		// product "sdk", or hardware "goldfish". Autoboxing means the result is never null.
		return ("generic".equalsIgnoreCase(BRAND) ||

		"generic".equalsIgnoreCase(DEVICE) ||

		"sdk".equalsIgnoreCase(MODEL) ||

		"sdk".equalsIgnoreCase(PRODUCT) || "goldfish"
				.equalsIgnoreCase(HARDWARE));
	}
}
