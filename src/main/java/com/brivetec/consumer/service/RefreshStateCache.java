/*
 * Keeps one-shot refresh flags for a page class in the PageContent table, stored as "1" or "0"
 * under the class name plus "_refresh". Reading consumes the flag: getRefreshFlag returns the
 * stored value once and deletes the row, so later reads fall back to defValue until setRefreshFlag
 * is called again.
 */
package com.brivetec.consumer.service;

import android.app.Application;

import com.brivetec.consumer.base.AppManager;
import com.brivetec.consumer.bean.PageContent;
import com.brivetec.consumer.dao.PageContentDao;

/**
 * 用于存储某个页面是否需要刷新的标志，读取后即删除
 *
 */
public class RefreshStateCache {
    public static void setRefreshFlag(Class cls, boolean value) {
        Application app = AppManager.getApplication();
        PageContentDao dao = new PageContentDao(app);
        if (value) {
            dao.saveValue(cls.getName() + "_refresh", "1");
        } else {
            dao.saveValue(cls.getName() + "_refresh", "0");
        }
    }

    public static boolean getRefreshFlag(Class cls, boolean defValue) {
        Application app = AppManager.getApplication();
        PageContentDao dao = new PageContentDao(app);
        PageContent pc = dao.getObject(cls.getName() + "_refresh", PageContent.class);
        if (pc != null) {
            // Example: after setRefreshFlag(Page.class, true), getRefreshFlag(Page.class, false)
            // returns true, and a second call returns false because the row was deleted.
            defValue = pc.getValue().equals("1");
            dao.deleteEqual("key", cls.getName() + "_refresh");
        }
        return defValue;
    }
}
