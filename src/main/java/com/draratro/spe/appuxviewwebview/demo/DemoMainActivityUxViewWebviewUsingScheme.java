/*
 * Runs a demo screen that inflates the main layout, then creates a DvcBasicWebviewScheme bound to
 * this activity and asks it to show its main webview at a fixed sandbox URL. The scheme is created
 * in onCreate after setContentView and kept in the _scheme field.
 */
package com.draratro.spe.appuxviewwebview.demo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.draratro.spe.appuxviewwebview.R;
import com.draratro.spe.appuxviewwebview.framework.schemes.DvcBasicWebviewScheme;

public class DemoMainActivityUxViewWebviewUsingScheme extends AppCompatActivity {

    //--------------------------------------------------
    // MEMBERS
    //--------------------------------------------------
    private final String TAG = this.getClass().getName();
    protected DvcBasicWebviewScheme _scheme = null;

    //--------------------------------------------------
    // EVENTS
    //--------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this._scheme = new DvcBasicWebviewScheme(this);
        this._scheme.showMainWebview("https://la-brand-b-dpg.webapp-sandbox.example/");

    }
}
