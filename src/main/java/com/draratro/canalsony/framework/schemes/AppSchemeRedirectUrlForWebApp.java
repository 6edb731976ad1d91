/*
 * Builds the URL a webview opens for the web app: a base URL followed by query arguments for
 * brand, platform, a non-production environment and the app's version tiers. Each instance holds
 * an Android Context, which pullCurrentAppVersionAsDigits uses to read the installed package's
 * versionName and split it into major, minor and build ints. The makeUrlUsingPackageVersion
 * overloads read that version and pass it to makeUrl. makeUrl puts DEFAULT_BASE_URL in place of a
 * missing base and appends the query string built by makeUrlPath. Shorter overloads fill in
 * production as environment and "set" as brand where those are not given.
 */
package com.draratro.canalsony.framework.schemes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.draratro.canalsony.framework.model.WebAppRedirectUrl;

public class AppSchemeRedirectUrlForWebApp {
    /**
     * The class name serves as the log tag for every Log call below.
     */
    private final String TAG = this.getClass().getName();


    //Summary: Must be in this order:
    //0-Major
    //1-Minor
    //2-Build
    public static final String ACTIVE_BASE_URL = "https://start.webapp.example";

    /**
     * Indexed by the VERSION_NUMBER_TIER_INDEX constants; BuildConfigHelper reads its minor tier.
     */
    public static final int[] ACTIVE_VERSION_NUMBER = {1, 3, 1020};
    public static final String ACTIVE_BRAND_LABEL_AXN = "axn";

    public static final String ACTIVE_ENVIRONMENT_LABEL = "prod";
    //
    public final static String CHAR_QUESTION = "?";
    public final static String CHAR_EQUALS = "=";
    public final static String CHAR_AMPERSAND = "&";
    public final static String CHAR_SLASH = "/";
    //
    public final static String QUERY_ARG_LABEL_BRAND = "brand";
    public final static String BRAND_LABEL_AXN = "axn";
    public final static String BRAND_LABEL_CANALSONY = "set";
    //
    public final static String QUERY_ARG_LABEL_ENVIRONMENT = "env";
    public final static String ENVIRONMENT_LABEL_SANDBOX = "sandbox";
    public final static String ENVIRONMENT_LABEL_QA = "qa";
    public final static String ENVIRONMENT_LABEL_PRODUCTION = "prod";
    public final static String ENVIRONMENT_LABEL_STAGING = "stage";
    public final static String ENVIRONMENT_LABEL_DEV = "dev";

    //
    public final static String QUERY_ARG_LABEL_APP_VERSION_MAJOR = "appver_major";
    public final static String QUERY_ARG_LABEL_APP_VERSION_MINOR = "appver_minor";
    public final static String QUERY_ARG_LABEL_APP_VERSION_BUILD = "appver_build";
    /**
     * Positions of the tiers in every version array here and in BuildConfigHelper; those arrays
     * are sized VERSION_NUMBER_TIER_INDEX_BUILD + 1.
     */
    public final static int VERSION_NUMBER_TIER_INDEX_MAJOR = 0;
    public final static int VERSION_NUMBER_TIER_INDEX_MINOR = 1;
    public final static int VERSION_NUMBER_TIER_INDEX_BUILD = 2;
    //
    public final static String QUERY_ARG_LABEL_PLATFORM = "platform";
    public final static String PLATFORM_LABEL_ANDROID = "android";
    public final static String ACTIVE_PLATFORM_LABEL = PLATFORM_LABEL_ANDROID;

    /**
     * makeUrl substitutes this when its base URL argument is null or empty.
     */
    public final static String DEFAULT_BASE_URL = "https://start.webapp.example";
    public final static String DEFAULT_ENVIRONMENT_LABEL = ENVIRONMENT_LABEL_PRODUCTION;

    protected WebAppRedirectUrl _redirectUrl;

    /**
     * Must be non-null before any makeUrlUsingPackageVersion call, since reading the version
     * dereferences it; the constructor sets it.
     */
    private Context _context = null;

