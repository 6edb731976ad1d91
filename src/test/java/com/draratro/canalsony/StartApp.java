/*
 * Both launch steps go through start, which resolves the intent's class. The splash's delayed
 * start is reached only by advancing the main looper's clock. Starting the splash's intent through
 * the same helper mirrors how the host would follow it.
 */
package com.draratro.canalsony;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app as the launcher would, under Robolectric, with the log on stdout:
 * mvn -q test -Dtest=StartApp
 * It plays only the host's part: it launches the manifest's launcher activity, lets the splash's
 * time pass, then starts and resumes the activity that the splash asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);

        // 2000 ms is the splash delay asserted in the splash test; at 1999 ms nothing has been
        // started, so getNextStartedActivity would return null and the next start would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        start(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // A started intent names its target only by class name, so the class is loaded by name;
        // asSubclass throws if it is not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, postCreate, resume and visible, as a
        // launch would.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }
}
