/*
 * Checks how the redirect URL for the web app is put together. The query always holds the brand
 * and the platform. An env argument is added only outside production, and version tiers appear
 * only under the rules asserted below. An empty base URL or a missing brand falls back to the
 * defaults. The package's version name and the build-config helper are checked too.
 */
package com.draratro.canalsony.framework.schemes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draratro.canalsony.framework.app.BuildConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSchemeRedirectUrlForWebAppTest {

    /**
     * Built on the application context, so the package manager stubbed in a test is the one that
     * the scheme reads.
     */
    private final AppSchemeRedirectUrlForWebApp scheme = new AppSchemeRedirectUrlForWebApp(RuntimeEnvironment.getApplication());

    @Test
    public void buildConfigHelperBaseUrlAndVersion() {
        assertEquals("https://la-axn-v33.webapp-sandbox.example", BuildConfigHelper.makeBaseUrl());
        assertArrayEquals(new int[]{2, 3, 2081}, BuildConfigHelper.GetAppVersionNumberAsArray());
    }

    @Test
    public void twoTierVersionNameGivesUrlWithoutBuildTier() {
        // A two-part version name yields major and minor tiers and no build tier.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "2.3";
        assertEquals("https://start.webapp.example?brand=set&platform=android&appver_major=2&appver_minor=3",
                scheme.makeUrlUsingPackageVersion());
    }

    @Test
    public void environmentArgOnlyOutsideProduction() {
        // The env argument sits between platform and the version tiers; it is left out for prod.
        assertEquals("https://base.example?brand=axn&platform=android&env=qa&appver_major=2&appver_minor=1&appver_build=5",
                scheme.makeUrl(new int[]{2, 1, 5}, "qa", "https://base.example", "axn"));
        assertEquals("https://base.example?brand=axn&platform=android&appver_major=2&appver_minor=1&appver_build=5",
                scheme.makeUrl(new int[]{2, 1, 5}, "prod", "https://base.example", "axn"));
    }

    @Test
    public void versionTiersOnlyWhenAboveZeroAndMajorFirst() {
        // A zero major drops every tier even when minor and build are above zero. {2,0,0} yields
        // only major, and a null array yields none.
        assertEquals("?brand=set&platform=android", scheme.makeUrlPath(new int[]{0, 3, 9}, "prod"));
        assertEquals("?brand=set&platform=android&appver_major=2", scheme.makeUrlPath(new int[]{2, 0, 0}, "prod"));
        assertEquals("?brand=set&platform=android", scheme.makeUrlPath(null, "prod"));
    }

    @Test
    public void missingBaseUrlAndBrandFallBackToDefaults() {
        // The two-argument form uses the default base URL and the brand set. An empty base URL
        // falls back to the default while a given brand is kept.
        assertEquals("https://start.webapp.example?brand=set&platform=android&appver_major=1", scheme.makeUrl(new int[]{1, 0, 0}, "prod"));
        assertEquals("https://start.webapp.example?brand=axn&platform=android&appver_major=1", scheme.makeUrl(new int[]{1, 0, 0}, "prod", "", "axn"));
    }
}
