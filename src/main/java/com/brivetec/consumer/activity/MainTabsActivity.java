/*
 * Hosts three tab pages in a ViewPager: ScanFragment, DiscoverFragment and MyFragment at indices
 * 0, 1 and 2, each paired with the indicator at the same index. onCreate builds or recovers the
 * fragments, creates the adapter and indicators, then selects the tab named by the "index" extra.
 * Taps and back presses go through selectTab, and swipes cross-fade the icons in onPageScrolled.
 * While resumed the activity listens for pushes, and types 1 and 2 recompute all three badges. Two
 * back presses on tab 0 within two seconds finish every activity and exit the application.
 */
package com.brivetec.consumer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.helper.UiUtils;
import com.renbera.ui.view.ChangeColorIconWithTextView;
import com.renbera.ui.view.CustomViewPager;
import com.renbera.util.PrefHelper;
import com.brivetec.consumer.R;
import com.brivetec.consumer.base.AppManager;
import com.brivetec.consumer.base.AppPreferences;
import com.brivetec.consumer.base.BaseActivity;
import com.brivetec.consumer.base.BaseFragment;
import com.brivetec.consumer.bean.PageContent;
import com.brivetec.consumer.bean.User;
import com.brivetec.consumer.bean.push.PushMessage;
import com.brivetec.consumer.receiver.MessageReceiver;
import com.brivetec.consumer.service.LocalDataCache;
import com.brivetec.consumer.service.StatsHelper;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_main)
public class MainTabsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        MessageReceiver.PushListener {

    /**
     * Tab fragments in pager order. Index i must match index i in indicators, because selectTab
     * uses one index for both lists.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    @ViewInject(R.id.id_viewpager)
    private CustomViewPager viewPager;
    /**
     * Static, so it is shared by every instance of this activity. The first back press on tab 0
     * sets it, and a timer clears it 2000 ms later.
     */
    private static Boolean exitConfirmPending = false;
    private FragmentPagerAdapter pagerAdapter;
    private List<ChangeColorIconWithTextView> indicators = new ArrayList<>();
    private @ViewInject(R.id.id_indicator_one) ChangeColorIconWithTextView indicatorOne;
    private @ViewInject(R.id.id_indicator_two) ChangeColorIconWithTextView indicatorTwo;
    private @ViewInject(R.id.id_indicator_three) ChangeColorIconWithTextView indicatorThree;
    /**
     * Set once in onCreate from the "index" extra. selectTab takes its own parameter of the same
     * name and does not update this field.
     */
    private int currentIndex = 0;

    /**
     * Holds the login status read from preferences in onCreate, before the stored value is reset
     * to 0.
     */
    private int loginStatus = 0;

    @Override
    public Activity getCurrentActivity() {
        return getSelf();
    }

    // =========================================================
    // LIFECYCLE
    // =========================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the Umeng update agent to check for a newer build of the app.
        UmengUpdateAgent.update(this);
        AppPreferences.clearFirstLaunch();
        // Must run before setAdapter: it creates pagerAdapter and fills indicators, and selectTab
        // indexes into indicators just below.
        initFragments();

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // A missing extra gives 0. The value must be 0, 1 or 2, because selectTab uses it to index
        // the three indicators.
        currentIndex = getIntent().getIntExtra("index", 0);
        selectTab(currentIndex);

        // Read, then reset, so only this launch consumes the stored status; later reads of the
        // preference see 0.
        loginStatus = AppPreferences.getLoginStatus();
        AppPreferences.setLoginStatus(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so pushes that arrive while this activity
        // is in the background do not refresh its badges.
        MessageReceiver.pushListeners.add(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageReceiver.pushListeners.remove(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    // =========================================================
    // KEY EVENT
    // =========================================================
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Tab 0 is the home page. Back there goes through the double-press exit; on any other
            // tab, back returns to tab 0.
            if (viewPager.getCurrentItem() == 0) {
                // 主页上按返回键，退出程序
                handleBackPress();
            } else {
                // 从除主页外的其他主Tab页上按返回键，这显示主页
                selectTab(0);
            }
            // The key is consumed on every tab, so the default back handling never finishes this
            // activity directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // =========================================================
    // TAB HELPERS
    // =========================================================
    private void selectTab(int currentIndex){
        // All icons are cleared first so that only the chosen tab ends fully opaque.
        resetIndicatorAlpha();
        indicators.get(currentIndex).setIconAlpha(1.0f);
        // Passing false turns off the scroll animation, so the page jumps at once.
        viewPager.setCurrentItem(currentIndex,false);
        // Checks list size and null before telling the fragment its page is shown. For example,
        // selectTab(1) calls onPageInit on the DiscoverFragment.
        if (fragments.size() > currentIndex
                && fragments.get(currentIndex) != null)
            fragments.get(currentIndex).onPageInit();
    }

    private void handleBackPress() {
        if (!exitConfirmPending) {
            exitConfirmPending = true;// 改变标志
            UiUtils.showMessage(getSelf(), "再按一次退出程序");
            // A new Timer is made on each first press. Its task clears the flag after 2000 ms and
            // then cancels the timer so its thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    exitConfirmPending = false;
                    timer.cancel();
                }
            }, 2000);
        } else {
            // A second press inside the window finishes every tracked activity, then asks the
            // application to exit.
            AppManager.getInstance().finishAllActivities();
            AppManager.getApplication().exit(true);
        }
    }

    // =========================================================
    // TAB FRAGMENTS
    // =========================================================

