/*
 * Each test runs one ad type of this provider end to end through runsEndToEnd, or through
 * runsAsHomeSplash for splashes, passing the type, the position, the MobAd method and the ad id
 * expected to be handed on. Some tests also check a side effect. One runs in landscape and checks
 * which id gets requested. One reads, by reflection, static and instance fields that the SDK init
 * set. Two check that a newly shown native insert or refreshed banner takes the previous one off
 * the content. The last checks that a no-fill moves the waterfall on.
 */
package com.solmero.business.ads.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.solmero.host.ExampleHost.idleUntil;

import android.view.View;

import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.managers.GDTAdSdk;
import com.solmero.HostTest;
import com.solmero.business.ads.MobAd;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Each GDT ad type, from its MobAd method through the GDT stand-in to the host. */
public class GdtAdsTest extends HostTest {

    @Test
    public void nativeSplash() throws Exception {
        runsAsHomeSplash(9, "30210009");
    }

    @Test
    @Config(qualifiers = "land")
    public void nativeSplashWithNoLandscapeIdTakesTheNextIdInLandscape() throws Exception {
        // The first id has nothing after its slash, leaving no landscape id, so the next id,
        // 30210019, is the one requested.
        useConfig(position(21, ad(9, 1, "30210009/", "30210019")));
        openHomeSplash();
        // The test waits for the Pre stage so the request has gone out before requestedId is read.
        assertTrue(idleUntil(() -> stages().contains("Pre")));
        assertEquals("30210019", requestedId());
    }

    @Test
    public void expressSplash() throws Exception {
        runsAsHomeSplash(15, "30210015");
    }

    @Test
    public void splashAfterTheInitSetTheSdksFields() throws Exception {
        runsAsHomeSplash(35, "30210035");
        // field reads a named field by reflection; a null instance reads a static field, and these
        // values are the ones the init wrote.
        assertEquals("com.solmero.stub.Service00", field(CustomPkgConstants.class, null, "a"));
        assertEquals("com.solmero.stub.Activity00", field(CustomPkgConstants.class, null, "f"));
        Object manager = GDTAdSdk.getGDTAdManger();
        assertEquals("3501", field(manager.getClass(), manager, "f"));
    }

    @Test
    public void nativeInsert() throws Exception {
        runsEndToEnd(10, 5, MobAd::showHomeInsert, "30050010");
    }

    @Test
    public void nativeInsertTakesTheOtherNativeInsertDown() throws Exception {
        // Positions 4 and 5 both use type 10, so the second show must replace the first view
        // rather than stack a second one.
        useConfig(position(4, ad(10, 1, "30040010")), position(5, ad(10, 1, "30050010")));
        MobAd.showSecondInsert();
        View second = shownAd(10);
        MobAd.showHomeInsert();
        assertTrue(idleUntil(() -> second.getParent() == null && adOnContent(10) != null));
    }

    @Test
    public void nativeBanner() throws Exception {
        runsEndToEnd(11, 2, MobAd::showTimingBanner, "30020011");
    }

    @Test
    public void interstitial() throws Exception {
        runsEndToEnd(12, 5, MobAd::showHomeInsert, "30050012");
    }

    @Test
    public void banner() throws Exception {
        runsEndToEnd(13, 2, MobAd::showTimingBanner, "30020013");
    }

    @Test
    public void bannerRefreshClosesTheShownOneAndShowsANewOne() throws Exception {
        useConfig(position(2, ad(13, 1, "30020013")));
        MobAd.showTimingBanner();
        View first = shownAd(13);
        // Thirty seconds pass, so this second call runs at once. Contrast the timing-banner test
        // in MobAdTest, where a call inside the interval is held.
        timePasses(Duration.ofSeconds(30));
        MobAd.showTimingBanner();
        assertTrue(heard("onAdSuccess(2, \"\")"));
        assertTrue(idleUntil(() -> first.getParent() == null && adOnContent(13) != null));
    }

    @Test
    public void rewardVideoPaysOutWithItsId() throws Exception {
        runsEndToEnd(14, 11, MobAd::showRewardVideo, "30110014");
    }

    @Test
    public void expressBanner() throws Exception {
        runsEndToEnd(16, 2, MobAd::showTimingBanner, "30020016");
    }

    @Test
    public void expressInsert() throws Exception {
        runsEndToEnd(17, 5, MobAd::showHomeInsert, "30050017");
    }

    @Test
    public void exitInsert() throws Exception {
        runsEndToEnd(18, 6, MobAd::showExitInsert, "30060018");
    }

    @Test
    public void fullScreenVideo() throws Exception {
        runsEndToEnd(107, 18, MobAd::showFullVideo, "30180107");
    }

    @Test
    public void noFillMovesTheWaterfallOn() throws Exception {
        // The interstitial at sort 1 gets no fill, so the native insert at sort 2 is shown.
        useConfig(position(5, ad(12, 1, "nofill"), ad(10, 2, "30050010")));
        MobAd.showHomeInsert();
        assertNotNull(shownAd(10));
    }
}
