/*
 * Drives the launcher's splash activity under Robolectric by advancing the main looper's clock.
 * The tests check when the home view is started and with what extra, and that back press or
 * recreation cannot start it wrongly. They also check that a resumed home view makes the splash
 * finish, and that the splash's receiver is unregistered when it is destroyed.
 */
package com.draratro.canalsony.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draratro.canalsony.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppViewSplashActivityTest {

    @Test
    public void launchShowsSplashLogsRedirectUrlAndOpensHomeViewAfter2000ms() {
        // Only create runs, so the art and log checks see the state right after onCreate.
        AppViewSplashActivity splash = Robolectric.buildActivity(AppViewSplashActivity.class).create().get();

        // The art is the first child of the layout's root, which is the content frame's first
        // child.
        ImageView art = (ImageView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.splash_brand, shadowOf(art.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowLog.getLogsForTag(AppViewSplashActivity.class.getName()).stream().anyMatch(log -> log.msg.equals(
                "redirect url > https://start.webapp.example?brand=set&platform=android&appver_major=2&appver_build=2081")));

        // The home view is started at exactly 2000 ms: after 1999 ms nothing is pending, and 1 ms
        // more starts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(UxViewWebViewActivityUsingScheme.class.getName(), home.getComponent().getClassName());
        // The home view is told by this extra that a splash is behind it to clear.
        assertTrue(home.getBooleanExtra(AppC.HOME_VIEW_INTENT_EXTRA_CLEARSPLASH, false));
    }

    @Test
    public void backBeforeTimeoutFinishesSplashWithoutHomeView() {
        AppViewSplashActivity splash = Robolectric.buildActivity(AppViewSplashActivity.class).setup().get();

        // Pressing back before the delay ends must cancel the pending start; 5000 ms is well past
        // the delay.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashRecreatedBeforeTimeoutOpensHomeViewOnce() {
        // Recreation destroys the first instance and builds a second, both before the delay; the
        // application must see exactly one started activity.
        Robolectric.buildActivity(AppViewSplashActivity.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertNotNull(app.getNextStartedActivity());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void resumedHomeViewTakesSplashOffTheBackStack() {
        ActivityController<AppViewSplashActivity> splashController = Robolectric.buildActivity(AppViewSplashActivity.class).setup();
        AppViewSplashActivity splash = splashController.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        // The home view is built from the very intent the splash sent, and idling lets whatever it
        // queued on resume reach the splash.
        Robolectric.buildActivity(UxViewWebViewActivityUsingScheme.class, shadowOf(splash).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());

        // After destroy, LocalBroadcastManager's private receiver map must no longer hold the
        // splash's receiver.
        splashController.pause().stop().destroy();
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(splash), "mReceivers");
        assertFalse(receivers.containsKey(splash._receiverNextViewNAK));
    }
}
