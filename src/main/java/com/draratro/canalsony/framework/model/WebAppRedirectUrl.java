/*
 * Groups package-private string fields for a redirect URL's base, brand, environment, version
 * tiers and platform.
 */
package com.draratro.canalsony.framework.model;

public class WebAppRedirectUrl {

    String _baseUrl;

    String _brandLabel;

    String _envLabel;

    String _appVersionNumberMajor;
    String _appVersionNumberMinor;
    String _appVersionNumberBuild;

    String _platformLabel;

}
