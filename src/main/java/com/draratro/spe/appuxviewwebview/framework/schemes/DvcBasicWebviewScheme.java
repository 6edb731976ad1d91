/*
 * Builds an activity screen around one full-screen-capable WebView. The constructors set the
 * Activity's content to an inflated layout, create the WebView (optionally restoring saved state)
 * and give it an id. showMainWebview then finds the holder and video views, passes the locale
 * country to newly built clients, configures settings, starts the load and attaches the WebView.
 * The Context must be an Activity, because it is cast to one throughout.
 */
package com.draratro.spe.appuxviewwebview.framework.schemes;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.draratro.spe.appuxviewwebview.R;
import com.draratro.spe.appuxviewwebview.framework.MinimalWebChromeClient;
import com.draratro.spe.appuxviewwebview.framework.StrippedMessageWebViewClient;
import com.draratro.spe.appuxviewwebview.framework.StrippedWebViewClient;
import com.draratro.spe.appuxviewwebview.fullscreen.CustomFullScreenWebChromeClient;
import com.draratro.spe.appuxviewwebview.fullscreen.CustomFullscreenWebView;

public class DvcBasicWebviewScheme
{
	private final String TAG = getClass().getName();

	protected transient Context _context = null;
	protected transient View _contextView = null;

	protected LinearLayout _linearLayoutWebviewHolder = null;

	protected CustomFullscreenWebView _basicWebview = null;
	protected StrippedWebViewClient _webViewClient = null;
	protected MinimalWebChromeClient _webViewChromeClient = null;

	public DvcBasicWebviewScheme(Context context)
	{
		set_context(context);
		ctorSetupContextView();
		_basicWebview = new CustomFullscreenWebView(get_context());
		_basicWebview.clearHistory();
		ctorSetupWebview();
	}

	// restores the webview state when the activity is recreated
	public DvcBasicWebviewScheme(Context context, Bundle savedInstanceState)
	{
		set_context(context);
		ctorSetupContextView();
		_basicWebview = new CustomFullscreenWebView(get_context());
		_basicWebview.clearHistory();

		// State is restored before any client or settings are applied; showMainWebview sets those
		// afterwards.
		if (savedInstanceState != null)
		{
			_basicWebview.restoreState(savedInstanceState);
		}
		ctorSetupWebview();

	}

	public void ctorSetupContextView()
	{
		// The layout is inflated without a parent and then becomes the Activity's whole content
		// view. That is why later findViewById calls on the Activity find its views.
		_contextView = ((LayoutInflater) get_context().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.basic_webview_scheme_main, null, false);

		if (get_context() != null)
		{
			((Activity)get_context()).setContentView(_contextView);
		}
	}

	public Context get_context()
	{
		return _context;
	}

	public void set_context(Context context)
	{
		this._context = context;
	}

