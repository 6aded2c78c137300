/*
 * Tests the custom toasts and dialog helpers on a LauncherActivity. toasts() collects windows of
 * type TYPE_TOAST from the shadow window manager, so the tests can count custom toasts and time
 * them with idleFor on the main looper. dialog() fetches the newest alert dialog and asserts its
 * message first.
 */
package com.renbera.ui.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.brivetec.consumer.R;
import com.brivetec.consumer.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly built activity.
     */
    private final LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();

    private List<TextView> toasts() {
        Object wm = activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        List<TextView> toasts = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Toast windows here are bare TextViews, which the cast relies on.
            if (((LayoutParams) v.getLayoutParams()).type == LayoutParams.TYPE_TOAST) toasts.add((TextView) v);
        }
        return toasts;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private AlertDialog dialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void customToastsShowForTheirDurationInMs() {
        UiUtils.showMessage(activity, "网络不可用");
        TextView toast = toasts().get(0);
        assertEquals("网络不可用", toast.getText().toString());
        assertEquals(R.style.popToast, ((LayoutParams) toast.getLayoutParams()).windowAnimations);
        // The showMessage toast lasts 2000 ms: it is present at 1999 ms and gone at 2000 ms.
        idle(1999);
        assertEquals(1, toasts().size());
        idle(1);
        assertTrue(toasts().isEmpty());
        ToastUtils.showToast(activity, "已保存");
        assertEquals("已保存", toasts().get(0).getText().toString());
        // LENGTH_LONG is counted in milliseconds: the toast is still shown 1 ms before it runs out
        // and gone exactly when it does.
        idle(CustomToast.LENGTH_LONG - 1);
        assertEquals(1, toasts().size());
        idle(1);
        assertTrue(toasts().isEmpty());
    }

    @Test
    public void confirmAndAlertDialogs() {
        UiUtils.showConfirmDialog(activity, "放弃编辑？");
        AlertDialog dialog = dialog("放弃编辑？");
        // The positive button only closes the confirm dialog; the activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        UiUtils.showConfirmDialog(activity, "放弃编辑？");
        // The negative button finishes the activity with the slide_out_right exit animation.
        dialog("放弃编辑？").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        UiUtils.showAlertMessage(activity, "已提交");
        dialog = dialog("已提交");
        // An alert dialog hides its negative button, leaving only the positive one.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
    }
}
