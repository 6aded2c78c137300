/*
 * Shows a toast-like message by adding a view directly to the WindowManager as a non-focusable,
 * non-touchable TYPE_TOAST window, then removing it after a delay. The factory methods build an
 * instance whose constructor prepares one LayoutParams object. The setters change the text,
 * duration, animation, view and position. show() builds a TextView only when no view was set,
 * resolves the gravity, adds the window and posts hideRunnable. hide() removes the window and
 * cancels that pending post, so showing again restarts the timer.
 */
package com.renbera.ui.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class CustomToast {

    /**
     * Durations are in milliseconds and go straight to Handler.postDelayed in show().
     */
    public static final int LENGTH_SHORT = 2000;
    public static final int LENGTH_LONG = 3500;

    private String text = "";

    private int duration = 0;

    private int animation = android.R.style.Animation_Toast;

    private View view;

    private Context context;

    private WindowManager windowManager;

    private WindowManager.LayoutParams params;

    private Handler handler;

    int gravity;

    /**
     * show() posts this and hide() removes it, so a re-show or an early hide cancels the pending
     * removal.
     */
    private final Runnable hideRunnable = new Runnable() {
        public void run() {
            hide();
        }
    };

    private CustomToast(Context context) {
        // The application context outlives any activity; the passed context is used only when the
        // application context is null.
        this.context = context.getApplicationContext();

        if (this.context == null) {
            this.context = context;
        }

        windowManager = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);

        initParams();
    }

    private void initParams() {
        params = new WindowManager.LayoutParams();

        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        params.alpha = 1.0f;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("ToastHelper");
        params.packageName = context.getPackageName();

        params.windowAnimations = animation;
        // The default vertical offset is a fifth of the screen width, e.g. a screen 1080 px wide
        // gives y = 216 px.
        params.y = context.getResources().getDisplayMetrics().widthPixels / 5;

        // show() copies this into params.gravity, replacing the BOTTOM | CENTER_HORIZONTAL set
        // above; makeView also uses it to center the text.
        this.gravity = Gravity.CENTER;

    }

    private View makeView() {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(gravity);
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setFocusableInTouchMode(false);
        textView.setTextColor(Color.WHITE);
        UiUtils.setBackground(textView, context.getResources().getDrawable(android.R.drawable.toast_frame));
        return textView;
    }

    public static CustomToast makeText(Context context, String text, int duration) {
        CustomToast toast = new CustomToast(context);
        toast.setDuration(duration);
        toast.setText(text);
        return toast;
    }

    public static CustomToast makeTextRes(Context context, int resId, int duration) {
        CustomToast toast = new CustomToast(context);
        toast.setDuration(duration);
        toast.setText(context.getString(resId));
        return toast;
    }

    public CustomToast setText(String text) {
        this.text = text;
        return this;
    }

    public CustomToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public CustomToast setAnimation(int animation) {
        this.animation = animation;
        // params already exists at this point, so the animation must be written into it here to
        // take effect.
        params.windowAnimations = animation;
        return this;
    }

    public CustomToast setView(View view) {
        this.view = view;
        return this;
    }

    /**
     * The gravity takes effect on the next show(), and the offsets replace the default y.
     */
    public void setPosition(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        params.y = yOffset;
        params.x = xOffset;
    }

    public void show() {
        hide();
        if (view == null) {
            // The view is built once from the current text, so setText calls after the first
            // show() do not change it.
            view = makeView();
        }

        // Turns relative START/END gravity into LEFT/RIGHT according to the view's layout
        // direction.
        params.gravity = GravityCompat.getAbsoluteGravity(
                gravity,
                ViewCompat.getLayoutDirection(view));


        hide();
        windowManager.addView(view, params);

        // The handler is created lazily on the calling thread, which therefore needs a Looper;
        // hideRunnable later runs on that thread.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(hideRunnable, duration);
    }

    public void hide() {
        // Only a view still attached to a window is removed, so hide() may be called repeatedly.
        if (view != null && view.getParent() != null) {
            windowManager.removeView(view);
            handler.removeCallbacks(hideRunnable);
        }
    }
}
