/*
 * Robolectric tests for MainTabsActivity, a three-page ViewPager with indicator views whose
 * private iconAlpha and msgCount fields are read by reflection. setUp resets static state shared
 * across instances (database helper, push listener list, exit-confirm flag), builds a resumed
 * activity and clears a stored red-point preference. Tests cover tab selection and its analytics
 * events, alpha blending while scrolling, the back key returning to the first tab then asking
 * before exit, badge counts driven by cached data and pushes while resumed, and the buttons on the
 * first and third pages.
 */
package com.brivetec.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetec.consumer.R;
import com.brivetec.consumer.activity.demo.DemoUploadPhotoFragment;
import com.brivetec.consumer.bean.PageContent;
import com.brivetec.consumer.bean.User;
import com.brivetec.consumer.bean.push.PushMessage;
import com.brivetec.consumer.dao.BaseDao;
import com.brivetec.consumer.receiver.MessageReceiver;
import com.brivetec.consumer.service.LocalDataCache;
import com.renbera.util.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainTabsActivityTest {

    private ActivityController<MainTabsActivity> controller;
    private MainTabsActivity tabs;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        BaseDao.resetDBHelper();
        // Listeners registered by a previous test's activity would otherwise still receive pushes.
        MessageReceiver.pushListeners.clear();
        // exitConfirmPending is static, so a value left true by another test would change the
        // back-key sequence checked below.
        Field pending = MainTabsActivity.class.getDeclaredField("exitConfirmPending");
        pending.setAccessible(true);
        pending.set(null, false);
        controller = Robolectric.buildActivity(MainTabsActivity.class).setup();
        tabs = controller.get();
        // Cleared so only the badge test turns this red point on.
        PrefHelper.putBoolean(tabs, "MYDING_REINVEST_RED_POINT", false);
        pager = (ViewPager) tabs.findViewById(R.id.id_viewpager);
    }

    private View indicator(int i) {
        // Maps page index 0 to 2 onto its indicator view id.
        return tabs.findViewById(new int[]{R.id.id_indicator_one, R.id.id_indicator_two, R.id.id_indicator_three}[i]);
    }

    private Fragment page(int i) {
        // The tests read views from these instances, so getItem is relied on to return the
        // fragments actually shown.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private float alpha(int i) throws Exception {
        // iconAlpha is private in the indicator class; 1 means fully selected, 0 unselected.
        Field f = indicator(i).getClass().getDeclaredField("iconAlpha");
        f.setAccessible(true);
        return f.getFloat(indicator(i));
    }

    /**
     * Packs the three badge counts as decimal digits, first tab highest: counts 1, 1, 0 give 110.
     */
    private int badges() throws Exception {
        int shown = 0;
        for (int i = 0; i < 3; i++) {
            Field f = indicator(i).getClass().getDeclaredField("msgCount");
            f.setAccessible(true);
            shown = shown * 10 + f.getInt(indicator(i));
        }
        return shown;
    }

    private void push(int type) {
        PushMessage message = new PushMessage();
        message.setType(type);
        // Iterates a copy so listeners added or removed during delivery do not disturb the loop.
        for (MessageReceiver.PushListener l : new java.util.ArrayList<>(MessageReceiver.pushListeners)) {
            l.onPushMessage(message);
        }
    }

    private boolean back() {
        // Calls onKeyDown directly and returns whether the activity consumed the key.
        return tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void indicatorClickSelectsTabAndBackReturnsThenExits() throws Exception {
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(page(0) instanceof ScanFragment);
        assertTrue(page(1) instanceof DiscoverFragment);
        assertTrue(page(2) instanceof MyFragment);
        String[] events = {"TAB_home", "TAB_disc", "TAB_my"};
        // Order 1, 2, 0 makes each click change the selection; the selected indicator has alpha 1,
        // the others 0, and each click logs onEvent with the tab's name under the Analytics tag.
        for (int tab : new int[]{1, 2, 0}) {
            indicator(tab).performClick();
            assertEquals(tab, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                assertEquals(i == tab ? 1f : 0f, alpha(i), 0f);
            }
            assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                    .anyMatch(l -> l.msg.equals("onEvent " + events[tab])));
        }

        // Scrolling from page 0 by offset 0.3 blends alphas: page 0 gets 1 - 0.3 = 0.7, page 1
        // gets 0.3.
        tabs.onPageScrolled(0, 0.3f, 100);
        assertEquals(0.7f, alpha(0), 1e-6f);
        assertEquals(0.3f, alpha(1), 1e-6f);

        // From another tab, back first returns to tab 0 without exiting.
        indicator(2).performClick();
        assertTrue(back());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1f, alpha(0), 0f);
        assertFalse(tabs.isFinishing());

        // On tab 0 the first back only shows the exit-prompt toast; the next finishes the activity
        // and kills the process.
        assertTrue(back());
        assertFalse(tabs.isFinishing());
        WindowManager wm = (WindowManager) tabs.getApplication().getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
                .anyMatch(v -> v instanceof TextView && "再按一次退出程序".equals(((TextView) v).getText().toString())));
        assertTrue(back());
        assertTrue(tabs.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void indexExtraSelectsItsTab() throws Exception {
        // An index extra picks the initial tab: index 2 selects the third page and its indicator.
        tabs = Robolectric.buildActivity(MainTabsActivity.class, new Intent().putExtra("index", 2)).setup().get();
        pager = (ViewPager) tabs.findViewById(R.id.id_viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1f, alpha(2), 0f);
        assertEquals(0f, alpha(0), 0f);
    }

    @Test
    public void otherKeysKeepDefaultHandling() {
        // Non-back keys return false so default handling applies and nothing changes.
        assertFalse(tabs.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(0, pager.getCurrentItem());
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void badgesFollowCacheAndPushWhileResumed() throws Exception {
        tabs.refreshBadges();
        assertEquals(0, badges());
        // Stores the inputs the badges are computed from; nothing shows until a push triggers a
        // recount.
        tabs.getDataManager().saveValue(PageContent.tabMsg_0, "2");
        User user = new User();
        user.setOfficialDynamicReadedFlag(true);
        LocalDataCache.saveUser(user);
        PrefHelper.putBoolean(tabs, "MYDING_REINVEST_RED_POINT", true);
        // A type-3 push leaves the badges unchanged; type 1 recounts all three, reading 1, 1, 1.
        push(3);
        assertEquals(0, badges());
        push(1);
        assertEquals(111, badges());

        // With the red point off, a type-2 push recounts and the third tab's badge drops: 110.
        PrefHelper.putBoolean(tabs, "MYDING_REINVEST_RED_POINT", false);
        push(2);
        assertEquals(110, badges());

        // Pausing unregisters the activity as a push listener, so later pushes leave the badges at
        // 110.
        controller.pause();
        assertFalse(MessageReceiver.pushListeners.contains(tabs));
        PrefHelper.putBoolean(tabs, "MYDING_REINVEST_RED_POINT", true);
        push(1);
        assertEquals(110, badges());
    }

    @Test
    public void scanAndMyPagesOpenTheirScreens() {
        // The first page's title bar shows a scan button that starts the capture activity for a
        // result; its share button opens the share panel with fixed article extras.
        View scan = page(0).getView();
        assertEquals("One", ((TextView) scan.findViewById(R.id.theme_title)).getText().toString());
        TextView scanButton = (TextView) scan.findViewById(R.id.bar_right_menu);
        assertEquals("扫一扫", scanButton.getText().toString());
        assertEquals(View.VISIBLE, scanButton.getVisibility());
        scanButton.performClick();
        Intent scanIntent = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(cn.hugo.android.scanner.CaptureActivity.class.getName(), scanIntent.getComponent().getClassName());

        scan.findViewById(R.id.share_wx).performClick();
        Intent share = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ShareMenuPopupWindow.class.getName(), share.getComponent().getClassName());
        assertEquals("引力波项目研究者亲述：六年黑洞生活", share.getStringExtra("title"));
        assertEquals("http://tech.sina.com.cn/d/s/2016-02-12/doc-ifxpmpqp7577848.shtml", share.getStringExtra("url"));
        assertTrue(share.getStringExtra("content").startsWith("在爱因斯坦提出引力波概念"));
        assertEquals("http://www.umeng.com/images/pic/social/integrated_3.png", share.getStringExtra("img"));

        indicator(2).performClick();
        // Idling lets the pager attach the third page before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View my = page(2).getView();
        assertEquals("我的", ((TextView) my.findViewById(R.id.theme_title)).getText().toString());
        // The upload button opens CommonActivity hosting DemoUploadPhotoFragment by class name.
        my.findViewById(R.id.upload1).performClick();
        Intent upload = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(DemoUploadPhotoFragment.class.getName(), upload.getStringExtra("fragmentName"));
    }
}
