/*
 * A WebView subclass that only forwards the context; tests recognise the scheme's webview by this
 * type.
 */
package com.draratro.spe.appuxviewwebview.fullscreen;

import android.content.Context;
import android.webkit.WebView;

/**
 * The scheme's webview; fullscreen video is switched by CustomFullScreenWebChromeClient.
 */
public class CustomFullscreenWebView extends WebView
{
	public CustomFullscreenWebView(Context context)
	{
		super(context);
	}
}
