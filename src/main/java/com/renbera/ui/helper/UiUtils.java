/*
 * Static helpers for activities and BaseFragment screens. Reflection reads ContentView, ViewInject
 * and OnClick annotations to set layouts, fill view fields and bind click handlers. For an
 * activity, setActivityLayout sets the content view, then injectActivityViews fills the fields and
 * injectActivityClicks binds the handlers through bindListener and ClickProxy. For a fragment,
 * inflateLayout comes first and injectViews runs on the resulting view. The navigation helpers
 * route fragment classes through CommonActivity with a fragmentName extra. The remaining helpers
 * cover titles, back bars, toasts, dialogs, the keyboard, measuring, dp conversion, transitions
 * and input formatting; none of them keep shared state.
 */
package com.renbera.ui.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbera.api.model.ApiResult;
import com.renbera.ui.ClickProxy;
import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.util.InputFormatUtils;
import com.brivetec.consumer.R;
import com.brivetec.consumer.activity.CommonActivity;
import com.brivetec.consumer.activity.Html5Activity;
import com.brivetec.consumer.activity.MainTabsActivity;
import com.brivetec.consumer.base.AppConfig;
import com.brivetec.consumer.base.AppManager;
import com.brivetec.consumer.base.AppPreferences;
import com.brivetec.consumer.base.BaseActivity;
import com.brivetec.consumer.base.BaseFragment;
import com.brivetec.consumer.base.LoginClickListener;
import com.brivetec.consumer.base.PageNavigator;
import com.brivetec.consumer.base.TrackingClickListener;
import com.brivetec.consumer.service.SessionManager;
import com.brivetec.consumer.ui.LoadingDialog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class UiUtils
{

	/**
	 * Inflates the layout id from the fragment class's ContentView annotation with no parent, so
	 * root layout params in the XML are not applied. Returns null when the class is not annotated.
	 */
	public static View inflateLayout(BaseFragment fragment,
			LayoutInflater inflater, FrameLayout container)
	{
		Class fragmentClass = fragment.getClass();
		FrameLayout contentLayout = (FrameLayout) fragment
				.getActivity().findViewById(android.R.id.content);
		if (fragmentClass.isAnnotationPresent(ContentView.class))
			return inflater
					.inflate(
							((ContentView) fragmentClass
									.getAnnotation(ContentView.class)).value(),
							null);
		return null;
	}

	/**
	 * Only results[0] is checked, so an empty array throws. For code 66058 the session is logged
	 * out and a message shown when an activity is current; in every such case the login status is
	 * set to 1 and MainTabsActivity is opened. Returning true tells the caller the result was
	 * handled.
	 */
	public static boolean handleSessionExpired(PageNavigator navigator,
			ApiResult[] results)
	{
		if (results[0].getCode() == 66058)
		{
			if (navigator.getCurrentActivity() != null)
			{
				SessionManager.logout(false);
				navigator.showMessage("登录失败，请重新登录。");
			}
			AppPreferences.setLoginStatus(1);
			navigator.openActivity(MainTabsActivity.class);
			return true;
		}
		return false;
	}
	
	public static void injectViews(BaseFragment fragment, View view) 
	  {
	    Field[] fields = fragment
							.getClass().getDeclaredFields();
	    try {
	      if ((fields != null) && (fields.length > 0)) {
	    		for (int i = 0; i < fields.length; i++) {
	    			Field field = fields[i];
	    			field.setAccessible(true);
	    			ViewInject viewInject = field.getAnnotation(ViewInject.class);
	    			if (viewInject != null){
	    				int id = viewInject.value();
	    				// An id of 0 is logged, but the lookup still runs and its result is
	    				// assigned.
	    				if (id == 0) {
	    				Log.e(fragment.getClass().getName(), 
	    						"field " + field.getName() + "not found");
	    				}
	    				field.set(fragment, view.findViewById(id));
	    			}
	    		}
	      	}
	      injectClickListeners(fragment, view);
	    }
	    catch (Exception eg) {
	      eg.printStackTrace();
	    }
	  }
	
	private static void injectClickListeners(BaseFragment fragment, View view)
	        throws Exception {
	    Method[] methods = fragment.getClass().getDeclaredMethods();
	    for (int k = 0; k < methods.length; ++k) {
	      Method method = methods[k];
	      Log.d(fragment.getClass().getName(), "method[" + method.getName() + "]");
	      if (method.isAnnotationPresent(OnClick.class)) {
	        OnClick onClick = method.getAnnotation(OnClick.class);
	        Log.d(fragment.getClass().getName(), method.getName() + " 发现注解.");
	        bindListener(fragment, view.findViewById(onClick.value()), method.getName(), EventType.Click);
	      }
	    }
	}
	
	/**
	 * The content view must be set before injection, because the field and click lookups go
	 * through activity.findViewById. Returns the activity's android.R.id.content frame.
	 */
	public static FrameLayout setActivityLayout(Activity activity)
	  {
	    Class activityClass = activity.getClass();
	    if (activityClass.isAnnotationPresent(ContentView.class))
	      activity.setContentView(((ContentView) activityClass.getAnnotation(ContentView.class)).value());
	    FrameLayout contentLayout = (FrameLayout) activity.findViewById(android.R.id.content);
	    injectActivityViews(activity);
	    return contentLayout;
	  }
	  
	/**
	 * Works like injectViews but on any object, with no click binding and no id-0 log; views are
	 * looked up under the given root.
	 */
	public static void injectObjectViews(Object target, View view) 
	{
	    Field[] fields = target.getClass().getDeclaredFields();
	    try {
	      if ((fields != null) && (fields.length > 0)) {
	        for (int i = 0; i < fields.length; ++i) {
	          Field field = fields[i];
	          field.setAccessible(true);
	          ViewInject viewInject = field.getAnnotation(ViewInject.class);
	          if (viewInject != null) {
	            int id = viewInject.value();
	            System.out.println("field :" + field.getName());
	            field.set(target, view.findViewById(id));
	          }
	        }
	      }
	    }
	    catch (Exception eg) {
	      eg.printStackTrace();
	    }
	}
	  
	  private static void injectActivityViews(Activity activity)
	  {
	    Field[] fields = activity.getClass().getDeclaredFields();
	    try {
	      if ((fields != null) && (fields.length > 0)) {
	        for (int i = 0; i < fields.length; ++i) {
	          Field field = fields[i];
	          field.setAccessible(true);
	          ViewInject viewInject = field.getAnnotation(ViewInject.class);
	          if (viewInject != null) {
	            int id = viewInject.value();
	            if (id == 0) {
	              Log.e(activity.getClass().getName(), "field " + field.getName() + "not found");
	            }
	            System.out.println();
	            // The try is per field: a failed assignment, such as a view of another type, skips
	            // only that field and the loop goes on.
	            try {
	              field.set(activity, activity.findViewById(id));
	            }catch (Exception eg) {
	              System.out.print("field--error :" + field.getName());
	            }
	          }
	        }
	      }
	      injectActivityClicks(activity);
	    }
	    catch (Exception eg) {
	      eg.printStackTrace();
	    }
	  }
	  
	/**
	 * A null view or one of the wrong type fails the instanceof check, so nothing is bound.
	 * ClickProxy calls the named method on target when the event fires.
	 */
	private static void bindListener(Object target, Object view,
			String methodName, EventType eventType)
					throws Exception
			{
				if (TextUtils.isEmpty(methodName))
					return;
				switch (eventType){
					case Click:
				    	if (view instanceof View)
				    		((View)view).setOnClickListener(new ClickProxy(target).forClick(methodName));
				    	break;
				    case ItemClick:
				    	if (view instanceof AbsListView)
				    		((AbsListView)view).setOnItemClickListener(new ClickProxy(target).forItemClick(methodName));
				        break;
				    case LongClick:
				    	if (view instanceof View)
				    		((View)view).setOnLongClickListener(new ClickProxy(target).forLongClick(methodName));
				    	break;
				    case itemLongClick:
				    	 if (view instanceof AbsListView)
				    		 ((AbsListView)view).setOnItemLongClickListener(new ClickProxy(target).forItemLongClick(methodName));
				    	 break;
				    default:
				    	break;
			    }
			    return;
			}
	
	private static void injectActivityClicks(Activity activity)
			throws Exception
	{
	    // Same as injectClickListeners, but views are looked up in the activity's whole hierarchy.
	    Method[] methods = activity.getClass().getDeclaredMethods();
	    for (int k = 0; k < methods.length; ++k) {
	    	Method method = methods[k];
	    	Log.d(activity.getClass().getName(), "method[" + method.getName() + "]");
	    	if (method.isAnnotationPresent(OnClick.class)) {
	    		OnClick onClick = method.getAnnotation(OnClick.class);
	    		Log.d(activity.getClass().getName(), method.getName() + " 发现注解.");
	    		bindListener(activity, activity.findViewById(onClick.value()), method.getName(), EventType.Click);
	    	}
	    }
	}
	
	/**
	 * Pixel size of the display in its current orientation, read from the application's resources.
	 */
	public static int getScreenWidth() {
		return AppManager.getApplication().getResources()
				.getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return AppManager.getApplication().getResources()
				.getDisplayMetrics().heightPixels;
	}

	/**
	 * Shows the no-network toast and returns false when isNetworkAvailable reports no network;
	 * otherwise returns true.
	 */
	protected static boolean checkNetwork(Activity activity)
	{
		boolean available = true;
		if (!isNetworkAvailable(activity))
		{
			showMessage(activity, "亲，网络连接不可用,请检查网络连接");
			available = false;
		}
		return available;
	}
	
	public static void showMessage(Activity activity, String message)
	  {
	    // Uses the application context, so the toast does not depend on the activity's window. It
	    // lasts LENGTH_SHORT (2000 ms) and uses the popToast animation.
	    CustomToast.makeText(AppManager.getApplication(), message, CustomToast.LENGTH_SHORT)
	      .setAnimation(R.style.popToast)
	      .show();
	  }

	public static boolean isNetworkAvailable(Activity activity)
	{
		// False when there is no active network.
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is read twice; only a non-null one is asked whether it is available.
		if (cm.getActiveNetworkInfo() != null)
			return cm.getActiveNetworkInfo().isAvailable();
		return false;
	}
	
	
	/**
	 * The layout must contain bar_back as a LinearLayout and backLabel as a TextView, or the casts
	 * or calls fail. LoginClickListener handles the back click.
	 */
	public static void setupBackBar(BaseActivity activity, String text)
	{
		LinearLayout backBar = (LinearLayout) activity
	              .findViewById(R.id.bar_back);
	      ((TextView) activity.findViewById(R.id.backLabel)).setText(text);
	      backBar.setOnClickListener(new LoginClickListener(activity));
	      backBar.setVisibility(View.VISIBLE);
	}
	
	public static void setupFragmentBackBar(BaseFragment fragment, String text){
		// Nothing happens unless the host is a BaseActivity. The views come from
		// fragment.getView(), so this must run after the fragment's view exists.
		if (fragment.getActivity() instanceof BaseActivity) 
		{
			LinearLayout backBar = (LinearLayout)fragment.getView().findViewById(R.id.bar_back);
			((TextView)fragment.getView().findViewById(R.id.backLabel)).setText(text);
			backBar.setOnClickListener(new TrackingClickListener(fragment));
			backBar.setVisibility(View.VISIBLE);
		}
	}
	
	public static void setupFragmentBackBarWithAction(
		      BaseFragment fragment,
		      String text,
		      String eventName)
	{
		if (fragment.getActivity() instanceof BaseActivity) 
		{
			LinearLayout backBar = (LinearLayout)fragment.getView().findViewById(R.id.bar_back);
			((TextView)fragment.getView().findViewById(R.id.backLabel)).setText(text);
			// eventName is passed to TrackingClickListener together with the fragment.
			backBar.setOnClickListener(new TrackingClickListener(fragment, eventName));
			backBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * These find helpers cast to the expected type and make the view VISIBLE as a side effect; a
	 * missing id throws.
	 */
	public static ImageView findImageView(Activity activity, int id)
	{
		ImageView imageView = (ImageView) activity
				.findViewById(id);
		imageView.setVisibility(View.VISIBLE);
		return imageView;
	}

	public static TextView findTextView(Activity activity, int id)
	{
		TextView textView = (TextView) activity
				.findViewById(id);
		textView.setVisibility(View.VISIBLE);
		return textView;
	}

	public static TextView findFragmentTextView(BaseFragment fragment, int id)
	{
		TextView textView = (TextView)fragment.getView().findViewById(id);
		textView.setVisibility(View.VISIBLE);
		return textView;
	}

	public static TextView setTextView(Activity activity, String text, int id)
	{
		TextView textView = (TextView) activity
				.findViewById(id);
		textView.setVisibility(View.VISIBLE);
		textView.setText(text);
		return textView;
	}

	public static void setThemeTitle(Activity activity, String text)
	{
		// The text passes through resolveTitle with the current dev model, so the title shown may
		// differ from the argument.
		String title = AppConfig.UrlConfig.resolveTitle(
				AppPreferences.getDevModel(), text);
		((TextView) activity.findViewById(R.id.theme_title)).setText(title);
	}

	public static void setFragmentThemeTitle(BaseFragment fragment, String text)
	{
		String title = AppConfig.UrlConfig.resolveTitle(
				AppPreferences.getDevModel(), text);
		TextView titleView = (TextView)fragment.getView().findViewById(R.id.theme_title);
		// Unlike setThemeTitle, this accepts a layout without theme_title.
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * The title goes to theme_title, the subtitle to the layout's title view when it has one.
	 */
	public static void setFragmentTitles(BaseFragment fragment, String title, String subTitle)
	{
		setFragmentThemeTitle(fragment, title);
		TextView subTitleView = (TextView) fragment.getView().findViewById(R.id.title);
		if (subTitleView != null) {
			subTitleView.setText(subTitle);
		}
	}

	public static void setHtmlTitle(Activity activity, String text)
	{
		String title = AppConfig.UrlConfig.resolveTitle(
				AppPreferences.getDevModel(), text);
		((TextView) activity.findViewById(R.id.html_title)).setText(title);
	}

	public static void setFragmentHtmlTitle(BaseFragment fragment, String text)
	{
		// Expects html_title to exist in the fragment's view.
		String title = AppConfig.UrlConfig.resolveTitle(
				AppPreferences.getDevModel(), text);
		((TextView) fragment.getView().findViewById(
				R.id.html_title)).setText(title);
	}

	public static void startPageSimple(Activity activity, Class<?> pageClass)
	{
		startPageWrapped(activity, pageClass, null, true);
	}

	public static void startPage(Activity activity, Class<?> pageClass, Map<String, Serializable> extras)
	{
		startPageWrapped(activity, pageClass, extras, true);
	}

	/**
	 * Fragment classes are hosted by CommonActivity, which receives the class name in the
	 * fragmentName extra; other classes are started directly. When wrapInActivity is false, a
	 * fragment class gets only that extra and no target class on the intent. Each extra is added
	 * as a Serializable under its key.
	 */
	public static void startPageWrapped(Activity activity,
			Class<?> pageClass,
			Map<String, Serializable> extras, boolean wrapInActivity)
	{
		Intent intent = new Intent();
		if (BaseFragment.class.isAssignableFrom(pageClass))
		{
			if (wrapInActivity)
				intent.setClass(activity, CommonActivity.class);
			intent.putExtra("fragmentName", pageClass.getName());
		} else
		{
			intent.setClass(activity, pageClass);
		}
		if ((extras != null) && (!extras.isEmpty()))
			for (Map.Entry entry : extras.entrySet())
				intent.putExtra((String) entry.getKey(),
						(Serializable) entry.getValue());
		activity.startActivity(intent);
	}
	
	/**
	 * Starts the page with FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP.
	 * */
	public static void startPageClearTop(Activity activity, Class<?> pageClass, Map<String, Serializable> extras)
	{
		Intent intent = new Intent();
		// With these flags, an instance of the target already in the task receives the intent, and
		// the activities above it are finished. Fragment classes are always hosted by
		// CommonActivity here.
		intent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (BaseFragment.class.isAssignableFrom(pageClass))
		{
			intent.setClass(activity, CommonActivity.class);
			intent.putExtra("fragmentName", pageClass.getName());
		} else
		{
			intent.setClass(activity, pageClass);
		}
		if ((extras != null) && (!extras.isEmpty()))
			for (Map.Entry entry : extras.entrySet())
				intent.putExtra((String) entry.getKey(),
						(Serializable) entry.getValue());
		activity.startActivity(intent);
	}
	
	public static void startPageForResult(
		Activity activity, Class<?> pageClass, Map<String, Serializable> extras)
	{
		Intent intent = new Intent();
		if (BaseFragment.class.isAssignableFrom(pageClass))
		{
			intent.setClass(activity, CommonActivity.class);
			intent.putExtra("fragmentName", pageClass.getName());
		} else
		{
			intent.setClass(activity, pageClass);
		}
		if ((extras != null) && (!extras.isEmpty()))
			for (Map.Entry entry : extras.entrySet())
				intent.putExtra((String) entry.getKey(),
						(Serializable) entry.getValue());
		// The request code is always 0, so onActivityResult cannot tell these pages apart by code.
		activity.startActivityForResult(intent, 0);
	}

	public static void startPageWithSlide(
		      Activity activity,
		      Class<?> pageClass,
		      Map<String, Serializable> extras)
	{
		Intent intent = new Intent();
	    // There is no fragment routing here, so pageClass must be an activity. The menu-open
	    // animation follows startActivity so that it applies to this launch.
	    intent.setClass(activity, pageClass);
	    if ((extras != null) && (!extras.isEmpty()))
	      for (Map.Entry entry : extras.entrySet()) {
	        intent.putExtra((String)entry.getKey(), (Serializable)entry.getValue());
	      }
	    activity.startActivity(intent);
		transitionMenuOpen(activity);
	}

	
	public static int getStatusBarHeight(Context context) {
	    int result = 0;
	    // Looks up the platform's status_bar_height dimen by name; the result is 0 when that dimen
	    // is absent.
	    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	        result = context.getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	}

	/**
	 * Passes no extras and sets no transition; wrapInActivity decides whether a fragment is hosted
	 * by CommonActivity.
	 */
	public static void startPageAnimated(Activity activity, Class<?> pageClass,
			boolean wrapInActivity)
	{
		startPageWrapped(activity, pageClass, null, wrapInActivity);
	}

	public static void openHtml5(Activity activity, String url)
	{
		// The page URL travels in the url extra.
		HashMap extras = new HashMap();
		extras.put("url", url);
		startPage(activity, Html5Activity.class, extras);
	}

	public static ProgressBar addProgressBar(Activity activity,
			FrameLayout container, Drawable drawable)
	{
		// The bar starts GONE and the caller toggles it.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// FrameLayout gravity centers the bar in the container; a given drawable replaces the
		// indeterminate animation.
		layoutParams.gravity = Gravity.CENTER;
		ProgressBar progressBar = new ProgressBar(activity.getApplicationContext());
		progressBar.setVisibility(View.GONE);
		progressBar.setLayoutParams(layoutParams);
		if (drawable != null)
			progressBar.setIndeterminateDrawable(drawable);
		container.addView(progressBar);
		return progressBar;
	}

	/**
	 * Dismisses the old dialog, if there is one, and returns a new dialog with the default loading
	 * message; the new dialog is not shown here.
	 */
	public static LoadingDialog showLoading(Context context,
			LoadingDialog dialog)
	{
		dismissLoading(dialog);
		LoadingDialog loadingDialog = new LoadingDialog(context);
		loadingDialog.setMessage("努力加载中，请稍候...");
		return loadingDialog;
	}

	public static LoadingDialog updateLoadingMessage(Context context,
			LoadingDialog dialog, String text)
	{
		// Changes the given dialog in place and returns it; a null dialog throws.
		dialog.setMessage(text);
		return dialog;
	}

	public static int measureHeight(View view)
	{
		measureView(view);
		return view.getMeasuredHeight();
	}

	/**
	 * Width is measured UNSPECIFIED, so the view takes its natural width, and height is bounded
	 * AT_MOST by the fixed size given. Callers read the result from getMeasuredWidth or
	 * getMeasuredHeight afterwards.
	 */
	public static void measureView(View view)
	{
		view.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(536870911,
						View.MeasureSpec.AT_MOST));
	}

	public static LoadingDialog resetLoading(Context context,
			LoadingDialog dialog)
	{
		// Clears the message by setting an empty string.
		return updateLoadingMessage(context, dialog, "");
	}

	public static void dismissLoading(LoadingDialog dialog)
	{
		if (dialog != null)
			dialog.dismiss();
	}

	public static void showConfirmDialog(final Activity activity, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		// The positive button only closes the dialog; the negative one finishes the activity with
		// the slide-left transition.
		builder.setPositiveButton("好的",
				new DialogInterface.OnClickListener()
				{
					public void onClick(
							DialogInterface dialog,
							int which)
					{
					}
				});
		builder.setNegativeButton("不了",
				new DialogInterface.OnClickListener()
				{
					public void onClick(
							DialogInterface dialog,
							int which)
					{
						UiUtils.finishWithTransition(activity);
					}
				});
		builder.create().show();
	}

	public static void showAlertMessage(Activity activity, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		// With a null listener, the button only dismisses the dialog.
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}

	public static boolean goHome(Activity activity)
	{
		// Opens the home screen in a new task without finishing this activity. The method always
		// returns true, so callers can use it as a handled result.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		activity.startActivity(intent);
		transitionSlideRight(activity);
		return true;
	}

	public static void hideKeyboardDelayed(final Activity activity)
	{
		// Runs 200 ms later on the calling thread's Looper. The keyboard is hidden only when the
		// input method is active and a focused view with a window token exists.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				if (((InputMethodManager) activity.getSystemService(
						Context.INPUT_METHOD_SERVICE)).isActive())
				{
					if (activity != null && activity.getCurrentFocus() != null
							&& activity.getCurrentFocus().getWindowToken() != null)
						((InputMethodManager) activity.getSystemService(
								Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
								activity.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}

			}
		}, 200L);
	}

	public static void toggleKeyboard(final Activity activity)
	{
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// The keyboard is toggled only when the input method reports it is not active.
				if (!imm.isActive())
				{
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}, 200L);
	}

	public static void showKeyboard(final Activity activity, final View view)
	{
		// Runs after 200 ms; a null view is skipped.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(
						Context.INPUT_METHOD_SERVICE);

				if (view != null)
					imm.showSoftInput(view,
							InputMethodManager.SHOW_IMPLICIT);
			}
		}, 200L);
	}

	public static int dpToPx(Context context, float dp)
	{
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest value for positive input: density
		// 2.0 and 10.3 dp give 20.6 + 0.5 = 21.1, so 21 px.
		return (int) (0.5F + density * dp);
	}

	public static int pxToDp(Context context, float px)
	{
		float density = context.getResources().getDisplayMetrics().density;
		// Uses the same rounding: 45 px at density 3.0 give 15.0 + 0.5 = 15.5, so 15 dp.
		return (int) (0.5F + px / density);
	}

	public static void finishWithTransition(Activity activity)
	{
		// The transition is set right after finish() so that it applies to this activity's exit.
		activity.finish();
		transitionSlideLeft(activity);
	}

	/**
	 * The new screen enters from the left and the old one leaves to the right;
	 * finishWithTransition uses this.
	 */
	public static void transitionSlideLeft(Activity activity)
	{
		activity.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	/**
	 * The reverse of transitionSlideLeft; goHome uses it.
	 */
	public static void transitionSlideRight(Activity activity)
	{
		activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	/**
	 * The new screen rises from the bottom while the old one stays still; startPageWithSlide uses
	 * this.
	 */
	public static void transitionMenuOpen(Activity activity)
	{
		activity.overridePendingTransition(R.anim.menu_bottom_open_in,
				R.anim.still);
	}

	public static void transitionMenuClose(Activity activity)
	{
		// The incoming screen stays still while the outgoing one plays menu_bottom_close_in.
		activity.overridePendingTransition(R.anim.still,
				R.anim.menu_bottom_close_in);
	}

	public static void transitionToastEnter(Activity activity)
	{
		activity.overridePendingTransition(
				R.anim.anim_toast_enter_custom, R.anim.anim_toast_exit_custom);
	}

	/**
	 * Leaves the default transition unchanged.
	 */
	public static void noTransition(Activity activity)
	{
	}

	/**
	 * The injection methods here pass only Click; the item cases also require an AbsListView.
	 */
	private enum EventType
	{
		Click, LongClick, ItemClick, itemLongClick;
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable drawable)
	{
		// setBackground exists from API 16 on. Older versions use setBackgroundDrawable, and the
		// annotations keep lint quiet about both calls.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			view.setBackgroundDrawable(drawable);
		} else
		{
			view.setBackground(drawable);
		}
	}
	
	public static void setImage(ImageView imageView, Drawable drawable)
	{
		imageView.setImageDrawable(drawable);
	}
	
	public static int measureWidth(View view)
	{
		// Both specs are UNSPECIFIED, so the result is the view's natural width with no parent
		// limit.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.getMeasuredHeight();
		return view.getMeasuredWidth();
	}	
	
	/**
	 * The parameters match TextWatcher.onTextChanged. The method rebuilds the text without
	 * separators, inserting one wherever InputFormatUtils.needsSeparator accepts the current built
	 * length. Meanwhile index counts how far the cursor must shift.
	 */
	public static void formatInputText(EditText editText, char separator, int[] positions,CharSequence s, int start, int before, int count) {
		if (s == null || s.length() == 0) {
			return;
		}

		StringBuilder builder = new StringBuilder();
		int index = 0;
		for (int i = 0; i < s.length(); i++) {

			// Each separator before the change start is dropped from the rebuilt text, so the
			// cursor moves one place left.
			if (i < start && s.charAt(i) == separator) {
				index -=1;
			}
			
			if (s.charAt(i) != separator) {
				builder.append(s.charAt(i));
			}
			
			// The separator goes in before the character just appended. Each separator inserted
			// within the changed range moves the cursor one place right.
			if ( InputFormatUtils.needsSeparator(builder.length(), positions) && builder.charAt(builder.length() - 1) != separator) {
				if (builder.length() <= start + count) {
					index +=1;
				}
				builder.insert(builder.length() - 1, separator);
			}
		}

		// setText fires the watcher again. On that pass the text is already formatted, the strings
		// match, and the recursion stops here.
		if (!builder.toString().equals(s.toString())) {
			
			// The cursor goes to the end of the changed text plus the net shift. It moves back one
			// when needsSeparator accepts that position, and it is clamped at 0 and at the text
			// length.
			int selectionIndex = start + index + count;
			if (InputFormatUtils.needsSeparator(selectionIndex, positions)) {
				selectionIndex =selectionIndex - 1;
			}
			if (selectionIndex < 0) {
				selectionIndex = 0;
			}
			editText.setText(builder.toString());
			// keep the cursor within the formatted text
			editText.setSelection(selectionIndex <= builder.length()?selectionIndex: builder.length());
		}
	}
}
