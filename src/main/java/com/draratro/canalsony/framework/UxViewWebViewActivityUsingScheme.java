package com.draratro.canalsony.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.draratro.canalsony.R;
import com.draratro.canalsony.framework.app.BuildConfigHelper;

/**
 * <pre>
 * Demo
 *
 *   Demo showing instantiation of scheme class on this activity (the UX view's dependency).
 *
 *     This activity currently serves as than a coordinator to what views should or should not
 *     be attached. The view itself using the scheme's utilities can now create objects
 *     for the app/ requiring these objects.
 *
 *   this should internally initialize, enable, and configure the webview
 * </pre>
 *
 */
public class UxViewWebViewActivityUsingScheme extends AppCompatActivity {
    private final String TAG = this.getClass().getName();
    protected DvcBasicWebviewSchemeWithDetection _schemeBasicWebView = null;
    /**
     * Set from the launching intent; when true, each resume tells the splash to finish.
     */
    protected boolean _doClearSplashView=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Expects the intent to carry extras; the splash always supplies the clear-splash flag.
        onCreateGetIntent();
        //Fetch the webapp url for the build environment
        String webAppUrl = BuildConfigHelper.GetWebAppUrlByEnv(this);

        Log.d(TAG, "webapp url > "+webAppUrl);
        // Passing savedInstanceState hands the scheme the bundle that onSaveInstanceState filled
        // with webview state.
        _schemeBasicWebView = new DvcBasicWebviewSchemeWithDetection(this,savedInstanceState);

        _schemeBasicWebView.showMainWebview(webAppUrl);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The NAK is sent on every resume, not just the first; the splash finishes on the first
        // one it receives.
        if(_doClearSplashView)
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AppC.BROADCAST_MSG_HOME_VIEW_NAK));
    }

    @Override
    public void onDestroy(){
        _schemeBasicWebView=null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here, and the key is still passed on to the default handling.
        if( keyCode == KeyEvent.KEYCODE_BACK ) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onCreateGetIntent() {
        //Get the passed-down variable to control sending a broadcast to the splash view to die.
        Bundle extras_intent = getIntent().getExtras();

        // The current flag is the default, so a missing extra leaves it false.
        boolean doClearSplashView = extras_intent.getBoolean(AppC.HOME_VIEW_INTENT_EXTRA_CLEARSPLASH,_doClearSplashView );

        if(doClearSplashView){_doClearSplashView=true;}
    }

    /**
     * <pre>
     * Allow at device rotation do utilize headless save state instance for
     * </pre>
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Webview state is added after the superclass has written its own state into the same
        // bundle.
        super.onSaveInstanceState(outState);

        if(_schemeBasicWebView!=null)
            _schemeBasicWebView.saveInstanceState(outState);
        else
            Log.w(TAG,"no webapp detected; ignoring");
    }


    /**
     * Logs device configuration changes.
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs; an orientation other than landscape or portrait logs just the density.
        super.onConfigurationChanged(newConfig);

        Log.d(TAG,"device orientation  changing with density > "+newConfig.densityDpi);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                Log.d(TAG,"device orientation  changing to > landscape");
        }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                Log.d(TAG,"device orientation changing to > protrait");
        }


    }
}
