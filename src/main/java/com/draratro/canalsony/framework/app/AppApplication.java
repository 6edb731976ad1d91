package com.draratro.canalsony.framework.app;

import android.app.Application;

/**
 * The platform onCreate runs with nothing added here, so _dismissedLaunchProgressBar is the only
 * app-wide state this class holds.
 */
public class AppApplication extends Application {
    //--------------------------------------------------
    // MEMBERS
    //--------------------------------------------------

    /**
     * Application-wide flag telling whether the launch progress bar has already been dismissed.
     */
    public static boolean _dismissedLaunchProgressBar = false;

    //--------------------------------------------------
    // Events
    //--------------------------------------------------
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
