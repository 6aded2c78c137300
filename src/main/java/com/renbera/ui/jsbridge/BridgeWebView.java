package com.renbera.ui.jsbridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbera.http.HttpManager;
import com.renbera.ui.view.ProgressWebView;
import com.renbera.util.DeviceUtil;
import com.pridevik.PrettyLogger;
import com.brivetec.consumer.base.AppConfig;
import com.brivetec.consumer.base.AppManager;
import com.brivetec.consumer.base.AppPreferences;
import com.brivetec.consumer.service.BaseDataCallback;
import com.squareup.okhttp.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends ProgressWebView implements WebViewJsBridge {

    private final String TAG = "BridgeWebView";
    /**
     * <li>为指定url路径，携带请求头信息
     * <li>map中的key为相对路径URI(不带主机和端口号)
     */
    public Map<String, Map<String, String>> extraHeaders = new HashMap<>();

    /**
     * Local script injected by onPageFinished after every page load; setting it to null skips the
     * injection.
     */
    String bridgeScriptName = "WebViewJavascriptBridge.js";
    /**
     * Pending callbacks, keyed either by generated JAVA_CB_ ids from doSend or by function names
     * from loadUrlWithCallback; each entry is removed once its reply is handled.
     */
    Map<String, ResponseCallback> responseCallbacks;
    /**
     * Handlers for incoming page messages, keyed by handler name; messages without a name go to
     * defaultHandler instead.
     */
    Map<String, MessageHandler> messageHandlers;
    MessageHandler defaultHandler;
    /**
     * Non-null until the first onPageFinished. While it is non-null, queueMessage buffers here
     * because the bridge script is not loaded yet; afterwards it is set to null and messages
     * dispatch immediately.
     */
    List<BridgeMessage> startupMessages;
    /**
     * Incremented for each message that carries a callback, so generated ids stay distinct even
     * when the thread clock value repeats.
     */
    long uniqueId;
    private BaseDataCallback<String> pageFinishedCallback;
    private UrlLoadListener webLoadListener;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        responseCallbacks = new HashMap<>();
        messageHandlers = new HashMap<>();
        defaultHandler = new DefaultHandler();

        startupMessages = new ArrayList<>();
        uniqueId = 0L;
        initSettings();
    }

    public void setOnWebLoadListener(UrlLoadListener webLoadListener) {
        this.webLoadListener = webLoadListener;
    }

    /**
     * Provide a facility for the WebView to load the specified URL.
     */
    @Override
    public void postUrl(String url, byte[] postData) {
        super.postUrl(url, postData);
    }

    public void setDefaultHandler(MessageHandler handler) {
        this.defaultHandler = handler;
    }

    private void initSettings() {


        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        //启用数据库存储
        getSettings().setDatabaseEnabled(true);
        getSettings().setJavaScriptEnabled(true);
        //设置 缓存模式
        this.clearCache(false);

        // setWebContentsDebuggingEnabled exists only from API 19, so the check avoids calling it
        // on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(AppConfig.isDebugEnabled);
        }
        setWebViewClient(new BridgeWebViewClient());
    }

    /**
     * Delivers a value returned for a loadUrlWithCallback call: the function name in the return
     * URL selects the callback, which runs once and is then removed. A URL with no matching
     * callback is ignored.
     */
    private void handleReturnData(String url) {
        String functionName = BridgeUtils.getFunctionFromReturnUrl(url);
        ResponseCallback callback = this.responseCallbacks.get(functionName);
        String data = BridgeUtils.getDataFromReturnUrl(url);
        if (callback != null) {
            callback.onCallBack(data);
            this.responseCallbacks.remove(functionName);
        }
    }

    /**
     * 发送消息给js
     */
    @Override
    public void send(String data) {
        send(data, null);
    }

    /**
     * 发送消息给js
     */
    @Override
    public void send(String data, ResponseCallback responseCallback) {
        doSend(null, data, responseCallback);
    }

    /**
     * Empty data and handler names are left unset. A callback is registered only when one is
     * given, under an id such as JAVA_CB_3_1520 (counter 3, thread time 1520 ms), and a reply
     * carrying that id as responseId later finds it in fetchQueue.
     */
    private void doSend(String handlerName, String data, ResponseCallback responseCallback) {
        BridgeMessage m = new BridgeMessage();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (responseCallback != null) {
            String callbackStr = String.format("JAVA_CB_%s", ( ++uniqueId) + "_" + SystemClock.currentThreadTimeMillis());
            responseCallbacks.put(callbackStr, responseCallback);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    private void queueMessage(BridgeMessage m) {
        if (startupMessages != null) {
            startupMessages.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    private void dispatchMessage(BridgeMessage m) {
        // Triples each backslash that is not followed by u, t, r or n. For example, the JSON
        // escape \" becomes \\\", and after the single-quoted JavaScript literal below is read,
        // the page sees \" again.
        String messageJSON = m.toJson().replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        // Escapes each double quote that is not already preceded by a backslash; a quote at the
        // very first position has no preceding character and is left unchanged.
        messageJSON = messageJSON.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        // Single quotes must be escaped because the payload is wrapped in '...' in the command
        // built next.
        messageJSON = messageJSON.replace("'", "\\'");
        final String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", messageJSON);
        // 必须要在主线程调用
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(javascriptCommand);
        } else {
            // Off the main thread, the command is posted to the view's message queue, so it runs
            // later rather than during this call.
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(javascriptCommand);
                }
            });
        }
    }

    /**
     * 获取js发送过来的数据
     */
    public void fetchQueue() {
        // 必须要找主线程才好使

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Does nothing when called off the main thread. The callback is stored under the
            // function name parsed from this URL, and it runs when a matching return URL reaches
            // handleReturnData.
            this.loadUrlWithCallback("javascript:WebViewJavascriptBridge._fetchQueue();",
                    new ResponseCallback() {
                        @Override
                        public void onCallBack(String data) {
                            List<BridgeMessage> list;
                            try {
                                // Queue data that fails to parse is logged and dropped, which
                                // discards the whole batch.
                                list = BridgeMessage.toArrayList(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            if (list == null || list.size() == 0) {
                                return;
                            }
                            for (int i = 0; i < list.size(); i++) {
                                BridgeMessage m = list.get(i);
                                String responseId = m.getResponseId();
                                // A responseId marks a reply to a message sent from native code:
                                // its callback runs once, and the id is removed even when no
                                // callback was found.
                                if (!TextUtils.isEmpty(responseId)) {
                                    ResponseCallback function = responseCallbacks.get(responseId);
                                    String responseData = m.getResponseData();
                                    if (function != null) {
                                        function.onCallBack(responseData);
                                    }
                                    responseCallbacks.remove(responseId);
                                } else {
                                    // Otherwise the message is a request from the page. When it
                                    // carries a callbackId, the handler's reply is queued back as
                                    // a message with that id as its responseId; without one,
                                    // replies are discarded.
                                    final String callbackId = m.getCallbackId();
                                    ResponseCallback responseFunction = null;
                                    if (!TextUtils.isEmpty(callbackId)) {
                                        responseFunction = new ResponseCallback() {
                                            @Override
                                            public void onCallBack(String data) {
                                                BridgeMessage m = new BridgeMessage();
                                                m.setResponseId(callbackId);
                                                m.setResponseData(data);
                                                queueMessage(m);
                                            }
                                        };
                                    } else {
                                        responseFunction = new ResponseCallback() {
                                            @Override
                                            public void onCallBack(String data) {

                                            }
                                        };
                                    }
                                    MessageHandler handler;
                                    // Named messages go to the handler registered under that name,
                                    // or to no handler if the name is unknown; unnamed messages go
                                    // to defaultHandler.
                                    if (!TextUtils.isEmpty(m.getHandlerName())) {
                                        handler = messageHandlers.get(m.getHandlerName());
                                    } else {
                                        handler = defaultHandler;
                                    }
                                    if (handler != null) {
                                        // Handler exceptions are swallowed so that one failing
                                        // message does not stop the rest of the batch.
                                        try {
                                            handler.handle(m.getData(),
                                                    responseFunction);
                                        } catch (Exception exception) {
                                            // 处理器抛出的异常被忽略
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    public void setPageFinishedActionCallBack(BaseDataCallback<String> callback) {
        this.pageFinishedCallback = callback;
    }

    /**
     * 加载js，原生view调用js的方法
     */
    public void loadUrlWithCallback(String jsUrl, ResponseCallback returnCallback) {
        this.loadUrl(jsUrl);
        // Stored under the function name, so a second call using the same name replaces an earlier
        // callback that has not been answered yet.
        responseCallbacks.put(BridgeUtils.parseFunctionName(jsUrl), returnCallback);
    }

    /**
     * 注册供js调用的方法
     */
    public void registerHandler(String handlerName, MessageHandler handler) {
        // A null handler is ignored and leaves any existing registration for that name in place; a
        // non-null handler replaces it.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * 调用js方法
     *
     * @param handlerName    MessageHandler注册的方法名
     */
    public void sendMessage(String handlerName, String data, ResponseCallback
            callBack) {
        doSend(handlerName, data, callBack);
    }

    public interface UrlLoadListener {
        /**
         * 与原生view的url交互
         *
         * @param url
         * @param type <br/>0: 页面
         *             <br/>1: 接打电话
         */
        public void onUrlNavigated(String url, int type);
    }

    /**
     * Decodes navigations into bridge signals, intercepts API requests, and finishes bridge setup
     * each time a page loads.
     */
    class BridgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The undecoded URL is kept for loading, because decoding serves only for matching; if
            // decoding throws, the raw URL is matched instead.
            String pageUrl = url;
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (url.startsWith(BridgeUtils.YY_RETURN_DATA)) {
                handleReturnData(url);
            } else if (url.startsWith("yy://")) {
                fetchQueue();
            } else {
                // Ordinary links load in this same view with type 0; tel: links are not loaded and
                // are only reported to the listener with type 1.
                int type = 0;
                if (url.startsWith("tel:")) {
                    type = 1; //打电话或接电话的功能
                } else {
                    view.loadUrl(pageUrl);
                }
                if (webLoadListener != null) {
                    webLoadListener.onUrlNavigated(url, type);
                }
            }

            // Returning true in every branch keeps the system from handling any URL itself.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Only URLs under the API base are fetched natively; if buildResponse fails it returns
            // null, and WebView then loads the request on its own.
            if (url.startsWith(AppConfig.UrlConfig.getApiBaseUrl())) {
                return buildResponse(Uri.parse(url));
            }
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Same routing for API 21 and later, where this overload receives a request object;
            // only its URL is passed on.
            if (request.getUrl().toString().startsWith(AppConfig.UrlConfig.getApiBaseUrl())) {
                return buildResponse(request.getUrl());
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * 证书校验失败时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError
                error) {
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            // Hands the data stored for this exact URL to urlDataListener, but only when both
            // exist.
            if (urlDataMap.get(url) != null && urlDataListener != null) {
                urlDataListener.onUrlData(urlDataMap.get(url));
            }
        }

        @Override
        public void onPageFinished(WebView webView, final String url) {
            super.onPageFinished(webView, url);
            if (null == webView) {
                return;
            }
            // The bridge script is injected on every page finish, since each newly loaded page
            // starts without it.
            if (bridgeScriptName != null) {
                BridgeUtils.webViewLoadLocalJs(webView, bridgeScriptName);
            }
            // Startup messages are flushed in order on the first finish only; setting the list to
            // null makes later queueMessage calls dispatch directly.
            if (startupMessages != null) {
                for (BridgeMessage m : startupMessages) {
                    dispatchMessage(m);
                }
                startupMessages = null;
            }

            // Runs after the script injection and the flush, so the bridge setup has already been
            // issued when the callback fires.
            if (pageFinishedCallback != null) {
                pageFinishedCallback.onSuccess(url);
            }
        }

        /**
         * Issues the request again through the app's HTTP helper with session headers, and wraps
         * the reply body for the WebView; any exception results in null.
         */
        private WebResourceResponse buildResponse(Uri url) {

            Map<String, String> headers;
            //判断是否需要携带指定头信息path
            if (extraHeaders.get(url.getPath()) != null) {
                headers = extraHeaders.get(url.getPath());
                headers.put("appChannel", AppManager.getAppChannel());
            } else {
                headers = new HashMap();
            }
            WebResourceResponse response = null;
            try {
                PrettyLogger.info("http:webview==" + url.toString());
                // The user id, token and device id are added to every intercepted request,
                // overwriting any keys with the same names.
                headers.put("ui", "" + AppPreferences.getUserId());
                headers.put("token", AppPreferences.getToken());
                headers.put("di", DeviceUtil.getDeviceId());
                Response resp = HttpManager.getInstance().getHttpHelper().execute(url.toString(), headers);
                String contentType = resp.header("Content-Type");
                String mimeType = "";
                String charset = "";
                // Splits a value such as "text/html; charset=GBK" into the mime type text/html and
                // the charset GBK. Without a ';' the whole value becomes the mime type; a missing
                // or empty header leaves both empty.
                if (contentType != null && contentType.length() > 0) {
                    mimeType = contentType;
                    int index = contentType.indexOf(';');
                    if (index != -1) {
                        mimeType = contentType.substring(0, index).trim();
                        String tmpCharset = contentType.substring(index + 1).trim
                                ();
                        index = tmpCharset.indexOf('=');
                        if (index != -1) {
                            charset = tmpCharset.substring(index + 1).trim();
                        }
                    }
                }
                // Falls back to UTF-8 whenever no charset was parsed from the header.
                response = new WebResourceResponse(mimeType, TextUtils.isEmpty(charset) ? "UTF-8" : charset, resp.body().byteStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }
}
