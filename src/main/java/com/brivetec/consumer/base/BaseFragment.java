/*
 * Base class for fragment pages. It provides navigation, messages, a single loading dialog, a
 * network status bar that opens system settings when tapped, and page-level stats tracking, mostly
 * by delegating to UiUtils. Subclasses supply getPageOwner, the fragment that UiUtils uses for
 * inflation, view injection and titles, and getPageName, which keys the StatsHelper start and end
 * calls. onCreateView finds the optional net_status_bar_top view. onResume sets that bar's
 * visibility and registers this fragment with MessageReceiver only when the bar exists, and
 * onPause unregisters it. startPageFromFragment runs BaseFragment subclasses inside CommonActivity
 * by class name.
 */
package com.brivetec.consumer.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbera.ui.helper.ToastUtils;
import com.renbera.ui.helper.UiUtils;
import com.renbera.ui.view.slideable.PageContainer;
import com.renbera.util.NetworkUtils;
import com.brivetec.consumer.R;
import com.brivetec.consumer.activity.CommonActivity;
import com.brivetec.consumer.dao.PageContentDao;
import com.brivetec.consumer.receiver.MessageReceiver;
import com.brivetec.consumer.service.SessionManager;
import com.brivetec.consumer.service.StatsHelper;
import com.brivetec.consumer.ui.LoadingDialog;
import com.brivetec.consumer.ui.ToastHelper;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public abstract class BaseFragment extends Fragment implements PageNavigator,
		MessageReceiver.ConnectivityListener {

	/**
	 * Most helpers pass this value to UiUtils, so its class decides which layout is inflated,
	 * which views are injected and which titles are set.
	 */
	protected abstract BaseFragment getPageOwner();

	protected TextView titleView;
	protected ImageView statusImage;
	private FrameLayout rootLayout;

	private View netStatusBar;

	/**
	 * The progress bar is attached to rootLayout through UiUtils, using the given drawable as its
	 * animation.
	 */
	protected ProgressBar addProgressBar(Drawable animatedCycleDrawable) {
		return UiUtils.addProgressBar(getActivity(), rootLayout,
				animatedCycleDrawable);
	}

	public LoadingDialog loadingDialog;

	private PageContainer pageContainer;

	/**
	 * The touch margin is first set to the dp100 dimension. It is replaced by getTouchMargin()
	 * only when gestures are enabled and that value is positive, so the default of -1 keeps dp100.
	 * Finishing the swipe closes the host only when it is a CommonActivity.
	 */
	private View wrapWithPageContainer(View contentView) {
		pageContainer = new PageContainer(getActivity());
		pageContainer.addView(contentView);
		pageContainer.setTouchMargin(getResources().getDimensionPixelSize(
				R.dimen.dp100));
		pageContainer.setEnableGradientBackgroundAlpha(true);
		pageContainer.setPageController(new PageContainer.PageController() {
			@Override
			public void onScrollFinish() {
				if (getActivity() instanceof CommonActivity) {
					getActivity().finish();
				}
			}
		});
		// 设置页面是否支持下滑动返回
		if (isGestureEnabled()) {
			pageContainer.setEnableGesture(true);
			// 设置手势触控区域
			if (getTouchMargin() > 0) {
				pageContainer.setTouchMargin(getTouchMargin());
			}
		} else {
			pageContainer.setEnableGesture(false);
		}
		return pageContainer;
	}

	/**
	 * 支持下滑动返回
	 */
	protected boolean isGestureEnabled() {
		return true;
	}

	/**
	 * 设置手势触控区域
	 */
	protected int getTouchMargin() {
		return -1;
	}

	public String fragmentTag;
	/**
	 * UiUtils.showLoading receives the current dialog and may return it or a new one. The returned
	 * dialog is stored before show() is called on it.
	 */
	protected void attachLoadingDialog(Context context) {
		loadingDialog = UiUtils.showLoading(context, loadingDialog);
		loadingDialog.show();
	}
	@Override
	public void showLoadingDialog(Context context, String message) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog = UiUtils
				.updateLoadingMessage(context, loadingDialog, message);
		loadingDialog.show();
	}
	@Override
	public void onDestroy() {
		// Dismissing here avoids leaving a dialog window attached to a host that is going away.
		// The destroyed flag is then set before the superclass call.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		destroyed = true;
		super.onDestroy();
	}
	@Override
	public void showLoadingDialog(Context context) {
		showLoadingDialog(context, "");
	}
	@Override
	public void dismissLoadingDialog() {
		UiUtils.dismissLoading(loadingDialog);
	}
	/**
	 * True from onDestroy onward. Nothing in this class sets it back to false.
	 */
	public boolean destroyed = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootLayout is passed to UiUtils as the parent for inflation. The same owner fragment
		// then receives view injection from the inflated tree.
		View contentView = UiUtils.inflateLayout(getPageOwner(), inflater, rootLayout);
		UiUtils.injectViews(getPageOwner(), contentView);

		// Optional view. Pages without it get no status bar, and onResume does not register them
		// for connectivity callbacks.
		netStatusBar = contentView.findViewById(R.id.net_status_bar_top);
		if (netStatusBar != null) {
			netStatusBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent intent;
					// Above API 10 (GINGERBREAD_MR1) the generic settings action is used. Older
					// releases target the settings activity by its component name.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						intent = new Intent(Settings.ACTION_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName(
								"com.android.settings",
								"com.android.settings.Settings");
						intent.setComponent(comp);
						intent.setAction(Intent.ACTION_VIEW);
					}
					getActivity().startActivity(intent);
				}
			});
		}
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Replaces any earlier DAO with one built from the activity each time the activity is
		// created. getPageContentDao rebuilds it only when it is null or lacks its inner dao.
		setPageContentDao(new PageContentDao(getActivity()));
	}

	@Override
	public void onResume() {
		
		// Registration depends on the bar existing because onConnectivityChanged dereferences
		// netStatusBar. A page without the bar must never receive that callback.
		if (netStatusBar != null) {
			if (!NetworkUtils.isConnected(getActivity())) {
				netStatusBar.setVisibility(View.VISIBLE);
			} else {
				netStatusBar.setVisibility(View.GONE);
			}
			MessageReceiver.connectivityListeners.add(this);
		}
		super.onResume();
		// Paired with onPageEnd in onPause, both keyed by getPageName(), so a page's name should
		// stay the same between resume and pause.
		StatsHelper.onPageStart(getPageName());
	}

	public boolean isNetworkCheckEnabled() {
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removal runs unconditionally; it also covers fragments that never registered because
		// they had no status bar.
		MessageReceiver.connectivityListeners.remove(this);
		StatsHelper.onPageEnd(getPageName());
	}

	public String getPageClassName() {
		return getPageOwner().getClass().getName();
	}

	/**
	 * Shows a toast and returns false when no network is available, and returns true otherwise.
	 */
	protected boolean checkNetworkAndToast() {
		boolean flag;
		if (!UiUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(),
					"亲，网络连接不可用,请检查网络连接");
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void showMessage(String messsage) {
		UiUtils.showMessage(getActivity(), messsage);
	}

	/**
	 * The toast path looks up toast_layout_root in the host activity's layout and casts it to
	 * ViewGroup. The non-toast path shows the same text through UiUtils.
	 */
	public void showMessageOrToast(String messsage, boolean isToast) {
		if (isToast) {
			ToastHelper
					.getInstance()
					.showToast(
							getActivity(),
							(ViewGroup) getActivity().findViewById(
									R.id.toast_layout_root), messsage);
		} else {
			UiUtils.showMessage(getActivity(), messsage);
		}
	}

	protected boolean isNetworkAvailable() {
		return UiUtils.isNetworkAvailable(getActivity());
	}

	/**
	 * Reads the line number from TelephonyManager. The platform may return null or an empty string
	 * when the SIM does not provide one.
	 */
	protected String getPhoneNumber() {
		TelephonyManager tManager = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tManager.getLine1Number();
	}

	protected void showInfo(String message) {
		UiUtils.setFragmentThemeTitle(getPageOwner(), message);
	}

	protected void showAlertMessage(String message) {
		UiUtils.showAlertMessage(getActivity(), message);
	}

	protected void clearPageTitle() {
		setPageTitle("");
	}

	protected void setPageTitle(String title) {
		UiUtils.setFragmentThemeTitle(getPageOwner(), title);
	}

	protected void setPageTitles(String title, String subTitle) {
		UiUtils.setFragmentTitles(getPageOwner(), title, subTitle);
	}

	public abstract String getPageName();

	/**
	 * startPage and openActivityWithParams both route here, with startPage passing null params.
	 */
	@Override
	public void startPageWithParams(Class<?> fragmentClazz, Map<String, Serializable> params) {
		UiUtils.startPage(getActivity(), fragmentClazz, params);
	}

	public void startPageWithParamsAndFlag(Class<?> fragmentClazz,
			Map<String, Serializable> params, boolean resetCurrentPageFlag) {
		UiUtils.startPageWrapped(getActivity(), fragmentClazz, params,
				resetCurrentPageFlag);
	}

	public void startPageReplace(Class<?> fragmentClazz,
			Map<String, Serializable> params) {
		UiUtils.startPageWithSlide(getActivity(), fragmentClazz, params);
	}

	@Override
	public void startPage(Class<?> fragmentClazz) {
		startPageWithParams(fragmentClazz, null);
	}

	/**
	 * Only called after onResume has registered this fragment, which happens only when
	 * netStatusBar is non-null.
	 */
	@Override
	public void onConnectivityChanged(boolean isConnected) {
		if (!isConnected) {
			netStatusBar.setVisibility(View.VISIBLE);
		} else {
			netStatusBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The back key is delegated to onBackPressed. Other keys return false, so they are not
	 * consumed.
	 */
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return onBackPressed();
		}
		return false;
	}

	@Override
	public BaseFragment getCurrentFragment() {
		return getPageOwner();
	}

	public void onPageShow() {
	}

	public void onPageInit() {

	}

	public void onPageRefresh() {
		return;
	}

	/**
	 * The default false means "not handled"; the click listeners in this package then finish the
	 * host activity.
	 */
	public boolean onBackPressed() {
		return false;
	}

	public PageContentDao pageContentDao;

	/**
	 * Rebuilt with the application context when the field is null or its inner dao is null. That
	 * lets the method recover after onActivityCreated has not run yet.
	 */
	public PageContentDao getPageContentDao() {
		if (pageContentDao == null || pageContentDao.getDao() == null) {
			pageContentDao = new PageContentDao(getActivity()
					.getApplicationContext());
		}
		return pageContentDao;
	}

	public void setPageContentDao(PageContentDao pageContentDao) {
		this.pageContentDao = pageContentDao;
	}

	/**
	 * BaseFragment subclasses are launched inside CommonActivity, which receives the class name
	 * under the "fragmentName" extra; any other class is started directly. Each params entry
	 * becomes an extra with the same key. Request code 1 routes the result to the given fragment's
	 * onActivityResult.
	 */
	public static void startPageFromFragment(BaseFragment fragment,
			Class<?> fragmentClazz, Map<String, Serializable> params) {
		Intent intent = new Intent();
		if (BaseFragment.class.isAssignableFrom(fragmentClazz)) {
			intent.setClass(fragment.getActivity(), CommonActivity.class);
			intent.putExtra("fragmentName", fragmentClazz.getName());
		} else {
			intent.setClass(fragment.getActivity(), fragmentClazz);
		}
		if (params != null && !params.isEmpty()) {
			Iterator<Entry<String, Serializable>> iterator = params.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, Serializable> entry = iterator.next();
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		fragment.startActivityForResult(intent, 1);
	}

	@Override
	public Activity getHostActivity() {
		return super.getActivity();
	}

	@Override
	public Context getApplicationContext() {
		// Throws NullPointerException while the fragment is detached, because getActivity() is
		// null then.
		return getActivity().getApplicationContext();
	}

	@Override
	public boolean isLoggedIn() {
		// Any non-null stored username counts as logged in, including an empty string.
		return AppPreferences.getUsername() != null;
	}

	@Override
	public void handleUrl(String url) {

	}

	@Override
	public void restartApp(Context context) {
		((BaseActivity) getActivity()).restartApp(context);
	}

	@Override
	public BaseFragment getPageConfig() {
		return getPageOwner();
	}

	@Override
	public Activity getCurrentActivity() {
		return getActivity();
	}

	@Override
	public void showToast(String msg) {
		ToastUtils.showToast(getActivity(), msg);
	}

	@Override
	public void logout() {
		SessionManager.logout(false);
	}

	@Override
	public void openActivityWithParams(Class<?> cls, Map<String, Serializable> params) {
		startPageWithParams(cls, params);
	}

	@Override
	public void openActivity(Class<?> cls) {
		startPage(cls);
	}

}
