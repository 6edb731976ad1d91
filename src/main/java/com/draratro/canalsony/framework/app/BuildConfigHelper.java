package com.draratro.canalsony.framework.app;

import android.content.Context;

import com.draratro.canalsony.framework.schemes.AppSchemeRedirectUrlForWebApp;

/**
 * Build settings as static methods. Each string getter returns its literal unless that literal is
 * empty, and only then falls back to the second value.
 */
public class BuildConfigHelper {

    public static String StubWebAppUrl() {
        if (!"https://la-brand-a-dpg.webapp-sandbox.example/".equals("")) {
            return "https://la-brand-a-dpg.webapp-sandbox.example/";
        }
        return "https://la-brand-b-dpg.webapp-sandbox.example/";
    }

    /**
     * With the redirect gate on, this is DEFAULT_BASE_URL plus brand, platform and
     * installed-version query args; otherwise it is the stub URL.
     */
    public static String GetWebAppUrl(Context context) {
        if (EnableSetBaseUrlFromRedirectUrl()) {
            AppSchemeRedirectUrlForWebApp scheme = new AppSchemeRedirectUrlForWebApp(context);
            return scheme.makeUrlUsingPacakgeVersion();
        }
        return BuildConfigHelper.StubWebAppUrl();
    }

    public static String GetWebAppBaseUrlEnvSuffix() {
        if (!"sandbox".equals("")) {
            return "sandbox";
        }
        return "";
    }

    public static String GetWebAppBaseUrlCrossEnvServer() {
        if (!"v33.webapp".equals("")) {
            return "v33.webapp";
        }
        return "";
    }

    public static String GetWebAppBaseUrlCrossEnvBrandPrefix() {
        if (!"axn".equals("")) {
            return "axn";
        }
        return "";
    }

    /**
     * Gates are tried in order: by-env first, then the plain redirect gate, then the stub. Only
     * the second branch passes the build environment and brand prefix through.
     */
    public static String GetWebAppUrlByEnv(Context context) {
        if (EnableSetBaseUrlFromRedirectUrlByEnv()) {
            AppSchemeRedirectUrlForWebApp scheme = new AppSchemeRedirectUrlForWebApp(context);
            return scheme.makeUrlUsingPacakgeVersion(makeBaseUrl());
        }
        if (EnableSetBaseUrlFromRedirectUrl()) {
            AppSchemeRedirectUrlForWebApp scheme = new AppSchemeRedirectUrlForWebApp(context);
            return scheme.makeUrlUsingPacakgeVersion(AppSchemeRedirectUrlForWebApp.DEFAULT_BASE_URL, BuildConfigHelper.TargetBuildEnviroment(), BuildConfigHelper.GetWebAppBaseUrlCrossEnvBrandPrefix());

        }
        return BuildConfigHelper.StubWebAppUrl();
    }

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

    public static String TargetBuildEnviroment() {
        if (!"prod".equals("")) {
            return "prod";
        }
        return "";
    }

    public static int GetAppVersionNumberMajor() {
        return 2;
    }

    /**
     * Minor is read from ACTIVE_VERSION_NUMBER rather than a literal, so with {1, 3, 1020} the
     * array below is {2, 3, 2081}.
     */
    public static int GetAppVersionNumberMinor() {
        return AppSchemeRedirectUrlForWebApp.ACTIVE_VERSION_NUMBER[1];
    }

    public static int GetAppVersionNumberBuild() {
        return 2081;
    }

    /**
     * Order is major, minor, build, the same as the VERSION_NUMBETIER_INDEX constants.
     */
    public static int[] GetAppVersionNumberAsArray() {
        int[] versionTier = new int[3];
        versionTier[0] = GetAppVersionNumberMajor();
        versionTier[1] = GetAppVersionNumberMinor();
        versionTier[2] = GetAppVersionNumberBuild();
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
        return true;
    }

    public static boolean EnableSetBaseUrlFromRedirectUrl() {
        return true;
    }

    public static boolean EnableSetBaseUrlFromRedirectUrlByEnv() {
        return false;
    }



}
