/*
 * Serializable title-and-URL pair for the home page.
 */
package com.brivetec.consumer.bean;

import com.brivetec.consumer.base.AppConfig;

import java.io.Serializable;

/**
 * Home page entry cached by LocalDataCache. getDefaultHomePage stands in while nothing is cached.
 */
public class HomePage implements Serializable {

    private static final long serialVersionUID = 6062412393419651874L;
    private String title;
    private String url;

    /**
     * A new instance on every call: title "首页" and the website URL.
     */
    public static HomePage getDefaultHomePage() {
        HomePage page = new HomePage();
        page.setTitle("首页");
        page.setUrl(AppConfig.UrlConfig.getWebsiteUrl());
        return page;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
