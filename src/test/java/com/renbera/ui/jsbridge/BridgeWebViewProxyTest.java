/*
 * Checks the WebViewClient that BridgeWebView installs: requests under the API base URL are
 * fetched by the app itself, adding user and device headers, and handed back to the WebView as a
 * response. Any other URL, or a request that fails, gives null so the WebView loads it. setUp
 * points the static API URL at a local MockWebServer before Html5Activity is built, then stores a
 * user id and token for the headers. tearDown shuts the server and resets the static URL config
 * and server cache, which would otherwise outlive the test.
 */
package com.renbera.ui.jsbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.brivetec.consumer.R;
import com.brivetec.consumer.activity.Html5Activity;
import com.brivetec.consumer.base.AppConfig;
import com.brivetec.consumer.base.AppPreferences;
import com.renbera.util.DeviceUtil;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewProxyTest {
    /**
     * Each enqueued MockResponse answers exactly one request in order, and every request received
     * is recorded for takeRequest.
     */
    private final MockWebServer server = new MockWebServer();
    private BridgeWebView web;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The di header is compared with DeviceUtil.getDeviceId(), which reads the phone's id only
        // when this permission is held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppConfig.UrlConfig.apiBaseUrl = server.url("/api").toString();
        AppConfig.UrlConfig.websiteUrl = "http://localhost/site/";
        Html5Activity screen = Robolectric.buildActivity(Html5Activity.class).setup().get();
        web = (BridgeWebView) screen.findViewById(R.id.html5);
        // Taking the client from the shadow lets the tests call shouldInterceptRequest directly,
        // without loading a page.
        client = shadowOf(web).getWebViewClient();
        // These values come back on every intercepted request as the ui header (42) and the token
        // header (u1).
        AppPreferences.setUserId(42L);
        AppPreferences.setToken("u1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AppConfig.clearServerCache();
        AppConfig.UrlConfig.websiteUrl = null;
        AppConfig.UrlConfig.cmsUrl = null;
    }

    @Test
    public void apiRequestIsAnsweredThroughHttpManager() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody("{\"a\":1}"));
        // Uses the WebResourceRequest overload; the next test uses the String one, and both must
        // intercept.
        WebResourceResponse resp = client.shouldInterceptRequest(web, request(server.url("/api/list?p=1").toString()));
        // The charset parameter of the Content-Type is dropped: "application/json; charset=utf-8"
        // becomes the mime type "application/json".
        assertEquals("application/json", resp.getMimeType());
        assertEquals("{\"a\":1}", Okio.buffer(Okio.source(resp.getData())).readUtf8());
        RecordedRequest rec = server.takeRequest();
        assertEquals("/api/list?p=1", rec.getPath());
        assertEquals("42", rec.getHeader("ui"));
        assertEquals("u1", rec.getHeader("token"));
        assertEquals(DeviceUtil.getDeviceId(), rec.getHeader("di"));
        // A plain API path gets no appChannel header; only paths listed in extraHeaders do.
        assertNull(rec.getHeader("appChannel"));
    }

    @Test
    public void extraHeaderPathsAlsoSendTheAppChannel() throws Exception {
        Map<String, String> extra = new HashMap<>();
        extra.put("sign", "s1");
        // The key is the URL path, not the full URL, and its map is added to the request's
        // headers.
        web.extraHeaders.put("/api/pay", extra);
        server.enqueue(new MockResponse().setHeader("Content-Type", "text/html").setBody("ok"));
        WebResourceResponse resp = client.shouldInterceptRequest(web, server.url("/api/pay").toString());
        assertEquals("text/html", resp.getMimeType());
        RecordedRequest rec = server.takeRequest();
        // The channel value sent with extra-header paths, alongside the extra sign header and the
        // usual token.
        assertEquals("yyb01", rec.getHeader("appChannel"));
        assertEquals("s1", rec.getHeader("sign"));
        assertEquals("u1", rec.getHeader("token"));
    }

    @Test
    public void otherUrlsAndFailedRequestsAreLeftToTheWebView() throws Exception {
        // Non-API URLs return null through both overloads, and no request ever reaches the server.
        assertNull(client.shouldInterceptRequest(web, "http://localhost/site/app.js"));
        assertNull(client.shouldInterceptRequest(web, request("http://localhost/site/app.js")));
        assertEquals(0, server.getRequestCount());
        // With the server down the fetch fails, and the client returns null instead of throwing,
        // so the WebView tries the URL itself.
        server.shutdown();
        assertNull(client.shouldInterceptRequest(web, AppConfig.UrlConfig.apiBaseUrl + "/list"));
    }

    /**
     * A minimal GET for a subresource with no request headers, so only the URL decides the
     * outcome.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }
}
