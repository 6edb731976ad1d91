/*
 * Builds each demo activity under Robolectric and checks the URL its webview loads. It also checks
 * the app demo's back-press teardown and that the library demo uses the base scheme.
 */
package com.draratro.canalsony.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.draratro.canalsony.R;
import com.draratro.spe.appuxviewwebview.framework.schemes.DvcBasicWebviewScheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DemoActivitiesTest {

    /**
     * The scheme puts its webview as the first child of the holder layout.
     */
    private static WebView webView(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.ll_webview_holder)).getChildAt(0);
    }

    @Test
    public void appDemoShowsStubWebAppAndBackTearsItDown() {
        DemoMainActivityUxViewWebviewUsingScheme demo = Robolectric.buildActivity(DemoMainActivityUxViewWebviewUsingScheme.class).setup().get();
        WebView webView = webView(demo);
        assertEquals("https://la-brand-a-dpg.webapp-sandbox.example/", shadowOf(webView).getLastLoadedUrl());

        // Back press must destroy the webview, null both clients held by the scheme and finish the
        // activity, all in that one call.
        demo.onBackPressed();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertNull(ReflectionHelpers.getField(demo._scheme, "_webViewClient"));
        assertNull(ReflectionHelpers.getField(demo._scheme, "_webViewChromeClient"));
        assertTrue(demo.isFinishing());
    }

    @Test
    public void libraryDemoShowsBaseScheme() {
        // The library's demo of the same name lives in another package, so it is named in full.
        Activity demo = Robolectric.buildActivity(com.draratro.spe.appuxviewwebview.demo.DemoMainActivityUxViewWebviewUsingScheme.class).setup().get();

        assertEquals(DvcBasicWebviewScheme.class, ReflectionHelpers.getField(demo, "_scheme").getClass());
        // The library demo's layout has no placeholder view, unlike the app's home view.
        assertNull(demo.findViewById(R.id.placeholder));
        assertEquals("https://la-brand-b-dpg.webapp-sandbox.example/", shadowOf(webView(demo)).getLastLoadedUrl());
    }
}
