/*
 * Common base for the app's activities, implementing PageNavigator at activity level. Each
 * activity is registered with AppManager between onCreate and onDestroy. StatsHelper is notified
 * on resume and pause. The class also tracks one loading dialog at a time, shows messages and
 * toasts, navigates through UiUtils and reads login state from AppPreferences. Subclasses opt into
 * swipe-to-close by overriding isSwipeEnabled, which onCreate reads once, so its value must not
 * depend on state set later.
 */
package com.brivetec.consumer.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.renbera.ui.helper.ToastUtils;
import com.renbera.ui.helper.UiUtils;
import com.renbera.ui.view.slideable.PageContainer;
import com.brivetec.consumer.activity.LauncherActivity;
import com.brivetec.consumer.dao.PageContentDao;
import com.brivetec.consumer.service.SessionManager;
import com.brivetec.consumer.service.StatsHelper;
import com.brivetec.consumer.ui.LoadingDialog;

import java.io.Serializable;
import java.util.Map;

/**
 * Base screen. onCreate lays out the @ContentView layout, injects the @ViewInject fields and
 * binds the @OnClick methods, and registers the screen with AppManager.
 */
public abstract class BaseActivity extends FragmentActivity implements PageNavigator {

	/**
	 * Only one dialog is tracked. showLoadingDialog dismisses the previous one before replacing
	 * it, and onDestroy dismisses it so it does not outlive the window.
	 */
	public LoadingDialog loadingDialog;
	/**
	 * Created lazily by the first getDataManager call and kept for the activity's lifetime.
	 */
	private PageContentDao dataManager;

	public abstract BaseActivity getSelf();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		FrameLayout contentLayout = UiUtils.setActivityLayout(this);
		// 支持滑动返回的页面，内容放入PageContainer，滑动完成后关闭页面
		if (isSwipeEnabled() && contentLayout.getChildCount() > 0) {
			// Only the first child is moved; it is removed from the frame and re-added inside the
			// PageContainer, so the container sits between the frame and the layout. An empty
			// frame skips the wrap.
			View content = contentLayout.getChildAt(0);
			contentLayout.removeView(content);
			PageContainer pageContainer = new PageContainer(this);
			pageContainer.addView(content);
			pageContainer.setPageController(new PageContainer.PageController() {
				@Override
				public void onScrollFinish() {
					finish();
				}
			});
			contentLayout.addView(pageContainer);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsHelper.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissal and unregistering happen before super.onDestroy, while the window and the
		// AppManager entry still exist.
		UiUtils.dismissLoading(loadingDialog);
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public Activity getCurrentActivity() {
		return this;
	}

	/**
	 * 是否支持滑动返回
	 */
	public boolean isSwipeEnabled() {
		return false;
	}

	/**
	 * Returns true when the screen handled the back action itself.
	 */
	public boolean handleBack() {
		return false;
	}

	/**
	 * 在标题栏显示提示
	 */
	public void setThemeTitle(String message) {
		UiUtils.setThemeTitle(this, message);
	}

	public PageContentDao getDataManager() {
		if (dataManager == null) {
			dataManager = new PageContentDao(this);
		}
		return dataManager;
	}

	/**
	 * Returns null when the intent has no "fragmentName" extra.
	 */
	public String getFragmentName(Intent intent) {
		return intent.getStringExtra("fragmentName");
	}

	@Override
	public void showLoadingDialog(Context context, String message) {
		UiUtils.dismissLoading(loadingDialog);
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		// The field keeps the instance that updateLoadingMessage returns, and that is the one
		// shown and later dismissed.
		loadingDialog = UiUtils.updateLoadingMessage(context, loadingDialog, message);
		loadingDialog.show();
	}

	@Override
	public void showLoadingDialog(Context context) {
		showLoadingDialog(context, "");
	}

	@Override
	public void dismissLoadingDialog() {
		UiUtils.dismissLoading(loadingDialog);
	}

	@Override
	public void showMessage(String message) {
		UiUtils.showMessage(this, message);
	}

	@Override
	public void showToast(String msg) {
		ToastUtils.showToast(this, msg);
	}

	@Override
	public void restartApp(Context context) {
		Intent intent = new Intent(context, LauncherActivity.class);
		// NEW_TASK allows the call from a non-activity context; CLEAR_TOP finishes the activities
		// above an existing launcher instance in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public BaseFragment getPageConfig() {
		return null;
	}

	@Override
	public boolean isLoggedIn() {
		// Logged in exactly when AppPreferences returns a non-null username.
		return AppPreferences.getUsername() != null;
	}

	@Override
	public void logout() {
		SessionManager.logout(false);
	}

	@Override
	public void startPageWithParams(Class<?> cls, Map<String, Serializable> params) {
		UiUtils.startPage(this, cls, params);
	}

	@Override
	public void startPage(Class<?> cls) {
		startPageWithParams(cls, null);
	}

	@Override
	public void openActivityWithParams(Class<?> cls, Map<String, Serializable> params) {
		// The open* and start* variants all end in UiUtils.startPage; startPage and openActivity
		// pass null params.
		startPageWithParams(cls, params);
	}

	@Override
	public void openActivity(Class<?> cls) {
		startPage(cls);
	}

	@Override
	public BaseFragment getCurrentFragment() {
		return null;
	}

	@Override
	public Activity getHostActivity() {
		return this;
	}

	@Override
	public void handleUrl(String url) {

	}
}
