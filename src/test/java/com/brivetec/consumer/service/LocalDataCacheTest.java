/*
 * Tests LocalDataCache and RefreshStateCache as static helpers. Before anything is saved, the home
 * page is a default built from the configured website URL, and each saved user-related object
 * reads back unchanged. A refresh flag is answered once and then falls back to the caller's
 * default. setUp empties the page-content table, so no value saved by one test is seen by the
 * next.
 */
package com.brivetec.consumer.service;

import static com.brivetec.consumer.service.LocalDataCache.*;
import static com.brivetec.consumer.service.RefreshStateCache.*;
import static org.junit.Assert.*;

import com.brivetec.consumer.base.AppConfig;
import com.brivetec.consumer.bean.*;
import com.brivetec.consumer.bean.current.CurrentInterestStatistic;
import com.brivetec.consumer.dao.BaseDao;
import com.brivetec.consumer.dao.PageContentDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class LocalDataCacheTest {

    @Before
    public void setUp() {
        // The DB helper is reset before the table is cleared, so the DAO below opens through a
        // fresh helper instead of one left by an earlier test.
        BaseDao.resetDBHelper();
        new PageContentDao(RuntimeEnvironment.getApplication()).clearTable();
        // The default home page takes its URL from this field; the first assertion of
        // homePageIsDefaultUntilSaved expects exactly this value.
        AppConfig.UrlConfig.websiteUrl = "http://localhost/home/";
    }

    @After
    public void tearDown() {
        // The config field is static, so it is nulled here to keep this URL out of later tests.
        AppConfig.UrlConfig.websiteUrl = null;
    }

    @Test
    public void homePageIsDefaultUntilSaved() {
        // With nothing saved, getHomePage returns a page titled 首页 whose URL is the websiteUrl set
        // in setUp.
        assertEquals("首页 http://localhost/home/", getHomePage().getTitle() + " " + getHomePage().getUrl());
        HomePage page = new HomePage();
        page.setUrl("http://localhost/m");
        saveHomePage(page);
        assertEquals("http://localhost/m", getHomePage().getUrl());
    }

    @Test
    public void userDataRoundTrips() {
        assertNull(getLoginUser());
        LoginUser login = new LoginUser();
        login.setId(5);
        saveLoginUser(login);
        UserProfile profile = new UserProfile();
        profile.setNickName("nick");
        saveUserProfile(profile);
        User user = new User();
        user.setOfficialDynamicReadedFlag(true);
        saveUser(user);
        CurrentInterestStatistic st = new CurrentInterestStatistic();
        st.setTotalInterest(new BigDecimal("12.50"));
        saveInterestStatistic(st);
        assertEquals(5, getLoginUser().getId());
        assertEquals("nick", getUserProfile().getNickName());
        assertTrue(getUser().isOfficialDynamicReadedFlag());
        assertEquals(new BigDecimal("12.50"), getInterestStatistic().getTotalInterest());
    }

    @Test
    public void refreshFlagIsAnsweredOnceThenDefault() {
        setRefreshFlag(String.class, true);
        // The stored flag is consumed by this read: it returns the set value true here, and the
        // next read gives back the default false.
        assertTrue(getRefreshFlag(String.class, false));
        assertFalse(getRefreshFlag(String.class, false));
        setRefreshFlag(String.class, false);
        // Setting false works the same way: one read returns false despite the default true, then
        // later reads return that default.
        assertFalse(getRefreshFlag(String.class, true));
        assertTrue(getRefreshFlag(String.class, true));
    }
}
