/*
 * Exercises the UiUtils helpers under Robolectric, and each test builds its own activity or view.
 * The page starters are checked through the intents and transitions the activity shadow records.
 * Annotation injection is checked on a small activity (layout, view field and a private click
 * handler) and on a plain object bound against an inflated root. The tests also cover the title
 * and back-bar setters, digit grouping in an EditText driven from a TextWatcher, and dp/px
 * conversion and measuring at a fixed density. The shared field is only the application context,
 * used wherever no activity is needed.
 */
package com.renbera.ui.helper;

import static com.renbera.ui.helper.UiUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.*;

import com.brivetec.consumer.R;
import com.brivetec.consumer.activity.*;
import com.brivetec.consumer.activity.demo.DemoUploadPhotoFragment;
import com.brivetec.consumer.base.BaseActivity;
import com.renbera.ui.annotation.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The layout comes from the ContentView annotation, and title is filled from theme_title. The
     * click handler is private, yet the test below expects one click to raise menuClicks to 1, so
     * the injector must reach private methods too.
     */
    @ContentView(R.layout.activity_html5)
    public static class BarActivity extends BaseActivity {
        @ViewInject(R.id.theme_title) TextView title;
        int menuClicks;

        @OnClick(R.id.bar_right_menu)
        private void menu(View v) {
            menuClicks++;
        }

        public BaseActivity getSelf() {
            return this;
        }
    }

    /**
     * A plain object, neither View nor Activity, so injectObjectViews is checked binding fields
     * against whatever root it is given.
     */
    static class Holder {
        @ViewInject(R.id.upload1) View upload;
    }

    /**
     * Each call consumes the next intent the shadow recorded, so calls must follow the order the
     * pages were started in. A missing start gives null here and fails with a NullPointerException
     * rather than an assertion.
     */
    private static Intent next(Activity a, Class<?> started) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void fragmentButtonOpensPageInCommonActivity() {
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        // Switching to the third tab adds its fragment, and idling the main looper lets that
        // transaction run before upload1 can be found.
        tabs.findViewById(R.id.id_indicator_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.upload1).performClick();
        // A fragment page is not started directly: the intent targets CommonActivity and carries
        // the fragment's class name in the fragmentName extra.
        assertEquals(DemoUploadPhotoFragment.class.getName(), next(tabs, CommonActivity.class).getStringExtra("fragmentName"));
    }

    @Test
    public void pageStarts() {
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Each map entry becomes an intent extra of the same key, so the Integer 5 reads back
        // through getIntExtra.
        Map<String, Serializable> extras = Collections.<String, Serializable>singletonMap("id", 5);
        startPage(a, MyFragment.class, extras);
        assertEquals(5, next(a, CommonActivity.class).getIntExtra("id", 0));
        startPageClearTop(a, MyFragment.class, extras);
        // Compared with equals, so the clear-top variant must set exactly these two flags and no
        // others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next(a, CommonActivity.class).getFlags());
        startPageForResult(a, MyFragment.class, extras);
        // The request code used for a page started for a result is 0.
        assertEquals(0, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // Unlike the fragment starters, this one starts the given activity itself and sets
        // menu_bottom_open_in and still as the enter and exit animations.
        startPageWithSlide(a, Html5Activity.class, extras);
        assertEquals(5, next(a, Html5Activity.class).getIntExtra("id", 0));
        assertEquals(R.anim.menu_bottom_open_in, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.still, shadowOf(a).getPendingTransitionExitAnimationResourceId());
        openHtml5(a, "http://localhost/p");
        assertEquals("http://localhost/p", next(a, Html5Activity.class).getStringExtra("url"));
    }

    @Test
    public void injectionTitleAndBackBar() {
        BarActivity a = Robolectric.buildActivity(BarActivity.class).setup().get();
        a.findViewById(R.id.bar_right_menu).performClick();
        assertEquals(1, a.menuClicks);
        setThemeTitle(a, "账户");
        assertEquals("账户", a.title.getText().toString());
        // One call sets the label, shows bar_back and makes its click finish the activity, which
        // the next lines check in turn.
        setupBackBar(a, "首页");
        assertEquals("首页", ((TextView) a.findViewById(R.id.backLabel)).getText().toString());
        View bar = a.findViewById(R.id.bar_back);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        assertTrue(a.isFinishing());
        // Inflated with no parent, so the Holder is bound against a detached view tree.
        View root = View.inflate(app, R.layout.f_tab3, null);
        Holder holder = new Holder();
        injectObjectViews(holder, root);
        assertSame(root.findViewById(R.id.upload1), holder.upload);
    }

    @Test
    public void phoneNumberIsGroupedAsTyped() {
        final EditText edit = new EditText(app);
        edit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The positions 3 and 8 are indexes in the formatted text where the separator
                // sits, so "13812345678" becomes "138 1234 5678".
                formatInputText(edit, ' ', new int[]{3, 8}, s, start, before, count);
            }
            public void afterTextChanged(Editable s) {}
        });
        // Each digit is inserted at the cursor as typing would, so the listener regroups the text
        // after every keystroke and must keep the cursor at the end, 13 after the last digit.
        for (char digit : "13812345678".toCharArray()) {
            edit.getText().insert(edit.getSelectionEnd(), String.valueOf(digit));
        }
        assertEquals("138 1234 5678", edit.getText().toString());
        assertEquals(13, edit.getSelectionEnd());
        // Inserting "0" at index 2 of "138 4" gives "1308 4"; the digits 13084 are regrouped to
        // "130 84", and the cursor stays right after the inserted digit, at 3.
        edit.setText("138 4");
        edit.getText().insert(2, "0");
        assertEquals("130 84", edit.getText().toString());
        assertEquals(3, edit.getSelectionEnd());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void pixelAndMeasureHelpers() {
        // The xxhdpi qualifier sets density 3, so 16 dp gives 48 px and 100 px gives 33.3 dp,
        // returned as 33.
        assertEquals(48, dpToPx(app, 16));
        assertEquals(33, pxToDp(app, 100));
        FrameLayout frame = new FrameLayout(app);
        frame.addView(new View(app), new FrameLayout.LayoutParams(30, 40));
        // The frame wraps its single 30 by 40 child, so the measured size is the child's.
        assertEquals(40, measureHeight(frame));
        assertEquals(30, measureWidth(frame));
    }
}
