/*
 * Loads every link the page follows in the same WebView and keeps the Context for subclasses.
 */
package com.draratro.spe.appuxviewwebview.framework;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class StrippedWebViewClient extends WebViewClient
{
	protected Context _context;

	public StrippedWebViewClient(Context context)
	{
		this._context = context;
	}

	// keeps every navigation inside the webview
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Loading the URL here and returning true tells the WebView that the navigation has been
		// handled.
		view.loadUrl(url);
		return true;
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
