/*
 * Tests PrefHelper's typed getters and putters, which all work on the SharedPreferences file
 * "mianqian_bt". Missing keys return the given default, and stored values read back. putString and
 * putLong swallow a failing null context, while putInt throws NullPointerException. setUp clears
 * the cached preferences static so each test opens the file afresh.
 */
package com.renbera.util;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrefHelperTest {
    private Context app;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(PrefHelper.class, "preferences", null);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void valuesRoundTripInTheirFileWithDefaults() {
        // All five getters are joined into one string for a single comparison; the float default 3
        // prints as 3.0.
        assertEquals("d|5|6|3.0|true", PrefHelper.getString(app, "s", "d") + "|" + PrefHelper.getLong(app, "l", 5)
                + "|" + PrefHelper.getInt(app, "i", 6) + "|" + PrefHelper.getFloat(app, "f", 3) + "|" + PrefHelper.getBoolean(app, "b", true));
        PrefHelper.putString(app, "s", "v");
        PrefHelper.putLong(app, "l", 50);
        PrefHelper.putInt(app, "i", 60);
        PrefHelper.putFloat(app, "f", 1.5f);
        PrefHelper.putBoolean(app, "b", false);
        assertEquals("v|50|60|1.5|false", PrefHelper.getString(app, "s", "d") + "|" + PrefHelper.getLong(app, "l", 5)
                + "|" + PrefHelper.getInt(app, "i", 6) + "|" + PrefHelper.getFloat(app, "f", 3) + "|" + PrefHelper.getBoolean(app, "b", true));
        // Read straight from the file to confirm that PrefHelper writes to "mianqian_bt".
        assertEquals(60, app.getSharedPreferences("mianqian_bt", Context.MODE_PRIVATE).getInt("i", 0));
    }

    @Test
    public void stringAndLongPutsSwallowFailuresOthersThrow() {
        // Neither call should throw with a null context; only putInt below must.
        PrefHelper.putString(null, "s", "v");
        PrefHelper.putLong(null, "l", 1);
        try {
            PrefHelper.putInt(null, "i", 1);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
