/*
 * Stores strings under keys as PageContent rows and reads them back as objects or lists by parsing
 * the stored value as JSON. A save with an existing key overwrites that row through
 * createOrUpdate.
 */
package com.brivetec.consumer.dao;

import android.content.Context;

import com.renbera.util.JsonUtils;
import com.brivetec.consumer.bean.PageContent;

import java.util.List;

public class PageContentDao extends BaseDao<PageContent> {


    public PageContentDao(Context context) {
        super(context);
    }

    public <T> T getObject(String key, Class<T> objClz) {
        PageContent page = queryById(key);
        T t = null;
        if (page != null) {
            // When the requested type is PageContent or a supertype such as Object, the row itself
            // is returned; otherwise its value is parsed. A missing key gives null.
            if (objClz.isAssignableFrom(PageContent.class)) {
                t = (T) page;
            } else {
                t = JsonUtils.fromJson(page.getValue(), objClz);
            }
        }
        return t;
    }

    public <T> List<T> getList(String key, Class<T> objClz) {
        PageContent page = queryById(key);
        List<T> list = null;
        if (page != null) {
            list = JsonUtils.fromJsonList(page.getValue(), objClz);
        }
        return list;
    }

    public void saveValue(String key, String value) {
        PageContent page = new PageContent();
        page.setKey(key);
        page.setValue(value);
        createOrUpdate(page);
    }

    @Override
    Class<PageContent> getEntityClass() {
        return PageContent.class;
    }
}
