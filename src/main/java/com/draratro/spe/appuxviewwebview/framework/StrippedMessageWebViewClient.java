/*
 * Extends the client that keeps navigation inside the WebView, so that it pushes a message string
 * into the page and reports load progress and failures to an optional listener. On each page start
 * and finish it runs the page's appshell function with the message and then notifies the listener.
 * A flag set by the first finished load decides whether a later error counts as a failed
 * connection or an interruption. HTTP errors reach the listener only for the default web app URL.
 */
package com.draratro.spe.appuxviewwebview.framework;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class StrippedMessageWebViewClient extends StrippedWebViewClient
{
	public interface ListenerWebView
	{
		public void onNetworkConnectionFailed();
		public void onNetworkConnectionInterrupted();
		public void onNetworkConnectionInterrupted(int errorCode);
		public void onWebViewPageLoadStarted();
		public void onWebViewPageLoaded();
	}

	private final String TAG = this.getClass().getName();
    /**
     * While this is null, every event is only logged.
     */
    ListenerWebView _listenerWebView = null;

    /**
     * This flag turns true at the first onPageFinished and nothing in this class resets it. It
     * separates a connection that never loaded from one that broke after a page had loaded.
     */
    boolean _initialWebViewPageLoadCompleted = false;

	/**
	 * The message is inserted verbatim between single quotes in the appshell script URL.
	 */
	protected String _message;

	public StrippedMessageWebViewClient(Context context)
	{
		super(context);
		_context = context;
	}

	/**
	 * A null message becomes "", so the injected script reads javascript:appshell('').
	 */
	public StrippedMessageWebViewClient(Context context, final String message)
	{
		super(context);
		_context = context;
		this._message = message;
		if (_message == null)
		{
			_message = "";
		}
	}

	/**
	 * A null listener is accepted. It can also be supplied later through set_listenerWebView.
	 */
	public StrippedMessageWebViewClient(Context context, final String message, ListenerWebView listenerWebView)
	{
		super(context);
		_context = context;
		this._message = message;
		if (_message == null)
		{
			_message = "";
		}
		_listenerWebView = listenerWebView;
	}

	/**
	 * This only adds logging. The parent still loads the URL in this same WebView and returns
	 * true.
	 */
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Log.d(this.TAG, "<webviewaction> override loading url... " + url);

        return super.shouldOverrideUrlLoading(view, url);
    }

	/**
	 * Callback for when the page starts loading
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		// For example, with the message "BR" this queues javascript:appshell('BR'). It runs again
		// in onPageFinished, once the finished document can handle it.
		view.loadUrl("javascript:appshell('" + this._message + "')");
		Log.d("webviewclient", "Page started.");
		if (_listenerWebView != null) {
			_listenerWebView.onWebViewPageLoadStarted();
		}
	}

	/**
	 * Callback for when the page finishes loading
	 */
	@Override
	public void onPageFinished(WebView view, String url)
	{
		// The order matters here. The listener is notified before the flag is set, so on the very
		// first load onWebViewPageLoaded still sees _initialWebViewPageLoadCompleted as false.
		view.loadUrl("javascript:appshell('" + this._message + "')");
		Log.d("webviewclient", "Page finished.");
		if (_listenerWebView != null) {
			_listenerWebView.onWebViewPageLoaded();
		}
		_initialWebViewPageLoadCompleted = true;
	}

	public StrippedMessageWebViewClient.ListenerWebView get_listenerWebView() {
        return _listenerWebView;
    }

    public void set_listenerWebView(StrippedMessageWebViewClient.ListenerWebView listenerWebView) {
        _listenerWebView = listenerWebView;
    }

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		// Error code 0 is only logged; the listener is not told.
		if (errorCode == 0)
		{
			Log.d(this.TAG, "<webviewaction> network error 0 for webview failing url " + failingUrl);
		}
		else
		{
			// The label is used only in the log line.
			String errorResponseString = getErrorResponseAsString(errorCode);

			Log.d(this.TAG, "<webviewaction> network error " + errorCode + "(" + errorResponseString + ") for failur url " + failingUrl);

			if (_listenerWebView != null)
			{
				// a failure before the first completed load means the connection never came up
				if (!_initialWebViewPageLoadCompleted)
				{
					_listenerWebView.onNetworkConnectionFailed();
				}
				else
				{
					_listenerWebView.onNetworkConnectionInterrupted(errorCode);
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onReceivedHttpError (WebView view, WebResourceRequest request,
                                     WebResourceResponse errorResponse)
	{
		// A null request or a null response is only logged.
		if (request == null)
		{
			Log.d(this.TAG, "<webviewaction> request null");
		}
		else if (errorResponse == null)
		{
			Log.d(this.TAG, "<webviewaction> response null");
		}
		else
		{
			int status = errorResponse.getStatusCode();
			String statusString = Integer.toString(status);

			// @TargetApi only silences lint. This runtime check is what keeps getUrl and the
			// status handling to M and later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				// only errors on the main web app url are surfaced to the listener
				if (request.getUrl().toString().equals(DvcAppC.DEFAULT_WEBVIEW_URL))
				{
					Log.d(this.TAG, "<webviewaction> error  status=" + statusString + " surfaced target url " + request.getUrl());
					// The range is inclusive at both ends: a 404 or a 503 notifies the listener,
					// while a 302 or 399 is only logged. The interrupted callback is used here
					// even before the first load completes.
					if ((status >= 400) && (status <= 600) && (_listenerWebView != null))
					{
						_listenerWebView.onNetworkConnectionInterrupted(status);
					}
				}
				else
				{
					Log.d(this.TAG, "<webviewaction> error  status=" + statusString + " surfaced url " +  request.getUrl());
				}
			}
		}
	}

	/**
	 * Maps the listed WebViewClient error constants to short labels. Any other code, such as
	 * ERROR_FILE_NOT_FOUND, returns "notrecognized".
	 */
	public String getErrorResponseAsString(int errorCode)
	{
		String errorResponse = "notrecognized";
		switch (errorCode)
		{
			case WebViewClient.ERROR_UNKNOWN:
				errorResponse = "unknown";
				break;

			case WebViewClient.ERROR_HOST_LOOKUP:
				errorResponse = "hostlookup";
				break;

			case WebViewClient.ERROR_CONNECT:
				errorResponse = "connect";
				break;

			case WebViewClient.ERROR_IO:
				errorResponse = "io";
				break;

			case WebViewClient.ERROR_TIMEOUT:
				errorResponse = "timeout";
				break;

			case WebViewClient.ERROR_BAD_URL:
				errorResponse = "badurl";
				break;

			case WebViewClient.ERROR_TOO_MANY_REQUESTS:
				errorResponse = "toomanyrequests";
				break;

			case WebViewClient.ERROR_AUTHENTICATION:
				errorResponse = "authentication";
				break;
		}

		return errorResponse;
	}
}
