package com.draratro.canalsony.demo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.draratro.canalsony.R;
import com.draratro.canalsony.framework.DvcBasicWebviewSchemeWithDetection;
import com.draratro.canalsony.framework.app.BuildConfigHelper;

/**
 * <pre>
 * Demo
 *   showing instantiation of scheme class on this activity (the UX view's dependency).
 *
 *     This activity currently serves as than a coordinator to what views should or should not
 *     be attached. The view itself using the scheme's utilities can now create objects
 *     for the app/ requiring these objects.
 *
 *   this should internally initialize, enable, and configure the webview
 * </pre>
 *
 */
public class DemoMainActivityUxViewWebviewUsingScheme extends AppCompatActivity {

    private final String TAG = this.getClass().getName();
    /**
     * Null until onCreate runs; onBackPressed assumes it has been assigned.
     */
    protected DvcBasicWebviewSchemeWithDetection _scheme = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Setup/getup the activity, with possibility of fragment(s) showing.
        setContentView(R.layout.activity_main);

        //Create an object to initialize the webview.
        _scheme = new DvcBasicWebviewSchemeWithDetection(this);

        // Using the scheme utility create a webview and give it a webpage to show.
        _scheme.showMainWebview(BuildConfigHelper.StubWebAppUrl());
    }

    /**
     * Replaces the default back handling: the scheme's webview is torn down first, and then the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {

        //MUST tell the scheme to cleanup its stuff.
        _scheme.destroy();

        //now close this activity.
        finish();
    }

    /**
     * A simple events-listener for this class.
     */
    public interface Listener {
        void onWebviewShown();
    }
}
