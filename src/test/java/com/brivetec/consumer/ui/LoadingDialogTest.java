/*
 * Checks the loading-dialog and toast helpers as called from MyFragment inside MainTabsActivity.
 * setUp opens the third tab, runs the main looper and then picks MyFragment out of the fragment
 * manager. The tests show that a second loading dialog replaces the first, that the text view is
 * hidden when no message is given, and that the toast uses a custom layout.
 */
package com.brivetec.consumer.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.*;

import com.brivetec.consumer.R;
import com.brivetec.consumer.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    private MainTabsActivity tabs;
    private MyFragment my;

    @Before
    public void setUp() {
        tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        // Clicking the third indicator is what brings MyFragment into the fragment manager.
        tabs.findViewById(R.id.id_indicator_three).performClick();
        // The looper is idled so the fragment transaction has run before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) my = (MyFragment) f;
        }
    }

    private static TextView text(LoadingDialog d) {
        return (TextView) d.findViewById(R.id.progress_dialog_txt);
    }

    @Test
    public void fragmentShowsAndDismissesLoadingDialog() {
        my.showLoadingDialog(tabs);
        LoadingDialog first = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Without a message the dialog's text view is GONE.
        assertEquals(View.GONE, text(first).getVisibility());
        my.showLoadingDialog(tabs, "提交中");
        LoadingDialog second = (LoadingDialog) ShadowDialog.getLatestDialog();
        // Showing a second loading dialog dismisses the one already showing.
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertEquals(View.VISIBLE, text(second).getVisibility());
        assertEquals("提交中", text(second).getText().toString());
        my.dismissLoadingDialog();
        assertFalse(second.isShowing());
    }

    @Test
    public void fragmentToastUsesToastXml() {
        my.showMessageOrToast("已复制", true);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(1, ShadowToast.shownToastCount());
        // The toast view is the custom layout rooted at toast_layout_root, with its text in
        // R.id.message.
        assertEquals(R.id.toast_layout_root, toast.getView().getId());
        assertEquals("已复制", ((TextView) toast.getView().findViewById(R.id.message)).getText().toString());
    }
}
