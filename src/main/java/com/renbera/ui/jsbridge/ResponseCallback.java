/*
 * Single-method callback that receives reply data as a string, which may be null.
 */
package com.renbera.ui.jsbridge;

/**
 * 回调给调用方的数据
 */
public interface ResponseCallback {
    void onCallBack(String data);
}
