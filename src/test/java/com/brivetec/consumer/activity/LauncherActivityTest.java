/*
 * Checks the splash screen's timed hand-off: at 1900 ms of virtual time it is still open, at 2000
 * ms it has started Html5Activity with clear-top and single-top flags and index 0 and is
 * finishing, and the web shell built from that intent loads the configured website URL under the
 * loading title.
 */
package com.brivetec.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivetec.consumer.R;
import com.brivetec.consumer.base.AppConfig;
import com.renbera.ui.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void splashOpensTheWebShellAfterTwoSeconds() {
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // idleFor advances the main looper's clock, so the two calls together cover exactly the
        // 2000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
        assertEquals(0, next.getIntExtra("index", -1));
        assertTrue(splash.isFinishing());

        // Building the shell from the captured intent shows that intent alone is enough to open
        // the site.
        Html5Activity web = Robolectric.buildActivity(Html5Activity.class, next).setup().get();
        BridgeWebView webView = (BridgeWebView) web.findViewById(R.id.html5);
        assertEquals(AppConfig.UrlConfig.getWebsiteUrl(), webView.getUrl());
        assertEquals("加载中...", ((TextView) web.findViewById(R.id.theme_title)).getText().toString());
    }
}
