package com.draratro.canalsony.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.draratro.canalsony.R;
import com.draratro.canalsony.framework.app.AppApplication;
import com.draratro.canalsony.framework.app.BuildConfigHelper;
import com.draratro.spe.appuxviewwebview.framework.MinimalWebChromeClient;
import com.draratro.spe.appuxviewwebview.framework.StrippedMessageWebViewClient;
import com.draratro.spe.appuxviewwebview.framework.schemes.DvcBasicWebviewScheme;

/**
 * <pre>
 * App - Modified app/brand specific Scheme.
 *   App specific modifications to the location & layout of UI Components
 * </pre>
 */

public class DvcBasicWebviewSchemeWithAppIcon extends DvcBasicWebviewScheme implements StrippedMessageWebViewClient.ListenerWebView {


    private final String TAG = this.getClass().getName();
    protected AlertDialog _alertDialogConnectionInterruptedError = null;
    /**
     * True between load start and load finish; the interrupted handler stops loading only while
     * this is set.
     */
    protected boolean _pageIsLoading = false;
    public DvcBasicWebviewSchemeWithAppIcon(Context context) {
        super(context);
    }

    public DvcBasicWebviewSchemeWithAppIcon(Context context, Bundle savedInstanceState) {
        super(context, savedInstanceState);
    }

    /**
     *
     * <pre>
     * Use layout resource for main app with placeholder etc.
     * </pre>
     *
     */
    @Override
    public void ctorSetupContextView() {
        // Inflates the app layout with no parent and installs it as the whole activity content, so
        // the context must be an Activity.
        _contextView = ((LayoutInflater) (get_context().getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.basic_webview_scheme_main_app1_noscroll, null, false);
        ((Activity) get_context()).setContentView(_contextView);

        // Keep the progress indicator hidden once it has been dismissed before.
        if(AppApplication._dismissedLaunchProgressBar){
            // The flag is static on AppApplication, so once any page load has hidden the progress
            // bar, later layouts start with it hidden.
            ProgressBar progressBar = _contextView.findViewById(R.id.progressIndicator);
            if(progressBar!=null)
                progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called by [Default] context view to hide the Icon image when webview is not showing.
     *
     * Clear the Default context views progress indicator
     */
    @Override
    public void onWebViewPageLoaded() {

        ImageView imageView = null;
        ProgressBar progressBar = null;
        Boolean dismissed = false;
        // The placeholder is hidden only if it is still visible; dismissed tracks whether anything
        // changed, so invalidate runs only when needed.
        imageView = _contextView.findViewById(R.id.placeholder);
        if(imageView!=null && imageView.getVisibility() != View.GONE ) {
            imageView.setVisibility(View.GONE);
            dismissed = true;
        }

        // The progress bar is hidden whenever it is present, and the static flag is set for later
        // layouts.
        progressBar=_contextView.findViewById(R.id.progressIndicator);
        if(progressBar!=null){
            progressBar.setVisibility(View.GONE);
            dismissed=true;
            AppApplication._dismissedLaunchProgressBar = true;
        }
        if(dismissed)_contextView.invalidate();

        _pageIsLoading=false;
    }

    /**
     * Called by [Default] context view when the page starts loading; hides the Icon image shortly after.
     */
    @Override
    public void onWebViewPageLoadStarted() {


        // The placeholder is hidden 200 ms after the load starts, not at once; the runnable
        // rechecks _contextView in case the view is gone by then.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(_contextView!=null) {
                    ImageView imageView = null;
                    imageView = _contextView.findViewById(R.id.placeholder);
                    if ( imageView!=null && imageView.getVisibility() != View.GONE )
                        imageView.setVisibility(View.GONE);
                }
            }
        }, AppC.HOME_VIEW_WEBVIEW_PAGELOAD_STARTED_KICKOFF_DURATION);