	public void showMainWebview(String url)
	{
		// This guard needs ctorSetupContextView to have run, which both constructors do.
		if (_contextView == null)
		{
			Log.e(TAG, "context not found; aborting");
			return;
		}

		_linearLayoutWebviewHolder = _contextView.findViewById(R.id.ll_webview_holder);
		if (_linearLayoutWebviewHolder == null)
		{
			Log.e(TAG, "layout not found; aborting");
			return;
		}

		// These lookups go through the Activity and rely on the inflated layout being its content
		// view.
		View activityNonVideoView=((Activity)_context).findViewById(R.id.nonVideoLayout);
		ViewGroup activityVideoView=((Activity)_context).findViewById(R.id.videoLayout);
		// The loading view is inflated without a parent and handed, along with the two containers,
		// to the chrome client.
		View loadingView=((Activity)_context).getLayoutInflater().inflate(R.layout.view_loading_video, null);

		// the country of the current locale is passed on to the web app
		String countryToLoad = null;
		// countryToLoad stays null when any link in this chain is missing. It holds the country
		// code, for example "BR" for pt_BR.
		if ((get_context() != null) && (get_context().getResources() != null) && (get_context().getResources().getConfiguration() != null) && (get_context().getResources().getConfiguration().locale != null))
		{
			countryToLoad =  get_context().getResources().getConfiguration().locale.getCountry();
		}

		// Remote debugging of web contents turns on only when the app is built debuggable. The
		// setting is static, so it covers every WebView in the process.
		WebView.setWebContentsDebuggingEnabled((get_context().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		// The clients are rebuilt on every call. The country becomes the appshell message, so a
		// pt_BR locale injects appshell('BR'), and a null country injects appshell('').
		ctorSetupWebViewClients(countryToLoad, activityNonVideoView, activityVideoView, loadingView);

		// The holder is emptied first, because adding a WebView that already has a parent throws
		// IllegalStateException, which a second call would otherwise trigger.
		_linearLayoutWebviewHolder.removeAllViews();

		_basicWebview.setBackgroundColor(ContextCompat.getColor(get_context(), R.color.background_default));

		// The cache is cleared, including disk files, before LOAD_CACHE_ELSE_NETWORK is set, so
		// stale entries from earlier runs are not served.
		_basicWebview.clearCache(true);

		_basicWebview.getSettings().setJavaScriptEnabled(true);
		_basicWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		_basicWebview.getSettings().setDomStorageEnabled(true);
		_basicWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		_basicWebview.getSettings().setUseWideViewPort(true);
		_basicWebview.getSettings().setLoadWithOverviewMode(true);

		_basicWebview.getSettings().setBuiltInZoomControls(true);
		_basicWebview.getSettings().setDisplayZoomControls(false);

		// allows auto-play
		_basicWebview.getSettings().setMediaPlaybackRequiresUserGesture(false);

		_basicWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		// Both clients are set before loadUrl, so the first page's callbacks and any error reach
		// them.
		_basicWebview.setWebChromeClient(_webViewChromeClient);

		_basicWebview.setWebViewClient(_webViewClient);

		_basicWebview.loadUrl(url);

		_linearLayoutWebviewHolder.addView(_basicWebview);

		// Third-party cookies are enabled for this WebView instance only.
		CookieManager.getInstance().setAcceptThirdPartyCookies(_basicWebview, true);
	}

	public void ctorSetupWebview()
	{
		// An id is generated only when none is set, so an id set earlier is kept.
		if ((_basicWebview != null) && (_basicWebview.getId() == View.NO_ID))
		{
			_basicWebview.setId(View.generateViewId());
		}
	}

	/**
	 * This overload builds a chrome client with no video views and no fullscreen callback.
	 */
	@Deprecated
	public void ctorSetupWebViewClients(String countryOnLoad)
	{
		_webViewClient = new StrippedMessageWebViewClient(get_context(), countryOnLoad);
		_webViewChromeClient = new MinimalWebChromeClient(get_context());
	}

	public void ctorSetupWebViewClients(String countryOnLoad, boolean useLegacyImpl)
	{
		_webViewClient = new StrippedMessageWebViewClient(get_context(), countryOnLoad);
		_webViewChromeClient = new MinimalWebChromeClient(get_context());
		// The callback switches only the window flags, through enterFullscreen and
		// leaveFullscreen, and leaves system UI visibility unchanged.
		_webViewChromeClient.set_toggledCallback(new CustomFullScreenWebChromeClient.LayoutToggledCallback()
		{
			@Override
			public void toggled(boolean enteredFullscreen) {
				if(enteredFullscreen)
				{
					enterFullscreen();
				}
				else
				{
					leaveFullscreen();
				}
			}
		});
	}

	/**
	 * The flags are OR-ed into the window attributes. The attributes take effect only once written
	 * back with setAttributes.
	 */
	public void enterFullscreen()
	{
		WindowManager.LayoutParams attrs = ((Activity)_context).getWindow().getAttributes();

		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		((Activity)_context).getWindow().setAttributes(attrs);
	}

	public void leaveFullscreen()
	{
		WindowManager.LayoutParams attrs = ((Activity)_context).getWindow().getAttributes();

		// Clearing with AND-NOT removes just these two flags and keeps every other window flag.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		((Activity)_context).getWindow().setAttributes(attrs);
	}

	/**
	 * showMainWebview uses this overload. The three views go to the full-screen base constructor
	 * of MinimalWebChromeClient.
	 */
	public void ctorSetupWebViewClients(String countryOnLoad, View activityNonVideoView, ViewGroup activityVideoView, View loadingView)
	{
		_webViewClient = new StrippedMessageWebViewClient(get_context(), countryOnLoad);

		{
			_webViewChromeClient = new MinimalWebChromeClient(get_context(), activityNonVideoView, activityVideoView, loadingView);

			// switch the window flags and system ui whenever the chrome client toggles fullscreen video
			_webViewChromeClient.set_toggledCallback(new CustomFullScreenWebChromeClient.LayoutToggledCallback()
			{
				@Override
				public void toggled(boolean enterFullScreen)
				{
					// On entering fullscreen, the window also dims the system bars with
					// LOW_PROFILE. On leaving, VISIBLE restores them.
					if (enterFullScreen)
					{
						WindowManager.LayoutParams attrs = ((Activity)_context).getWindow().getAttributes();

						attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

						attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
						((Activity)_context).getWindow().setAttributes(attrs);

						// SYSTEM_UI_FLAG_LOW_PROFILE is available from Ice Cream Sandwich on.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						{
							((Activity)_context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
						}
					}
					else
					{
						WindowManager.LayoutParams attrs = ((Activity)_context).getWindow().getAttributes();

						attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
						attrs.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						((Activity)_context).getWindow().setAttributes(attrs);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						{
							((Activity)_context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
						}
					}
				}
			});
		}
	}
}
