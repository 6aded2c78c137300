/*
 * Declares what a host offers to pages: loading dialogs, messages and toasts, login state and
 * logout, app restart, access to the current and host activity and fragment, starting activities
 * or pages with optional Serializable parameters, and handling URLs. Behavior is left entirely to
 * implementers.
 */
package com.brivetec.consumer.base;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;
import java.util.Map;

public interface PageNavigator {
	public void showLoadingDialog(Context context,String message);
	public void showMessage(String message);
	public Context getApplicationContext();
	public void restartApp(Context context);
	public BaseFragment getPageConfig();
	public boolean isLoggedIn();
	public Activity getCurrentActivity();
	public void showToast(String msg);
	public void logout();
	public void openActivityWithParams(Class<?> cls, Map<String, Serializable> params);
	void openActivity(Class<?> cls);
	public void showLoadingDialog(Context context);
	public void dismissLoadingDialog();
	public void startPageWithParams(Class<?> cls, Map<String, Serializable> params);
	public void startPage(Class<?> cls);
	public BaseFragment getCurrentFragment();
	public Activity getHostActivity();
	public void handleUrl(String url);
}
