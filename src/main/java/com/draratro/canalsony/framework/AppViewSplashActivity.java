/*
 * Splash screen that hands off to the web view home screen on a timer. onCreate shows the splash
 * layout, builds and logs a redirect URL, then posts a runnable that starts
 * UxViewWebViewActivityUsingScheme after 2000 ms with the clear-splash extra set to true. The
 * splash does not close itself when the timer fires. It finishes only when a local broadcast with
 * the home-view message arrives, which the home activity sends from onResume when that extra is
 * true. Pressing back or destroying the splash cancels the pending runnable so the home view never
 * opens.
 */
package com.draratro.canalsony.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.draratro.canalsony.R;
import com.draratro.canalsony.framework.schemes.AppSchemeRedirectUrlForWebApp;

/**
 * UXView for Splash Screen
 */
public class AppViewSplashActivity extends AppCompatActivity {

    private final String TAG = this.getClass().getName();
    /**
     * Kept so the anonymous Runnable can pass the activity as the Intent context, since inside the
     * Runnable `this` refers to the Runnable.
     */
    private AppViewSplashActivity _thisActivity=this;


    protected BroadcastReceiver _receiverNextViewNAK;
    private Handler _handlerGotoHomeViewRunnable = null;
    protected AppSchemeRedirectUrlForWebApp _redirectScheme = null;
    protected String _redirectUrl = null;
    /**
     * Only starts the home activity; the splash stays on the back stack until the broadcast
     * receiver finishes it.
     */
    protected Runnable _runnableGotoHomeView = new Runnable() {
        @Override
        public void run() {
            Bundle bundle=new Bundle();
            bundle.putBoolean(AppC.HOME_VIEW_INTENT_EXTRA_CLEARSPLASH,true);
            startActivity(new Intent(_thisActivity,UxViewWebViewActivityUsingScheme.class)
                    .putExtras(bundle));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_view_splash_activity_sized);

        onCreateDebugVerifyRedirectUrl();

        _handlerGotoHomeViewRunnable = new Handler();
        // The home view opens after 2000 ms unless back is pressed or the splash is destroyed first.
        _handlerGotoHomeViewRunnable.postDelayed(_runnableGotoHomeView, AppC.SPLASH_VIEW_TIMEOUT_DURATION);

        // Must run before registration because it creates the receiver the next line registers.
        onCreateSetupNAKReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(_receiverNextViewNAK, new IntentFilter(AppC.BROADCAST_MSG_SPLASH_NEXT_VIEW_NAK));
    }

    @Override
    public void onDestroy() {

        // A splash destroyed before the timeout (e.g. recreated) must not open the home view.
        _handlerGotoHomeViewRunnable.removeCallbacks(_runnableGotoHomeView);

        // Any exception from unregistering is logged and swallowed so super.onDestroy still runs.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(_receiverNextViewNAK);
        }catch (IllegalArgumentException ex){
            Log.e(TAG,"Illegal argument; attempt to unreigster non-existing receiver.");

        }catch (Exception ex){
            Log.e(TAG,"Invalid attempt to unregister receiver.");
        }
        Log.d(TAG, " cleared");

        super.onDestroy();
    }

    /**
     * Override the backbutton key event to halt the timer runner to proceed to the Home View.
     */
    @Override
    public void onBackPressed() {

        if (_handlerGotoHomeViewRunnable != null) {
            _handlerGotoHomeViewRunnable.removeCallbacks(_runnableGotoHomeView);
        }

        super.onBackPressed();
    }


    public void onCreateDebugVerifyRedirectUrl() {
        _redirectScheme = new AppSchemeRedirectUrlForWebApp(this);
        // The URL is only stored and logged here; nothing in this class uses it further.
        _redirectUrl = _redirectScheme.makeUrlUsingPackageVersion();

        Log.d(TAG, "redirect url > " + _redirectUrl);
    }

    public void onCreateSetupNAKReceiver() {
        _receiverNextViewNAK = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Finishes on any intent matching the filter, ignoring its extras.
                AppViewSplashActivity.this.finish();
            }
        };
    }

}
