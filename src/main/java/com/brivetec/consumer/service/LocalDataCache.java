/*
 * Stores and loads single cached objects as JSON rows in the PageContent table through
 * PageContentDao. There is one row per type, keyed by the type's fully qualified class name. Each
 * save serialises with JsonUtils and calls saveValue under that key, and each get asks getObject
 * to turn the stored value back into the given class. Every call builds a fresh PageContentDao on
 * the application context, so nothing is held here between calls. The same table also holds
 * RefreshStateCache flags.
 */
package com.brivetec.consumer.service;

import android.app.Application;

import com.renbera.util.JsonUtils;
import com.brivetec.consumer.base.AppManager;
import com.brivetec.consumer.bean.HomePage;
import com.brivetec.consumer.bean.LoginUser;
import com.brivetec.consumer.bean.User;
import com.brivetec.consumer.bean.UserProfile;
import com.brivetec.consumer.bean.current.CurrentInterestStatistic;
import com.brivetec.consumer.dao.PageContentDao;

/**
 * 本地数据缓存
 *
 */
public class LocalDataCache {
    public static void saveHomePage(HomePage page) {
        Application app = AppManager.getApplication();
        PageContentDao dao = new PageContentDao(app);
        // The key is the class name, so getHomePage must look up exactly this key to find the row.
        dao.saveValue(HomePage.class.getName(), JsonUtils.toJson(page));
    }

    public static HomePage getHomePage() {
        Application app = AppManager.getApplication();
        PageContentDao dao = new PageContentDao(app);
        HomePage data = dao.getObject(HomePage.class.getName(), HomePage.class);
        // Unlike the other getters, this one substitutes the default home page whenever the lookup
        // yields null.
        if (data == null) {
            data = HomePage.getDefaultHomePage();
        }
        return data;
    }

    /**
     * 获取用户登录后缓存的基本信息
     */
    public static LoginUser getLoginUser() {
        Application app = AppManager.getApplication();
        PageContentDao dao = new PageContentDao(app);
        // Passes on whatever the lookup yields, null included, with no default, and
        // SessionManager.logout does not delete this key.
        return dao.getObject(LoginUser.class.getName(), LoginUser.class);
    }

    /**
     * 缓存用户登录后的基本信息
     */
    public static void saveLoginUser(LoginUser user) {
        Application app = AppManager.getApplication();
        PageContentDao dao = new PageContentDao(app);
        dao.saveValue(LoginUser.class.getName(), JsonUtils.toJson(user));
    }

    /**
     * 获取用户个人资料缓存
     */
    public static UserProfile getUserProfile() {
        Application app = AppManager.getApplication();
        PageContentDao dao = new PageContentDao(app);
        // This key is one of the three that SessionManager.logout deletes.
        return dao.getObject(UserProfile.class.getName(), UserProfile.class);
    }

    /**
     * 缓存用户个人资料
     */
    public static void saveUserProfile(UserProfile user) {
        Application app = AppManager.getApplication();
        PageContentDao dao = new PageContentDao(app);
        dao.saveValue(UserProfile.class.getName(), JsonUtils.toJson(user));
    }


    /**
     * 获取缓存User
     */
    public static User getUser() {
        Application app = AppManager.getApplication();
        PageContentDao dao = new PageContentDao(app);
        // The User row is also deleted by SessionManager.logout, unlike the LoginUser row.
        return dao.getObject(User.class.getName(), User.class);
    }

    /**
     * 缓存User
     */
    public static void saveUser(User user) {
        Application app = AppManager.getApplication();
        PageContentDao dao = new PageContentDao(app);
        dao.saveValue(User.class.getName(), JsonUtils.toJson(user));
    }

    /**
     * 获取当前理财统计数据缓存
     */
    public static CurrentInterestStatistic getInterestStatistic(){
        Application app = AppManager.getApplication();
        PageContentDao dao = new PageContentDao(app);
        // Keyed by class name like the others; logout leaves this entry in place.
        return dao.getObject(CurrentInterestStatistic.class.getName(), CurrentInterestStatistic.class);
    }

    /**
     * 缓存当前理财统计数据
     */
    public static void saveInterestStatistic(CurrentInterestStatistic interest){
        Application app = AppManager.getApplication();
        PageContentDao dao = new PageContentDao(app);
        dao.saveValue(CurrentInterestStatistic.class.getName(), JsonUtils.toJson(interest));
    }
}
