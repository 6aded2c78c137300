/*
 * Runs session-level operations. The version check sends its result and its first error straight
 * to a DataCallback. logout clears the signed-in user's local state in a fixed order: it closes
 * the other screens if asked, deletes user rows from the PageContent table, wipes stored
 * credentials, token and server cache, resets the database helper, and finally finishes every
 * activity.
 */
package com.brivetec.consumer.service;

import com.renbera.task.TaskCallback;
import com.renbera.task.exception.TaskException;
import com.brivetec.consumer.api.ApiTask;
import com.brivetec.consumer.api.VersionApi;
import com.brivetec.consumer.base.AppConfig;
import com.brivetec.consumer.base.AppManager;
import com.brivetec.consumer.base.AppPreferences;
import com.brivetec.consumer.base.PageNavigator;
import com.brivetec.consumer.bean.AppVersion;
import com.brivetec.consumer.bean.User;
import com.brivetec.consumer.bean.UserProfile;
import com.brivetec.consumer.dao.BaseDao;
import com.brivetec.consumer.dao.PageContentDao;

/**
 * 服务端相关的信息存储管理
 *
 */
public class SessionManager {
    /**
     * 检查版本更新
     *
     * @param navigator 界面接口
     * @param callback  回调接口
     */
    public static void checkAppVersion(final PageNavigator navigator,
                                       final DataCallback<AppVersion> callback) {
        new ApiTask(false, navigator, new TaskCallback() {

            // Written on the background thread in doInBackground and read later in onSuccess, so
            // the result is kept as a field of the task callback.
            AppVersion appVersion = null;

            @Override
            public void doInBackground() throws TaskException {
                appVersion = VersionApi.getAppVersion();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(appVersion);
            }

            @Override
            public boolean onError(TaskException... e) {
                // Only the first TaskException is passed on, and the callback's boolean becomes
                // the onError result given back to ApiTask.
                return callback.handleError(e[0]);
            }
        }).execute();

    }

    public static void logout(boolean finishActivitiesExceptMain) {
        if (finishActivitiesExceptMain) {
            AppManager.getInstance().finishActivitiesExceptMain();
        }
        // 清除用户相关缓存
        PageContentDao pageDao = new PageContentDao(AppManager.getApplication());
        // Only these three keys are removed; other cached entries such as LoginUser and the
        // interest statistic stay in the table.
        if (pageDao != null && pageDao.getDao() != null) {
            pageDao.deleteEqual("key", "gesture.key");
            pageDao.deleteEqual("key", User.class.getName());
            pageDao.deleteEqual("key", UserProfile.class.getName());
        }
        AppPreferences.clearUsername();
        AppPreferences.clearPassword();
        AppPreferences.setUserId(0L);
        AppPreferences.setToken("");
        AppConfig.clearServerCache();
        // The helper reset and the closing of all activities come last, after every stored value
        // has been cleared.
        BaseDao.resetDBHelper();
        AppManager.getApplication().finishAllActivities();
    }
}
