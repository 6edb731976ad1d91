package com.draratro.canalsony.framework;

/**
 * <pre>
 * App Constants - Used for centralization for app-specific circumstantial data for to update/change all at once (also
 *   optional to provide Field/ Getter/Setter).
 * </pre>
 */
public class AppC {
    public static final String HOME_VIEW_INTENT_EXTRA_CLEARSPLASH="clear_splash_view";
    public static final String BROADCAST_MSG_HOME_VIEW_NAK="home_view_nak";
    /**
     * Alias of the home-view NAK action, so the splash receiver and the home view's broadcast
     * always use the same string.
     */
    public static final String BROADCAST_MSG_SPLASH_NEXT_VIEW_NAK=BROADCAST_MSG_HOME_VIEW_NAK;
    public static final int SPLASH_VIEW_DEFAULT_DURATION=2000;
    public static final int SPLASH_VIEW_TIMEOUT_DURATION=SPLASH_VIEW_DEFAULT_DURATION;
    public final String OK_MESSAGE ="Ok";
    /**
     * Durations in milliseconds, used as Handler delays.
     */
    public static final int ERROR_ALERT_NETWORK_FAILURE_DURATION=2500;
    public static final int ERROR_ALERT_NETWORK_INTERRUPTION_DURATION=15000;
    public static final int HOME_VIEW_WEBVIEW_PAGELOAD_STARTED_KICKOFF_DURATION=200;


}
