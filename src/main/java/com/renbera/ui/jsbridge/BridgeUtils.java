package com.renbera.ui.jsbridge;

import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * js桥的url解析和本地js加载
 */
public class BridgeUtils {

    /**
     * The parsers remove every occurrence of this prefix, not only a leading one.
     */
    public static final String YY_RETURN_DATA = "yy://return/";
    public static final String JS_PREFIX = "javascript:";
    public static final String JS_BRIDGE_PREFIX = "javascript:WebViewJavascriptBridge.";

    /**
     * yy://return/{function}/{data} 中的function
     */
    public static String getFunctionFromReturnUrl(String url) {
        String temp = url.replace(YY_RETURN_DATA, "");
        int index = temp.indexOf('/');
        return index >= 0 ? temp.substring(0, index) : temp;
    }

    /**
     * yy://return/{function}/{data} 中的data，没有时返回null
     */
    public static String getDataFromReturnUrl(String url) {
        String temp = url.replace(YY_RETURN_DATA, "");
        // Splits at the first slash only, so a remainder of f/a/b gives a/b.
        int index = temp.indexOf('/');
        if (index < 0) {
            return null;
        }
        return temp.substring(index + 1);
    }

    /**
     * javascript:WebViewJavascriptBridge._fetchQueue(); 中的 _fetchQueue
     */
    public static String parseFunctionName(String jsUrl) {
        // The bridge prefix is stripped first; removing javascript: first would leave the bridge
        // object's name in front of the function. A plain javascript:foo(1) gives foo.
        String name = jsUrl.replace(JS_BRIDGE_PREFIX, "").replace(JS_PREFIX, "");
        int index = name.indexOf('(');
        if (index >= 0) {
            name = name.substring(0, index);
        }
        return name.trim();
    }

    /**
     * 读取assets中的js文件并注入页面
     */
    public static void webViewLoadLocalJs(WebView view, String path) {
        // A missing or unreadable asset is skipped, and the error is only printed.
        String jsContent = assetFile2Str(view, path);
        if (jsContent != null) {
            view.loadUrl(JS_PREFIX + jsContent);
        }
    }

    private static String assetFile2Str(WebView view, String path) {
        InputStream in = null;
        try {
            in = view.getContext().getAssets().open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Appends '\n' after each line, so \r\n endings become \n and the result always
                // ends with a newline.
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // A failure while closing is ignored, since the content has already been read or the
            // read has already failed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
