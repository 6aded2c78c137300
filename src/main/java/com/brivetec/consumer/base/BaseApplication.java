/*
 * Registers the application instance with AppManager at startup and offers an exit path that
 * finishes all tracked activities and can also kill the process.
 */
package com.brivetec.consumer.base;

import android.app.Application;

/**
 * The application named in the manifest. It hands itself to AppManager, which AppPreferences and
 * the other static helpers read it from.
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppManager.setApplication(this);
	}

	/**
	 * Finishes every activity; with killProcess the process ends as well.
	 */
	public void exit(boolean killProcess) {
		finishAllActivities();
		if (killProcess) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void finishAllActivities() {
		AppManager.getInstance().finishAllActivities();
	}
}
