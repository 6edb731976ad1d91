/*
 * Calls the stripped-message client's error callbacks directly and records what reaches its
 * listener. The requests are stubbed by a proxy and the webview is passed as null. This shows the
 * paths tested never touch the webview. Only HTTP errors of 400 and up on the web app's own URL
 * are reported, and code 0 is only logged. Each error code has a fixed label.
 */
package com.draratro.spe.appuxviewwebview.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrippedMessageWebViewClientTest {

    private final List<String> reported = new ArrayList<>();
    /**
     * Each listener call is recorded as a short string, with the error code where there is one, so
     * a test can compare the exact sequence.
     */
    private final StrippedMessageWebViewClient client = new StrippedMessageWebViewClient(RuntimeEnvironment.getApplication(), "BR",
            new StrippedMessageWebViewClient.ListenerWebView() {
                @Override public void onNetworkConnectionFailed() { reported.add("failed"); }
                @Override public void onNetworkConnectionInterrupted() { reported.add("interrupted"); }
                @Override public void onNetworkConnectionInterrupted(int errorCode) { reported.add("interrupted " + errorCode); }
                @Override public void onWebViewPageLoadStarted() { }
                @Override public void onWebViewPageLoaded() { }
            });

    /**
     * The proxy answers every method with the Uri, so only getUrl gives a meaningful value.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    private void httpError(String url, int status) {
        client.onReceivedHttpError(null, request(url), new WebResourceResponse("text/html", "utf-8", status, "status", null, null));
    }

    @Test
    public void errorCodeZeroIsOnlyLogged() {
        // A code of 0 reaches no listener method.
        client.onReceivedError(null, 0, "none", DvcAppC.DEFAULT_WEBVIEW_URL);
        assertTrue(reported.isEmpty());
    }

    @Test
    public void httpErrorsReachListenerOnlyForWebAppUrlFrom400() {
        httpError(DvcAppC.DEFAULT_WEBVIEW_URL, 299);
        httpError(DvcAppC.DEFAULT_WEBVIEW_URL, 400);
        httpError(DvcAppC.DEFAULT_WEBVIEW_URL, 599);
        httpError("https://la-set-dpg.webapp-sandbox.example/other", 500);
        // 299 is below 400 and is dropped. A 500 on any other URL is dropped as well. 400 and 599
        // are reported with their codes.
        assertEquals(Arrays.asList("interrupted 400", "interrupted 599"), reported);
    }

    @Test
    public void errorCodesHaveLabels() {
        assertEquals("unknown", client.getErrorResponseAsString(WebViewClient.ERROR_UNKNOWN));
        assertEquals("hostlookup", client.getErrorResponseAsString(WebViewClient.ERROR_HOST_LOOKUP));
        assertEquals("connect", client.getErrorResponseAsString(WebViewClient.ERROR_CONNECT));
        assertEquals("io", client.getErrorResponseAsString(WebViewClient.ERROR_IO));
        assertEquals("timeout", client.getErrorResponseAsString(WebViewClient.ERROR_TIMEOUT));
        assertEquals("badurl", client.getErrorResponseAsString(WebViewClient.ERROR_BAD_URL));
        assertEquals("toomanyrequests", client.getErrorResponseAsString(WebViewClient.ERROR_TOO_MANY_REQUESTS));
        assertEquals("authentication", client.getErrorResponseAsString(WebViewClient.ERROR_AUTHENTICATION));
        // A code with no label of its own, such as file not found, maps to notrecognized.
        assertEquals("notrecognized", client.getErrorResponseAsString(WebViewClient.ERROR_FILE_NOT_FOUND));
    }
}
