/*
 * Lazily creates one shared manager whose single HttpHelper, and so one OkHttp client, serves
 * every caller.
 */
package com.renbera.http;

/**
 * 网络请求入口（单例），持有一个HttpHelper
 */
public class HttpManager {

    private static HttpManager instance;

    private final HttpHelper httpHelper = new HttpHelper();

    private HttpManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public HttpHelper getHttpHelper() {
        return httpHelper;
    }
}