    private void initFragments() {
        // The list is cleared first so a repeated call rebuilds it instead of appending.
        fragments.clear();
        // After recreation the fragment manager may already hold the earlier tab instances, so
        // each tab type is looked up there before a new one is made.
        if (getSupportFragmentManager().getFragments() != null
                && getSupportFragmentManager().getFragments().size() > 0) {
            // 从已保存的Fragments中恢复Fragment
            List<Fragment> fragmentsSaved = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentsSaved) {
                if (fragment instanceof ScanFragment) {
                    fragments.add((BaseFragment) fragment);
                    break;
                }
            }
            // The size checks rely on each stage adding exactly one fragment, giving sizes 1, 2
            // and 3 after the three stages. For example, if only a MyFragment was saved, the first
            // two stages create a new ScanFragment and DiscoverFragment, and the third reuses the
            // saved MyFragment.
            if (fragments.size() == 0) {
                fragments.add(new ScanFragment());
            }

            for (Fragment fragment : fragmentsSaved) {
                if (fragment instanceof DiscoverFragment) {
                    fragments.add((BaseFragment) fragment);
                    break;
                }
            }
            if (fragments.size() == 1) {
                fragments.add(new DiscoverFragment());
            }

            for (Fragment fragment : fragmentsSaved) {
                if (fragment instanceof MyFragment) {
                    fragments.add((BaseFragment) fragment);
                    break;
                }
            }
            if (fragments.size() == 2) {
                fragments.add(new MyFragment());
            }
        } else {
            // 当前没有Fragments，就新建吧
            ScanFragment tab1 = new ScanFragment();

            DiscoverFragment tab2 = new DiscoverFragment();
            MyFragment tab3 = new MyFragment();
            fragments.add(tab1);
            fragments.add(tab2);
            fragments.add(tab3);
        }
        // The adapter reads the fragments list live, so its page count and items follow that
        // list's order.
        pagerAdapter = new FragmentPagerAdapter(getSelf().getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        initIndicators();
    }

    private void initIndicators() {
        // Indicators are added in the same order as the fragments, so indicator i labels page i.
        indicators.add(indicatorOne);
        indicators.add(indicatorTwo);
        indicators.add(indicatorThree);
        indicatorOne.setOnClickListener(this);
        indicatorTwo.setOnClickListener(this);
        indicatorThree.setOnClickListener(this);
        // The first icon starts lit to match default tab 0; selectTab resets the alphas when
        // another tab is chosen.
        indicatorOne.setIconAlpha(1.0f);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        // Acts only while a drag sits between two pages: the icon of page position fades as the
        // next one brightens. For example, at offset 0.25 between pages 0 and 1, the left icon
        // gets alpha 0.75 and the right icon 0.25.
        if (positionOffset > 0) {
            ChangeColorIconWithTextView left = indicators.get(position);
            ChangeColorIconWithTextView right = indicators.get(position + 1);

            left.setIconAlpha(1 - positionOffset);
            right.setIconAlpha(positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onClick(View v) {
        // Each tab tap records a statistics event named for that tab, then selects it.
        switch (v.getId()) {
        case R.id.id_indicator_one:
            StatsHelper.onEvent(getSelf(), "TAB_home");
            selectTab(0);
            break;
        case R.id.id_indicator_two:
            StatsHelper.onEvent(getSelf(), "TAB_disc");
            selectTab(1);
            break;

        case R.id.id_indicator_three:
            onMyTabClick();
            break;

        default:
            break;
        }
    }

    private void onMyTabClick(){
        StatsHelper.onEvent(getSelf(), "TAB_my");
        selectTab(2);
    }
    private void resetIndicatorAlpha() {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setIconAlpha(0);
        }
    }

    // =========================================================
    // BADGES
    // =========================================================

    public void refreshBadges() {
        PageContent tabContent1 = getDataManager().getObject(PageContent.tabMsg_0,PageContent.class);
        PageContent tabContent2 = getDataManager().getObject(PageContent.tabMsg_1,PageContent.class);
        PageContent tabContent3 = getDataManager().getObject(PageContent.tabMsg_2,PageContent.class);


        PageContent newFriendNum = getDataManager().getObject(PageContent.newFriendNum, PageContent.class);
        PageContent newRegister = getDataManager().getObject(PageContent.newRegister, PageContent.class);

        // The badge for tab 0 shows only when the cached object and its value are both non-null.
        if (tabContent1 != null
                && tabContent1.getValue()!= null) {
            setBadgeVisible(0, "show");
        } else {
            setBadgeVisible(0, null);
        }


        // The badge for tab 1 follows a flag on the cached user; with no cached user it is hidden.
        User user = LocalDataCache.getUser();
        if (user != null && user.isOfficialDynamicReadedFlag()) {
            setBadgeVisible(1, "1");
        } else {
            setBadgeVisible(1, null);
        }
        // The badge for tab 2 follows a stored boolean preference, which defaults to false when it
        // is unset.
        if (PrefHelper.getBoolean(getSelf(), "MYDING_REINVEST_RED_POINT", false)) {
            setBadgeVisible(2, "1");
        } else {
            setBadgeVisible(2, null);
        }
    }

    /**
     * Any non-null text, whatever its content, sets a count of 1, and null sets 0. invalidate then
     * forces the indicator to redraw.
     */
    private void setBadgeVisible(int indicatorIndex, String badgeText) {
        ChangeColorIconWithTextView indicator = indicators.get(indicatorIndex);
        if(badgeText!=null){
            indicator.setMsgCount(1);
        }else {
            indicator.setMsgCount(0);
        }
        indicator.invalidate();
    }

    @Override
    public BaseActivity getSelf() {
        return this;
    }

    @Override
    public void onPushMessage(PushMessage message) {
        // Only push types 1 and 2 recompute the badges; every other type is ignored here.
        if (message.getType() == 1 || message.getType() == 2) {
            refreshBadges();
        }
    }

}
