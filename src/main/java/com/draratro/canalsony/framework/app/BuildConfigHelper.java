/*
 * Collects build-time settings from BuildConfig and fixed literals, and picks the web app URL the
 * app should load. GetWebAppUrl and GetWebAppUrlByEnv check the redirect gates and, when one is
 * on, hand a base URL to AppSchemeRedirectUrlForWebApp, which appends brand, platform, environment
 * and the installed package version as query arguments; with both gates off they return the stub
 * URL. makeBaseUrl assembles an environment-specific base from three BuildConfig strings, putting
 * defaults in place of empty ones. The version getters expose major, minor and build tiers at the
 * same index constants the URL builder uses.
 */
package com.draratro.canalsony.framework.app;

import android.content.Context;

import com.draratro.canalsony.BuildConfig;
import com.draratro.canalsony.framework.schemes.AppSchemeRedirectUrlForWebApp;

public class BuildConfigHelper {

    public static String StubWebAppUrl() {
        if (!"https://la-brand-a-dpg.webapp-sandbox.example/".equals("")) {
            return "https://la-brand-a-dpg.webapp-sandbox.example/";
        }
        return "https://la-brand-b-dpg.webapp-sandbox.example/";
    }

    /**
     * Only the plain redirect gate is consulted here. With it on, the result uses
     * DEFAULT_BASE_URL, the production environment, brand "set" and the installed package version;
     * with it off, the stub URL is returned.
     */
    public static String GetWebAppUrl(Context context) {
        if (EnableSetBaseUrlFromRedirectUrl()) {
            AppSchemeRedirectUrlForWebApp scheme = new AppSchemeRedirectUrlForWebApp(context);
            return scheme.makeUrlUsingPackageVersion();
        }
        return BuildConfigHelper.StubWebAppUrl();
    }

    /**
     * The BuildConfig value is returned as is, empty or not; makeBaseUrl is what swaps an empty
     * suffix for its default.
     */
    public static String GetWebAppBaseUrlEnvSuffix() {
        if (!BuildConfig.WEBAPP_BASE_URL_ENVIRONMENT_SUFFIX.equals("")) {
            return BuildConfig.WEBAPP_BASE_URL_ENVIRONMENT_SUFFIX;
        }
        return "";
    }

    public static String GetWebAppBaseUrlCrossEnvServer() {
        if (!BuildConfig.WEBAPP_BASE_URL_CROSS_ENVIRONMENT_SERVER.equals("")) {
            return BuildConfig.WEBAPP_BASE_URL_CROSS_ENVIRONMENT_SERVER;
        }
        return "";
    }

    public static String GetWebAppBaseUrlCrossEnvBrandPrefix() {
        if (!BuildConfig.WEBAPP_BASE_URL_CROSS_ENVIRONMENT_BRAND_PREFIX.equals("")) {
            return BuildConfig.WEBAPP_BASE_URL_CROSS_ENVIRONMENT_BRAND_PREFIX;
        }
        return "";
    }

    /**
     * The by-env gate is checked first, so it wins over the plain redirect gate. With it on, the
     * base comes from makeBaseUrl, with production environment and brand "set". Otherwise the
     * redirect path uses DEFAULT_BASE_URL, TargetBuildEnvironment as environment and the cross-env
     * brand prefix as brand.
     */
    public static String GetWebAppUrlByEnv(Context context) {
        if (EnableSetBaseUrlFromRedirectUrlByEnv()) {
            AppSchemeRedirectUrlForWebApp scheme = new AppSchemeRedirectUrlForWebApp(context);
            return scheme.makeUrlUsingPackageVersion(makeBaseUrl());
        }
        if (EnableSetBaseUrlFromRedirectUrl()) {
            AppSchemeRedirectUrlForWebApp scheme = new AppSchemeRedirectUrlForWebApp(context);
            // An empty TargetBuildEnvironment is not "prod", so makeUrlPath writes an env argument
            // with an empty value. The brand prefix is passed unchanged, even when empty.
            return scheme.makeUrlUsingPackageVersion(AppSchemeRedirectUrlForWebApp.DEFAULT_BASE_URL, BuildConfigHelper.TargetBuildEnvironment(), BuildConfigHelper.GetWebAppBaseUrlCrossEnvBrandPrefix());

        }
        return BuildConfigHelper.StubWebAppUrl();
    }

