/*
 * Wraps one OkHttp client that has fixed timeouts and issues blocking GET requests with optional
 * headers.
 */
package com.renbera.http;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * OkHttp请求封装
 */
public class HttpHelper {

    /**
     * Created once per helper and reused for every call, so all requests share its timeouts and
     * connections.
     */
    private final OkHttpClient client;

    public HttpHelper() {
        client = new OkHttpClient();
        // Connect timeout is 15 s; read and write timeouts are 30 s each.
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * 同步GET请求，值为null的头信息不添加；调用方负责关闭响应体
     */
    public Response execute(String url, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Entries with a null key or value are skipped instead of being handed to the
                // builder.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        // Blocks the calling thread until the response arrives or an I/O failure or timeout raises
        // IOException.
        return client.newCall(builder.build()).execute();
    }
}