    /**
     * Reads versionName and turns it into ints, e.g. "2.3.2081" gives {2, 3, 2081}. Returns null
     * when the package is not found or the name is missing or empty. Missing tiers stay 0; each
     * tier must be numeric, since parseInt throws NumberFormatException on anything else.
     */
    protected int[] pullCurrentAppVersionAsDigits() {
        String thisAppVersion = null;
        try {
            // On NameNotFoundException the stack trace is printed and thisAppVersion stays null,
            // so the method returns null and makeUrlPath adds no version arguments.
            thisAppVersion = get_context().getPackageManager().getPackageInfo(get_context().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (thisAppVersion == null || thisAppVersion.equals("")) {
            return null;
        }
        String[] appVersionTiers = thisAppVersion.split("\\.");
        // A versionName made only of dots, such as "..", splits into a zero-length array and is
        // caught here.
        if (appVersionTiers == null || appVersionTiers.length < 1) {
            return null;
        }
        int[] appVersionDigits = new int[VERSION_NUMBER_TIER_INDEX_BUILD + 1];
        if (appVersionTiers[VERSION_NUMBER_TIER_INDEX_MAJOR] != null) {
            // A NumberFormatException from a tier such as "1-beta" is not caught here and reaches
            // the makeUrlUsingPackageVersion caller.
            appVersionDigits[VERSION_NUMBER_TIER_INDEX_MAJOR] = Integer.parseInt(appVersionTiers[VERSION_NUMBER_TIER_INDEX_MAJOR]);
            if (appVersionTiers.length > VERSION_NUMBER_TIER_INDEX_MINOR) {
                appVersionDigits[VERSION_NUMBER_TIER_INDEX_MINOR] = Integer.parseInt(appVersionTiers[VERSION_NUMBER_TIER_INDEX_MINOR]);
                if (appVersionTiers.length > VERSION_NUMBER_TIER_INDEX_BUILD) {
                    appVersionDigits[VERSION_NUMBER_TIER_INDEX_BUILD] = Integer.parseInt(appVersionTiers[VERSION_NUMBER_TIER_INDEX_BUILD]);
                }
            }
        }
        return appVersionDigits;
    }


    /**
     * Uses production environment, DEFAULT_BASE_URL and brand "set".
     */
    public String makeUrlUsingPackageVersion() {
        int[] appVersionDigits = pullCurrentAppVersionAsDigits();
        return makeUrl(appVersionDigits, ENVIRONMENT_LABEL_PRODUCTION);
    }

    public String makeUrlUsingPackageVersion(String baseUrl) {
        int[] appVersionDigits = pullCurrentAppVersionAsDigits();
        return makeUrl(appVersionDigits, ENVIRONMENT_LABEL_PRODUCTION, baseUrl);
    }

    /**
     * Brand defaults to "set". environment must not be null, because makeUrlPath calls equals on
     * it.
     */
    public String makeUrlUsingPackageVersion(String baseUrl, String environment) {
        int[] appVersionDigits = pullCurrentAppVersionAsDigits();
        return makeUrl(appVersionDigits, environment, baseUrl, BRAND_LABEL_CANALSONY);
    }

    public String makeUrlUsingPackageVersion(String baseUrl, String environment, String brand) {
        int[] appVersionDigits = pullCurrentAppVersionAsDigits();
        return makeUrl(appVersionDigits, environment, baseUrl, brand);
    }


    public AppSchemeRedirectUrlForWebApp(Context context) {
        set_context(context);
    }

    //...context getter/setter; the context is used to read the package version number.
    public Context get_context() {
        return _context;
    }

    public void set_context(Context _context) {
        this._context = _context;
    }

    /**
     * The null base URL makes the four-argument makeUrl fall back to DEFAULT_BASE_URL.
     */
    public String makeUrl(int[] appVersionDigits, String environment) {
        return makeUrl(appVersionDigits, environment, null);
    }

    public String makeUrl(int[] appVersionDigits, String environment, String baseUrl) {
        return makeUrl(appVersionDigits, environment, baseUrl, BRAND_LABEL_CANALSONY);
    }


    /**
     * For digits {2, 3, 2081}, environment "qa", a null base and brand "set", the result is
     * DEFAULT_BASE_URL followed by
     * ?brand=set&platform=android&env=qa&appver_major=2&appver_minor=3&appver_build=2081. A
     * non-empty base is used verbatim, so a trailing slash on it stays in front of the question
     * mark.
     */
    public String makeUrl(int[] appVersionDigits, String environment, String baseUrl, String brand) {
        Log.i(TAG, "<webviewaction> arg base url > "+baseUrl);
        Log.i(TAG, "<webviewaction> arg env > "+environment);
        Log.i(TAG, "<webviewaction> arg version > "+appVersionDigits);
        Log.i(TAG, "<webviewaction> arg brand > "+brand);

        //...init/check base url
        Log.i(TAG, "<webviewaction> base url > "+baseUrl);
        if (baseUrl==null || baseUrl.equals("")) {
            baseUrl = DEFAULT_BASE_URL;

        }
        Log.i(TAG, "<webviewaction> active base url > "+baseUrl);
        StringBuilder buffer = new StringBuilder();

        //...base domain followed by the query arg list
        buffer.append(baseUrl);
        buffer.append(makeUrlPath(appVersionDigits, environment, brand));
        Log.i(TAG, "<webviewaction> final url > "+ buffer.toString());
        return buffer.toString();
    }

    public String makeUrlPath(int[] appVersionDigits, String environment) {
        return makeUrlPath(appVersionDigits, environment, BRAND_LABEL_CANALSONY);
    }

    /**
     * Arguments come in a fixed order: brand, platform, env, then version tiers. brand is appended
     * as given, so a null brand yields brand=null.
     */
    public String makeUrlPath(int[] appVersionDigits, String environment, String brand) {
        StringBuilder buffer = new StringBuilder();

        //...prepend the marker for start of query arg list and add the args one by one.
        buffer.append(CHAR_QUESTION);
        //...add brand
        buffer.append(QUERY_ARG_LABEL_BRAND);
        buffer.append(CHAR_EQUALS);
        buffer.append(brand);
        buffer.append(CHAR_AMPERSAND);
        //...add platform
        buffer.append(QUERY_ARG_LABEL_PLATFORM);
        buffer.append(CHAR_EQUALS);
        buffer.append(PLATFORM_LABEL_ANDROID);
        //...add environment
        if (environment.equals(ENVIRONMENT_LABEL_PRODUCTION)) {
            Log.d(TAG,"<webviewaction> using environment production");
        } else {
            Log.d(TAG,"<webviewaction> using environment > "+environment);
            buffer.append(CHAR_AMPERSAND);
            buffer.append(QUERY_ARG_LABEL_ENVIRONMENT);
            buffer.append(CHAR_EQUALS);
            buffer.append(environment);
        }
        //...now add the version digits.
        if (appVersionDigits!=null && appVersionDigits.length>0) {
            // A major tier of 0 or below suppresses all version arguments, even when minor and
            // build are positive. With a positive major, indexes 1 and 2 are read outside the try
            // blocks, so the array needs three entries.
            if (appVersionDigits[VERSION_NUMBER_TIER_INDEX_MAJOR]>0) {
                boolean previousTierAppended = false;
                try {
                    previousTierAppended = true;
                    buffer.append(CHAR_AMPERSAND);
                    buffer.append(QUERY_ARG_LABEL_APP_VERSION_MAJOR);
                    buffer.append(CHAR_EQUALS);
                    buffer.append(appVersionDigits[VERSION_NUMBER_TIER_INDEX_MAJOR]);
                } catch(Exception ex) {
                    previousTierAppended = false;
                    Log.d(TAG, "error: version number major failed; ignoring.");
                }
                // A zero minor is skipped without clearing previousTierAppended, so {2, 0, 5}
                // still gives appver_major=2&appver_build=5.
                if (previousTierAppended && appVersionDigits[VERSION_NUMBER_TIER_INDEX_MINOR] > 0) {
                    try {
                        previousTierAppended = true;
                        buffer.append(CHAR_AMPERSAND);
                        buffer.append(QUERY_ARG_LABEL_APP_VERSION_MINOR);
                        buffer.append(CHAR_EQUALS);
                        buffer.append(appVersionDigits[VERSION_NUMBER_TIER_INDEX_MINOR]);
                    } catch(Exception ex) {
                        previousTierAppended = false;
                        Log.d(TAG, "error: version number major failed; ignoring.");
                    }
                }
                if (previousTierAppended && appVersionDigits[VERSION_NUMBER_TIER_INDEX_BUILD] > 0) {
                    try {
                        previousTierAppended = true;
                        buffer.append(CHAR_AMPERSAND);
                        buffer.append(QUERY_ARG_LABEL_APP_VERSION_BUILD);
                        buffer.append(CHAR_EQUALS);
                        buffer.append(appVersionDigits[VERSION_NUMBER_TIER_INDEX_BUILD]);
                    } catch(Exception ex) {
                        Log.d(TAG, "error: version number major failed; ignoring.");
                    }
                }
            }
        }
        Log.i(TAG, "<webviewaction> final urlpath > "+ buffer.toString());
        return buffer.toString();
  }

}