    /**
     * With all three BuildConfig values empty, the slots hold set, dpg.webapp and sandbox. A brand
     * prefix of axn with suffix qa gives axn, dpg.webapp and qa. No trailing slash is added, and
     * each getter may be called twice.
     */
    public static String makeBaseUrl() {
        // Builds https://la-{brand}-{server}-{suffix}.example, falling back to defaults for empty parts.
        return "https"
                +"://"
                +"la"
                +"-"
                +((GetWebAppBaseUrlCrossEnvBrandPrefix() == null || GetWebAppBaseUrlCrossEnvBrandPrefix().equals("") ? "set" : GetWebAppBaseUrlCrossEnvBrandPrefix()))
                +"-"
                +((GetWebAppBaseUrlCrossEnvServer() == null || GetWebAppBaseUrlCrossEnvServer().equals("") ? "dpg.webapp" : GetWebAppBaseUrlCrossEnvServer()))
                +"-"
                +((GetWebAppBaseUrlEnvSuffix() == null || GetWebAppBaseUrlEnvSuffix().equals("") ? "sandbox" : GetWebAppBaseUrlEnvSuffix()))
                +".example"
                ;
    }

    public static String TargetBuildEnvironment() {
        if (!BuildConfig.TARGET_BUILD_ENVIRONMENT.equals("")) {
            return BuildConfig.TARGET_BUILD_ENVIRONMENT;
        }
        return "";
    }

    public static int GetAppVersionNumberMajor() {
        return BuildConfig.APP_VERSION_NUMBER_MAJOR;
    }

    /**
     * Unlike the major and build tiers, the minor tier is not read from BuildConfig. It comes from
     * the fixed ACTIVE_VERSION_NUMBER array at index 1, which gives 3.
     */
    public static int GetAppVersionNumberMinor() {
        return AppSchemeRedirectUrlForWebApp.ACTIVE_VERSION_NUMBER[AppSchemeRedirectUrlForWebApp.VERSION_NUMBER_TIER_INDEX_MINOR];
    }

    public static int GetAppVersionNumberBuild() {
        return BuildConfig.APP_VERSION_NUMBER_BUILD;
    }

    /**
     * Order is major, minor, build, the same as the VERSION_NUMBER_TIER_INDEX constants.
     */
    public static int[] GetAppVersionNumberAsArray() {
        // Sized as the build index plus one, so three slots.
        int[] versionTier = new int[AppSchemeRedirectUrlForWebApp.VERSION_NUMBER_TIER_INDEX_BUILD + 1];
        versionTier[AppSchemeRedirectUrlForWebApp.VERSION_NUMBER_TIER_INDEX_MAJOR] = GetAppVersionNumberMajor();
        versionTier[AppSchemeRedirectUrlForWebApp.VERSION_NUMBER_TIER_INDEX_MINOR] = GetAppVersionNumberMinor();
        versionTier[AppSchemeRedirectUrlForWebApp.VERSION_NUMBER_TIER_INDEX_BUILD] = GetAppVersionNumberBuild();
        return versionTier;
    }

    public static String GetBrandProdBasePath() {
        if (!"brand-a.example".equals("")) {
            return "brand-a.example";
        }
        return "";
    }

    /*
        GATE CONFIG
     */

    public static boolean EnableNetworkFailureHardExits() {
        return BuildConfig.ENABLE_NETWORK_FAILURE_HARD_EXITS;
    }

    /**
     * In GetWebAppUrlByEnv this gate matters only when EnableSetBaseUrlFromRedirectUrlByEnv is
     * false.
     */
    public static boolean EnableSetBaseUrlFromRedirectUrl() {
        return BuildConfig.ENABLE_SET_BASE_URL_FROM_REDIRECT_URL;
    }

    public static boolean EnableSetBaseUrlFromRedirectUrlByEnv() {
        return BuildConfig.ENABLE_SET_BASE_URL_FROM_REDIRECT_URL_BY_ENV;
    }



}
