/*
 * Robolectric tests for CommonActivity, which hosts the fragment whose class name arrives in the
 * "fragmentName" extra inside the emptyContainer view. One test walks the photo upload page
 * through a picker result; the others use a local test fragment to check back-key routing, the
 * network and login helpers of BaseFragment, and its loading dialog.
 */
package com.brivetec.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetec.consumer.base.AppPreferences;
import com.brivetec.consumer.R;
import com.brivetec.consumer.activity.demo.DemoUploadPhotoFragment;
import com.brivetec.consumer.base.BaseFragment;
import com.renbera.ui.annotation.ContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonActivityTest {

    /**
     * Minimal fragment reusing the upload layout; its back handler consumes only the first press,
     * so a second press reaches the activity.
     */
    @ContentView(R.layout.demo_upload_photo)
    public static class BackFragment extends BaseFragment {
        int backs;

        @Override
        public boolean onBackPressed() {
            // Pre-increment makes the first call return true (handled) and later calls false,
            // while backs counts every press.
            return ++backs == 1;
        }

        @Override
        protected BaseFragment getPageOwner() {
            return this;
        }

        @Override
        public String getPageName() {
            return "back";
        }

        /**
         * Wrap base-class helpers so the tests can call them directly.
         */
        boolean online() {
            return isNetworkAvailable();
        }

        void loading() {
            attachLoadingDialog(getActivity());
        }
    }

    /**
     * Builds and fully sets up CommonActivity with the fragment's fully qualified class name, the
     * key the activity reads.
     */
    private CommonActivity open(Class<?> fragment) {
        Intent intent = new Intent().putExtra("fragmentName", fragment.getName());
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    /**
     * Dispatches both halves of a back press, as a real key would.
     */
    private void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void uploadPagePicksAndShowsPicture() throws Exception {
        CommonActivity page = open(DemoUploadPhotoFragment.class);
        assertEquals("上传照片", ((TextView) page.findViewById(R.id.theme_title)).getText().toString());
        page.findViewById(R.id.take_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // Writes a 7x5 PNG so the width checked below traces back to this file.
        File png = new File(page.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picker result to the request captured above, with the file URI as its data.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ImageView shown = (ImageView) page.findViewById(R.id.upload2);
        assertEquals(7, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void fragmentAsksNetworkAndLoginAndShowsItsLoadingDialog() {
        CommonActivity page = open(BackFragment.class);
        BackFragment fragment = (BackFragment) page.getSupportFragmentManager().findFragmentById(R.id.emptyContainer);
        // Clearing the active network makes isNetworkAvailable report offline; the test then
        // checks that no activity was started as a result.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(fragment.online());
        assertNull(shadowOf(page).getNextStartedActivity());
        fragment.loading();
        assertTrue(fragment.loadingDialog.isShowing());
        // Login state follows the stored username, so setting and clearing it flips isLoggedIn.
        AppPreferences.setUsername("t1");
        assertTrue(fragment.isLoggedIn());
        AppPreferences.clearUsername();
        assertFalse(fragment.isLoggedIn());
    }

    @Test
    public void backGoesToTheFragmentFirst() {
        CommonActivity page = open(BackFragment.class);
        // The first press is consumed by the fragment, so the activity stays open.
        back(page);
        assertFalse(page.isFinishing());
        back(page);
        assertEquals(2, ((BackFragment) page.getSupportFragmentManager().findFragmentById(R.id.emptyContainer)).backs);
        assertTrue(page.isFinishing());
    }
}
