package com.draratro.spe.appuxviewwebview.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.Toast;

import com.draratro.spe.appuxviewwebview.fullscreen.CustomFullScreenWebChromeClient;

/**
 * Chrome client built on the full screen support; handles alerts, titles and permission prompts
 */
public class MinimalWebChromeClient extends CustomFullScreenWebChromeClient
{
	private final String TAG = getClass().getName();

	protected transient Context _context;

	/**
	 * The superclass is built with its no-argument constructor here, so no video or loading views
	 * are handed to it.
	 */
	public MinimalWebChromeClient(Context context)
	{
		this._context = context;
	}

	public MinimalWebChromeClient(Context context, View activityNonVideoView, ViewGroup activityVideoView, View loadingVideoView)
	{
		super(activityNonVideoView, activityVideoView, loadingVideoView);
		this._context = context;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
	{
		Log.d(this.TAG, "javascript alert > " + message);
		// The alert is shown as a short toast instead of a dialog. The page script stays blocked
		// until the JsResult is resolved, so confirm() must always run, and true tells the
		// WebView not to show its own dialog.
		Toast.makeText(get_context(), message, Toast.LENGTH_SHORT).show();
		result.confirm();
		return true;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

		// The dialog needs an Activity context. Both buttons answer with retain set to false, so
		// the choice holds for this request only and the prompt returns on the next one.
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		builder.setTitle("Geolocation Permission");
		builder.setMessage("We need to verify your current Location ")
				.setCancelable(true).setPositiveButton("Allow",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						callback.invoke(origin, true, false);
					}
				}).setNegativeButton("Don't Allow",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						callback.invoke(origin, false, false);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);
		// Matched as a substring of the page title. Loading stops as soon as a title like this
		// arrives.
		if (title.contains("The page cannot be found"))
		{
			view.stopLoading();
			Toast.makeText(get_context(), "Page not found", Toast.LENGTH_SHORT).show();
		}

		Log.d(this.TAG, "Received title.");
	}


	@Override
	public void onPermissionRequest(final PermissionRequest request) {
		// only the protected media id is granted, whatever was requested
		request.grant(new String[]{
				PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID,
		});
	}


	public Context get_context()
	{
		return _context;
	}

	public void set_context(Context _context)
	{
		this._context = _context;
	}
}