        _pageIsLoading=true;
    }

    /** Dismiss/Erase the webview from the view. */
    @Override
    public void onNetworkConnectionFailed() {

        // Show the non webview, non dismissable message popup until the activity closes.
        alertNetworkConnectionFailed();

        //Stop loading the page.
        if(_basicWebview!=null)
            _basicWebview.destroy();

        // The dialog is shown and the webview destroyed at once; the activity is finished 2500 ms
        // later, only for an Activity context and only when hard exits are enabled.
        if(get_context() instanceof Activity){
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Close the activity when hard exits are enabled.
                    if(BuildConfigHelper.EnableNetworkFailureHardExits() && get_context()!=null ) {
                        ((Activity) get_context()).finish();
                    }

                }
            }, AppC.ERROR_ALERT_NETWORK_FAILURE_DURATION);
        }


    }

    /**
     * Like a failed connection, but the webview is left alive and the exit delay is 15000 ms.
     */
    @Override
    public void onNetworkConnectionInterrupted() {


        // Show the non webview, non dismissable message popup until the activity closes.
        alertNetworkConnectionFailed();

        if(get_context() instanceof Activity){
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Close the activity when hard exits are enabled.
                    if(BuildConfigHelper.EnableNetworkFailureHardExits() && get_context()!=null) {
                        ((Activity) get_context()).finish();
                    }

                }
            }, AppC.ERROR_ALERT_NETWORK_INTERRUPTION_DURATION);
        }


    }

    /**
     * Recoverable interruption: the dialog is kept in a field and dismissed after 15000 ms, and
     * the activity stays open. errorCode is not read.
     */
    @Override
    public void onNetworkConnectionInterrupted(int errorCode) {
        //Show the non webview, non dismissable message popup and dismiss it automatically later.

        alertNetworkConnectionInterrupted();
        // Each delayed dismiss closes the dialog that its own call showed.
        final AlertDialog alertDialog = _alertDialogConnectionInterruptedError;

        //Stop loading the page only if actively loading it at the time.
        if(_pageIsLoading) {
            if (_basicWebview != null)
                _basicWebview.stopLoading();
        }
        if(get_context()!=null && get_context() instanceof Activity){
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    //Programmatically dismiss/close the alreay showing uninteractive alert dialog message.
                    if(alertDialog!=null)
                        alertDialog.dismiss();

                }
            }, AppC.ERROR_ALERT_NETWORK_INTERRUPTION_DURATION  );
        }
    }

    /**
     * Replaces the default clients with the stripped-message client, with this scheme as its
     * listener, so the load and network callbacks come here.
     */
    @Override
    /**
     * Override this to instantiate custom version of the default clients provided.
     */
    public void ctorSetupWebViewClients(String countryOnLoad) {

        _webViewClient = new StrippedMessageWebViewClient(get_context(),countryOnLoad,this);
        _webViewChromeClient = new MinimalWebChromeClient(get_context());
    }

    /**
     * This dialog is not stored, so nothing here dismisses it; it lasts until the activity closes.
     */
    public void alertNetworkConnectionFailed(){
        // Show a fullscreen message dialog to the user.
        AlertDialog.Builder  builder  = new AlertDialog.Builder(get_context(),android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        builder.setView(LayoutInflater.from(get_context()).inflate(R.layout.basic_alert_dialog_message, null));
        builder.show();
    }
    /**
     * Each call overwrites the stored reference; the caller keeps its own copy for the delayed
     * dismiss.
     */
    public void alertNetworkConnectionInterrupted(){
        // Show a fullscreen message dialog to the user, keeping it so it can be dismissed later.
        AlertDialog.Builder  builder  = new AlertDialog.Builder(get_context(),android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        builder.setView(LayoutInflater.from(get_context()).inflate(R.layout.basic_alert_dialog_message, null));
        _alertDialogConnectionInterruptedError =    builder.show();
    }

    /**
     * <pre>
     * Attach this scheme as listener of the custom webview client.
     * </pre>
     *
     * @param countryOnLoad
     * @param activityNonVideoView
     * @param activityVideoView
     * @param loadingView
     */
    @Override
    public void ctorSetupWebViewClients(String countryOnLoad, View activityNonVideoView, ViewGroup activityVideoView, View loadingView) {

        super.ctorSetupWebViewClients(countryOnLoad, activityNonVideoView, activityVideoView, loadingView);

        // The base setup may already have made a client. It is cast to
        // StrippedMessageWebViewClient, which throws for another type, and only gets this scheme
        // attached as listener. Otherwise a new client is created.
        if(_webViewClient!=null)
            ((StrippedMessageWebViewClient)_webViewClient)
                    .set_listenerWebView(this);
        else
            _webViewClient = new StrippedMessageWebViewClient(get_context(),countryOnLoad,this);
    }
}
