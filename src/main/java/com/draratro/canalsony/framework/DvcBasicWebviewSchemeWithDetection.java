package com.draratro.canalsony.framework;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Scheme that gives the webview a view id and attaches a touch listener that logs hit-test
 * results.
 */
public class DvcBasicWebviewSchemeWithDetection extends DvcBasicWebviewSchemeWithAppIcon {

    private final String TAG = this.getClass().getName();
    /**
     * The id a view reports before setId() is called.
     */
    private static final int NOT_ASSIGNED = View.NO_ID;
    protected int _webviewId = NOT_ASSIGNED;

    public DvcBasicWebviewSchemeWithDetection(Context mainApplicationActivityContext) {
        super(mainApplicationActivityContext);
    }

    public DvcBasicWebviewSchemeWithDetection(Context context, Bundle savedInstanceState) {
        super(context, savedInstanceState);
    }

    @Override
    public void ctorSetupWebview() {
        if(_basicWebview==null)
            return;

        if(_basicWebview.getId()==NOT_ASSIGNED) {
            // setId() hasn't been called yet, so create an id for our webview that is guaranteed to be unique across the View's layout.
            _basicWebview.setId(View.generateViewId());

        }

        // After the step above the id is always assigned, so this always records it.
        if(_basicWebview.getId()!=NOT_ASSIGNED)
            set_webviewId(_basicWebview.getId());

        webviewEnableDetectWebviewTouches();
    }


    //GETTERS/ SETTERS

    public int get_webviewId() {
        return _webviewId;
    }

    public void set_webviewId(int _webviewId) {
        this._webviewId = _webviewId;
    }

    //ENDGETTERS SETTERS

    public void webviewEnableDetectWebviewTouches() {

        if (_basicWebview == null) {
            Log.w(TAG, "webview missing; skipping detection");
            return;
        }


        // The listener returns false for every event, so the webview still handles all touches; it
        // only logs.
        _basicWebview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Get the hit test result information
                WebView webView = (WebView) view;
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();

                // Log the hit test type
                Log.d(TAG, " detect touch > "
                        + hitTestResult.getExtra() + " (type) > "+ hitTestResult.getType());

                // Get the touched coordinate information
                float rawX=motionEvent.getRawX();
                float rawY=motionEvent.getRawY();
                float x,y;

                // INNER- or OUTER-webview coords?
                x=motionEvent.getX();
                y=motionEvent.getY();

                // Down, move and up return early; only other actions, such as cancel, reach the
                // coordinate log.
                if(view.getId()==_basicWebview.getId()) {

                    // Down, move and up events are passed on without logging.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        return false;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        return false;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        return false;
                    }

                    Log.d(TAG, "touched UNKNOWN at raw(" + rawX + "," + rawY + ")(" + x + "," + y + ")");
                }
                return false;

            }
        });
    }



    /**
     * Destroys the webview and drops both clients; _basicWebview must be non-null.
     */
    @Deprecated
    public void destroy(){
        _basicWebview.destroy();
        _webViewClient=null;
        _webViewChromeClient=null;
    }
    /**
     * Writes the webview state into the activity's bundle; does nothing when there is no webview.
     */
    public void saveInstanceState(Bundle savedInstanceState) {
        if(_basicWebview!=null)
            _basicWebview.saveState(savedInstanceState);
    }
}
