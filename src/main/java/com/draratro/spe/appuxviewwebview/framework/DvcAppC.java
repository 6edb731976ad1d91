package com.draratro.spe.appuxviewwebview.framework;

public class DvcAppC
{
	public static final String ACTIVE_BASE_URL_LOCALE_PREFIX = "la";
	public static final String ACTIVE_WEBAPP_BASE_URL_CROSS_ENVIRONMENT_BRAND_PREFIX_LABEL_AXN = "set";
	public static final String ACTIVE_WEBAPP_BASE_URL_CROSS_ENVIRONMENT_SERVER_LABEL = "dpg.webapp";
	public static final String ACTIVE_WEBAPP_BASE_URL_ENVIRONMENT_SUFFIX_LABEL = "sandbox";

	public static final String ACTIVE_WEBVIEW_URL = "https://" + ACTIVE_BASE_URL_LOCALE_PREFIX +"-" + ACTIVE_WEBAPP_BASE_URL_CROSS_ENVIRONMENT_BRAND_PREFIX_LABEL_AXN + "-" + ACTIVE_WEBAPP_BASE_URL_CROSS_ENVIRONMENT_SERVER_LABEL + "-" + ACTIVE_WEBAPP_BASE_URL_ENVIRONMENT_SUFFIX_LABEL + ".example/";

	public static final String WEBAPP_BASE_URL_CROSS_ENVIRONMENT_BRAND_PREFIX_LABEL_AXN = "axn";
	public static final String WEBAPP_BASE_URL_CROSS_ENVIRONMENT_BRAND_PREFIX_LABEL_CANALSONY = "set";
	public static final String WEBAPP_BASE_URL_CROSS_ENVIRONMENT_SERVER_LABEL_V = "v33.webapp";
	public static final String WEBAPP_BASE_URL_CROSS_ENVIRONMENT_SERVER_LABEL_DPG = "dpg.webapp";

	public static final String WEBAPP_BASE_URL_LOCALE_PREFIX_LATAM = "la";
	public static final String WEBAPP_BASE_URL_LOCALE_PREFIX_BRAZIL = "br";

	public static final String WEBAPP_BASE_URL_ENVIRONMENT_SUFFIX_LABEL_DEVELOPMENT = "sandbox";
	public static final String WEBAPP_BASE_URL_ENVIRONMENT_SUFFIX_LABEL_QA = "qa";
	public static final String WEBAPP_BASE_URL_ENVIRONMENT_SUFFIX_LABEL_STAGING = "stage";
	public static final String WEBAPP_BASE_URL_ENVIRONMENT_SUFFIX_LABEL_PRODUCTION = "sandbox";

	/**
	 * This is the same string that ACTIVE_WEBVIEW_URL builds. StrippedMessageWebViewClient
	 * compares request URLs against it character for character, so any change here changes which
	 * HTTP errors reach its listener.
	 */
	public static final String DEFAULT_WEBVIEW_URL = "https://la-set-dpg.webapp-sandbox.example/";
}
