/*
 * Drives NotificationActivity under Robolectric and checks that each kind of launch intent ends in
 * exactly one start of MainTabsActivity, after which the entry finishes. Time moves forward only
 * when the test idles the main looper for a set duration. Each assertion therefore fixes the
 * moment the forward happens and which extras it carries along.
 */
package com.brivetec.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * Runs create, start and resume, so any delayed forward is already posted before the test
     * idles the clock.
     */
    private NotificationActivity open(Intent intent) {
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    /**
     * Pops the first recorded start and requires it to target MainTabsActivity. It then requires
     * the queue to be empty, so a second forward fails the test.
     */
    private Intent onlyStart(ShadowActivity shadow) {
        Intent tabs = shadow.getNextStartedActivity();
        assertEquals(MainTabsActivity.class.getName(), tabs.getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        return tabs;
    }

    @Test
    public void pushTypeOneForwardsToTabsAfterDelay() {
        NotificationActivity entry = open(new Intent().putExtra("pushType", 1).putExtra("pushUrl", "http://localhost/p"));
        // Waiting 150 ms and then 50 ms more brackets the forward: nothing has started at 150 ms,
        // and it has happened by 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertNull(shadowOf(entry).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent tabs = onlyStart(shadowOf(entry));
        assertEquals(1, tabs.getIntExtra("pushType", 0));
        assertEquals("http://localhost/p", tabs.getStringExtra("pushUrl"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void alertAndPlainEntriesOpenTabsOnce() {
        NotificationActivity alert = open(new Intent().putExtra("alertType", 101));
        assertNull(shadowOf(alert).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(101, onlyStart(shadowOf(alert)).getIntExtra("alertType", 0));
        assertTrue(alert.isFinishing());

        // With pushType 2 the forward drops alertType even though the intent carries one. The 500
        // ms wait leaves room past the 200 ms delay seen above.
        NotificationActivity plain = open(new Intent().putExtra("pushType", 2).putExtra("alertType", 7));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent tabs = onlyStart(shadowOf(plain));
        assertFalse(tabs.hasExtra("alertType"));
        assertTrue(plain.isFinishing());
    }
}
