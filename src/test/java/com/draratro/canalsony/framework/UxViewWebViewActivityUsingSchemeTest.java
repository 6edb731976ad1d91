/*
 * Starts the home view under Robolectric as the splash would, with the clear-splash extra, and
 * checks what the scheme builds. It covers the webview's settings, the page-load and network-error
 * handling, fullscreen video, the page dialogs and state restore. Callbacks are driven by hand
 * through the webview and chrome clients that the shadow holds. The main looper's clock is
 * advanced to reach delayed steps. Calls that the shadow does not record, such as stopLoading, are
 * seen by wrapping the webview's private engine in a recording proxy. The static launch flag is
 * reset before each test because it outlives activities.
 */
package com.draratro.canalsony.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratro.canalsony.R;
import com.draratro.canalsony.framework.app.AppApplication;
import com.draratro.spe.appuxviewwebview.fullscreen.CustomFullscreenWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UxViewWebViewActivityUsingSchemeTest {

    /**
     * The URL the home view loads first; it differs from the URL the splash logs only in the
     * brand.
     */
    private static final String WEB_APP_URL = "https://start.webapp.example?brand=axn&platform=android&appver_major=2&appver_build=2081";
    /**
     * The tests mask the window flags with these two, so other flags the window has do not matter.
     */
    private static final int FULLSCREEN_FLAGS = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

    private ActivityController<UxViewWebViewActivityUsingScheme> controller;
    private UxViewWebViewActivityUsingScheme activity;

    @Before
    public void startHomeView() {
        // Static, so a test that finishes a page load would otherwise hide the progress indicator
        // in every later test.
        AppApplication._dismissedLaunchProgressBar = false;
        controller = startHomeView(null);
        activity = controller.get();
    }

    /**
     * With a bundle, setup hands the saved state to the new activity; otherwise it starts fresh.
     */
    private static ActivityController<UxViewWebViewActivityUsingScheme> startHomeView(Bundle savedInstanceState) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UxViewWebViewActivityUsingScheme.class)
                .putExtra(AppC.HOME_VIEW_INTENT_EXTRA_CLEARSPLASH, true);
        ActivityController<UxViewWebViewActivityUsingScheme> homeView = Robolectric.buildActivity(UxViewWebViewActivityUsingScheme.class, intent);
        return savedInstanceState == null ? homeView.setup() : homeView.setup(savedInstanceState);
    }

    private static WebView webView(UxViewWebViewActivityUsingScheme activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.ll_webview_holder)).getChildAt(0);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Records the names of the calls that reach the webview's engine (stopLoading is not shadowed). */
    private static List<String> recordEngineCalls(WebView webView) {
        List<String> calls = new ArrayList<>();
        // mProvider is the webview's private engine. A dynamic proxy over all its interfaces notes
        // each method name and then delegates, so calls still take effect.
        Object engine = ReflectionHelpers.getField(webView, "mProvider");
        ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(engine.getClass().getClassLoader(),
                engine.getClass().getInterfaces(), (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.invoke(engine, args);
                }));
        return calls;
    }

    /**
     * The message is the first child of the dialog's custom container. The dialog is returned so
     * the caller can later check that it is dismissed.
     */
    private Dialog assertNetworkDialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        assertEquals(activity.getString(R.string.alert_network_message), message.getText().toString());
        return dialog;
    }

    /**
     * Matches the whole message exactly, so spacing in the expected text matters.
     */
    private static boolean logged(Class<?> tagClass, String message) {
        return ShadowLog.getLogsForTag(tagClass.getName()).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void homeViewShowsTheWebApp() {
        WebView webView = webView(activity);
        assertTrue(webView instanceof CustomFullscreenWebView);
        assertEquals(WEB_APP_URL, shadowOf(webView).getLastLoadedUrl());
        // Before any page callback, both the placeholder and the progress indicator are showing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.placeholder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressIndicator).getVisibility());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertEquals(activity.getResources().getColor(R.color.background_default), shadowOf(webView).getBackgroundColor());
        assertNotEquals(View.NO_ID, webView.getId());
        assertNotNull(shadowOf(webView).getOnTouchListener());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void pageLoadHidesPlaceholderAndProgressIndicator() {
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Page start injects the script at once. The placeholder hides at exactly 200 ms, while
        // the progress indicator stays until the page finishes.
        client.onPageStarted(webView, WEB_APP_URL, null);
        assertEquals("javascript:appshell('BR')", shadowOf(webView).getLastLoadedUrl());
        idleFor(199);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.placeholder).getVisibility());
        idleFor(1);
        assertEquals(View.GONE, activity.findViewById(R.id.placeholder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressIndicator).getVisibility());

        // Loading the web app first makes the last URL differ, so the assertion proves that page
        // finish injects the script again.
        webView.loadUrl(WEB_APP_URL);
        client.onPageFinished(webView, WEB_APP_URL);
        assertEquals("javascript:appshell('BR')", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.progressIndicator).getVisibility());
        assertTrue(AppApplication._dismissedLaunchProgressBar);

        // A later home view reads the static flag and starts with its indicator already gone.
        UxViewWebViewActivityUsingScheme next = startHomeView(null).get();
        assertEquals(View.GONE, next.findViewById(R.id.progressIndicator).getVisibility());
    }

    @Test
    public void connectionFailedShowsDialogDestroysWebviewAndFinishes() {
        WebView webView = webView(activity);
        // A connect error counts as a failure: the dialog shows, the webview is destroyed at once,
        // and the activity finishes at exactly 2500 ms.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", WEB_APP_URL);

        assertNetworkDialogShowing();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        idleFor(2499);
        assertFalse(activity.isFinishing());
        idleFor(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectionInterruptedShowsDialogFor15SecondsAndKeepsActivity() {
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A full page load comes first, so the timeout that follows arrives after the page has
        // finished.
        client.onPageStarted(webView, WEB_APP_URL, null);
        client.onPageFinished(webView, WEB_APP_URL);
        // Recording starts here, so only calls made while handling the errors are counted.
        List<String> engineCalls = recordEngineCalls(webView);

        client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timeout", WEB_APP_URL);
        Dialog dialog = assertNetworkDialogShowing();
        assertFalse(engineCalls.contains("stopLoading"));
        // The dialog closes by itself at exactly 15000 ms, and the activity and webview are left
        // alive.
        idleFor(14999);
        assertTrue(dialog.isShowing());
        idleFor(1);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(shadowOf(webView).wasDestroyCalled());

        // In a load that has started again, an IO error does make the client stop loading.
        client.onPageStarted(webView, WEB_APP_URL, null);
        client.onReceivedError(webView, WebViewClient.ERROR_IO, "io", WEB_APP_URL);
        assertNetworkDialogShowing();
        assertTrue(engineCalls.contains("stopLoading"));
    }

    @Test
    public void fullscreenVideoSwitchesLayoutsAndWindow() {
        WebChromeClient chrome = shadowOf(webView(activity)).getWebChromeClient();
        ViewGroup videoLayout = activity.findViewById(R.id.videoLayout);
        View nonVideoLayout = activity.findViewById(R.id.nonVideoLayout);
        View video = new View(activity);
        // Set by the host callback, which onHideCustomView must call.
        boolean[] hostToldHidden = {false};
        // The chrome client offers a progress bar as its video loading view.
        assertTrue(chrome.getVideoLoadingProgressView() instanceof ProgressBar);

        chrome.onShowCustomView(video, () -> hostToldHidden[0] = true);
        assertSame(videoLayout, video.getParent());
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertNotEquals(View.VISIBLE, nonVideoLayout.getVisibility());
        assertEquals(FULLSCREEN_FLAGS, activity.getWindow().getAttributes().flags & FULLSCREEN_FLAGS);
        // Fullscreen also dims the system bars to low profile; hiding restores them to visible.
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, activity.getWindow().getDecorView().getSystemUiVisibility());

        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertNotEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(View.VISIBLE, nonVideoLayout.getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & FULLSCREEN_FLAGS);
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertTrue(hostToldHidden[0]);
    }

    @Test
    public void legacyClientsToggleWindowFlagsOnly() {
        // Rebuilds the scheme's clients with the second argument true. That client sets the
        // fullscreen window flags but leaves the system UI visible.
        activity._schemeBasicWebView.ctorSetupWebViewClients("BR", true);
        WebChromeClient chrome = ReflectionHelpers.getField(activity._schemeBasicWebView, "_webViewChromeClient");

        chrome.onShowCustomView(new View(activity), () -> { });
        assertEquals(FULLSCREEN_FLAGS, activity.getWindow().getAttributes().flags & FULLSCREEN_FLAGS);
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, activity.getWindow().getDecorView().getSystemUiVisibility());
        chrome.onHideCustomView();
        assertEquals(0, activity.getWindow().getAttributes().flags & FULLSCREEN_FLAGS);
    }

    @Test
    public void pageDialogs() {
        WebView webView = webView(activity);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();

        boolean[] confirmed = {false};
        // The alert is handled by the client (it returns true): the message is shown as a toast
        // and the result is confirmed.
        assertTrue(chrome.onJsAlert(webView, WEB_APP_URL, "Hello", new JsResult(result -> confirmed[0] = result.getResult())));
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        assertTrue(confirmed[0]);

        List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        chrome.onGeolocationPermissionsShowPrompt("https://maps.example", callback);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Geolocation Permission", shadowOf(prompt).getTitle());
        // The positive button answers allow true, and the negative button answers allow false;
        // neither asks to retain the choice.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        chrome.onGeolocationPermissionsShowPrompt("https://maps.example", callback);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs anything the clicks posted before the answers are compared.
        idleFor(0);
        assertEquals(Arrays.asList("https://maps.example true false", "https://maps.example false false"), answers);

        List<String> engineCalls = recordEngineCalls(webView);
        // An ordinary title leaves loading alone, while the 404 title stops loading and shows a
        // toast.
        chrome.onReceivedTitle(webView, "Home");
        assertFalse(engineCalls.contains("stopLoading"));
        chrome.onReceivedTitle(webView, "404 The page cannot be found");
        assertTrue(engineCalls.contains("stopLoading"));
        assertEquals("Page not found", ShadowToast.getTextOfLatestToast());

        String[][] granted = {null};
        // Of the two resources asked for, only protected media id is granted.
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override public android.net.Uri getOrigin() { return null; }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_PROTECTED_MEDIA_ID}; }
            @Override public void grant(String[] resources) { granted[0] = resources; }
            @Override public void deny() { }
        });
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID}, granted[0]);
    }

    @Test
    public void linksStayInTheWebview() {
        WebView webView = webView(activity);
        // Returning true means the client loads the link itself, in the same webview.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://start.webapp.example/next"));
        assertEquals("https://start.webapp.example/next", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void webviewStateSurvivesRecreationAndRotationIsHandled() {
        // A history entry pushed before the save must be the current item in the webview restored
        // from the bundle.
        shadowOf(webView(activity)).pushEntryToHistory("https://start.webapp.example/page");
        Bundle state = new Bundle();
        controller.saveInstanceState(state);

        WebView restored = webView(startHomeView(state).get());
        assertEquals("https://start.webapp.example/page", restored.copyBackForwardList().getCurrentItem().getUrl());

        // The controller still holds the same instance, so the activity handles rotation itself.
        // It logs the new orientation; the message has two spaces.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(activity, controller.get());
        assertTrue(logged(UxViewWebViewActivityUsingScheme.class, "device orientation  changing to > landscape"));
    }

    @Test
    public void backKeyFinishesHomeView() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchesAreLoggedAndNotConsumed() {
        WebView webView = webView(activity);
        // The hit-test result gives the anchor's URL and type to the touch log; SRC_ANCHOR_TYPE is
        // the 7 in the message.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://start.webapp.example/link"));

        // The touch listener logs both events and returns false, so the webview does not consume
        // them.
        assertFalse(webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 7, 0)));
        assertFalse(webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 7, 0)));
        assertTrue(logged(DvcBasicWebviewSchemeWithDetection.class, " detect touch > https://start.webapp.example/link (type) > 7"));
        assertTrue(logged(DvcBasicWebviewSchemeWithDetection.class, "touched UNKNOWN at raw(5.0,7.0)(5.0,7.0)"));
    }
}
