/*
 * Swaps the page's fullscreen view in and out of the activity's layouts. The host calls
 * onShowCustomView first: it keeps the view and its callback, adds the view to the video layout,
 * hides the non-video layout, then reports true. onHideCustomView undoes those steps in reverse,
 * tells the host the view is gone, clears the kept pair, and reports false. Each of the three
 * views and the toggled callback may be null, and every step that needs one is skipped when it is
 * null. The toggled callback is set separately, so a switch made before set_toggledCallback is
 * never reported.
 */
package com.draratro.spe.appuxviewwebview.fullscreen;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows the page's fullscreen (video) view in the activity's video layout in place of the
 * non-video layout, and reports each switch to the toggled callback.
 */
public class CustomFullScreenWebChromeClient extends WebChromeClient
{
	/**
	 * Called only after the layouts have been switched, so a listener sees the new layout when it
	 * runs.
	 */
	public interface LayoutToggledCallback
	{
		void toggled(boolean enteredFullscreen);
	}

	protected View _activityNonVideoView = null;
	protected ViewGroup _activityVideoView = null;
	protected View _loadingView = null;

	protected View _customView = null;
	protected CustomViewCallback _customViewCallback = null;
	protected LayoutToggledCallback _toggledCallback = null;

	/**
	 * No views to switch; only the toggled callback is told.
	 */
	public CustomFullScreenWebChromeClient()
	{
	}

	public CustomFullScreenWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView)
	{
		this._activityNonVideoView = activityNonVideoView;
		this._activityVideoView = activityVideoView;
		this._loadingView = loadingView;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback)
	{
		_customView = view;
		_customViewCallback = callback;

		if (_activityVideoView != null)
		{
			_activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			_activityVideoView.setVisibility(View.VISIBLE);
		}
		if (_activityNonVideoView != null)
		{
			// INVISIBLE keeps the non-video layout measured in place, so it comes back at the same
			// size when shown again.
			_activityNonVideoView.setVisibility(View.INVISIBLE);
		}
		if (_toggledCallback != null)
		{
			_toggledCallback.toggled(true);
		}
	}

	@Override
	public void onHideCustomView()
	{
		// the host may call this without a custom view showing
		if (_customView == null)
		{
			return;
		}

		if (_activityVideoView != null)
		{
			_activityVideoView.removeView(_customView);
			_activityVideoView.setVisibility(View.GONE);
		}
		if (_activityNonVideoView != null)
		{
			_activityNonVideoView.setVisibility(View.VISIBLE);
		}
		if (_customViewCallback != null)
		{
			// The host is told before the kept pair is cleared, while the callback is still held.
			_customViewCallback.onCustomViewHidden();
		}
		// With the view cleared, a second hide call returns early and reports nothing.
		_customView = null;
		_customViewCallback = null;

		if (_toggledCallback != null)
		{
			_toggledCallback.toggled(false);
		}
	}

	@Override
	public View getVideoLoadingProgressView()
	{
		// Null when the no-arg constructor was used.
		return _loadingView;
	}

	public void set_toggledCallback(LayoutToggledCallback toggledCallback)
	{
		this._toggledCallback = toggledCallback;
	}
}
