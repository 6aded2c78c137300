/*
 * Sends string data across the bridge, optionally with a callback that receives the reply.
 */
package com.renbera.ui.jsbridge;

public interface WebViewJsBridge {
    void send(String data);

    void send(String data, ResponseCallback responseCallback);
}
