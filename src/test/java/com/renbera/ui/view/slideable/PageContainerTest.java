/*
 * Checks the swipe-to-close behaviour of PageContainer. Html5Activity's content root is a
 * PageContainer: a right drag past half the 400 px width ends scrolled to -400 and finishes the
 * activity, while a shorter drag springs back to 0. LauncherActivity's root is not a PageContainer
 * and ignores the same drag. setUp and tearDown set and then clear the static website URL and
 * server cache around each test.
 */
package com.renbera.ui.view.slideable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brivetec.consumer.activity.Html5Activity;
import com.brivetec.consumer.activity.LauncherActivity;
import com.brivetec.consumer.base.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PageContainerTest {

    @Before
    public void setUp() {
        AppConfig.UrlConfig.websiteUrl = "http://localhost/site/";
    }

    @After
    public void tearDown() {
        AppConfig.clearServerCache();
        AppConfig.UrlConfig.websiteUrl = null;
        AppConfig.UrlConfig.cmsUrl = null;
    }

    private View content(Activity activity) {
        // The first child of the content frame is the activity's root; it is measured and laid out
        // at exactly 400 by 600 px so the drag distances have a known width to compare with.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 600);
        return view;
    }

    /**
     * DOWN at x 10, then MOVEs every 20 px, 100 ms apart, up to toX. The UP comes 1000 ms after
     * the last MOVE, which keeps the release velocity near zero, so distance alone decides the
     * outcome.
     */
    private void swipe(View view, int toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int x = 30; x <= toX; x += 20) {
            t += 100;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        t += 1000;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 300, 0));
        // SystemClock.sleep advances the test clock, so 20 steps of 50 ms let computeScroll run
        // the settle animation for a full second, to its end.
        for (int i = 0; i < 20; i++) {
            SystemClock.sleep(50);
            view.computeScroll();
        }
    }

    @Test
    public void swipePastHalfClosesAndShortSwipeSpringsBack() {
        Html5Activity web = Robolectric.buildActivity(Html5Activity.class).setup().get();
        View page = content(web);
        assertTrue(page instanceof PageContainer);
        // Dragged 100 px, a quarter of 400 and short of half, so the page springs back to 0 and
        // stays open.
        swipe(page, 110);
        assertEquals(0, page.getScrollX());
        assertFalse(web.isFinishing());
        // Dragged 300 px, past the 200 px half, so the content ends scrolled a full width to -400
        // and the activity finishes.
        swipe(page, 310);
        assertEquals(-400, page.getScrollX());
        assertTrue(web.isFinishing());
    }

    @Test
    public void screenWithoutSwipeDoesNotReact() {
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View page = content(splash);
        assertFalse(page instanceof PageContainer);
        swipe(page, 310);
        assertEquals(0, page.getScrollX());
        assertFalse(splash.isFinishing());
    }
}
