/*
 * Drives a Robolectric launch: builds the launcher activity, advances the main looper clock 2000
 * ms so its delayed start fires, then builds whatever activity it started from that same intent
 * and prints its class, title text and web view URL.
 */
package com.brivetec.consumer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivetec.consumer.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app the way the device would (see the README): the launcher activity, the 2 s
 * splash, then the screen it opens. Prints what is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity shown = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        System.out.println("started: " + shown.getClass().getSimpleName());
        // Virtual time only; nothing sleeps, and posted work due within 2000 ms runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(shown).getNextStartedActivity();
        // If the launcher started nothing, the report describes the launcher itself.
        if (next != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            shown = Robolectric.buildActivity(cls, next).setup().get();
        }
        // Either view may be absent from the shown layout, so a null prints as empty.
        TextView title = (TextView) shown.findViewById(R.id.theme_title);
        WebView web = (WebView) shown.findViewById(R.id.html5);
        System.out.println("activity: " + shown.getClass().getName());
        System.out.println("title: " + (title == null ? "" : title.getText()));
        System.out.println("url: " + (web == null ? "" : web.getUrl()));
    }
}
