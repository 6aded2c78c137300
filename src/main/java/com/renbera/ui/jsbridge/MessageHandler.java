/*
 * Receives a message's data and may reply through the given ResponseCallback.
 */
package com.renbera.ui.jsbridge;

/**
 * 处理js发送过来的消息
 */
public interface MessageHandler {
    void handle(String data, ResponseCallback function);
}
