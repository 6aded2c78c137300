/*
 * Fallback message handler that ignores the data and, when a callback is given, answers it at once
 * with a null reply.
 */
package com.renbera.ui.jsbridge;

/**
 * 未指定handlerName的消息的默认处理：无数据应答
 */
public class DefaultHandler implements MessageHandler {

    @Override
    public void handle(String data, ResponseCallback function) {
        if (function != null) {
            function.onCallBack(null);
        }
    }
}
