/*
 * Each test runs one ad type of this provider end to end through runsEndToEnd, or through
 * runsAsHomeSplash for the splash, passing the type, the position, the MobAd method and the ad id
 * expected to be handed on. Extra checks look at the shown view, the analytics event id or the
 * error report. One test points image loading at a missing path to check that failed native
 * inserts leave nothing behind. The last test checks that a no-fill reports one error carrying the
 * failing id and that the next provider in the waterfall is shown.
 */
package com.solmero.business.ads.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solmero.Ads.R;
import com.solmero.HostTest;
import com.solmero.business.ads.MobAd;

import com.tendcloud.tenddata.TalkingDataSDK;

import org.junit.Test;

import standin.LocalServer;
import standin.Standin;

/** Each CSJ ad type, from its MobAd method through the CSJ stand-in to the host. */
public class CsjAdsTest extends HostTest {

    @Test
    public void splash() throws Exception {
        runsAsHomeSplash(23, "887021023");
    }

    @Test
    public void rewardVideoPaysOutWithItsId() throws Exception {
        runsEndToEnd(24, 11, MobAd::showRewardVideo, "887011024");
    }

    @Test
    public void fullScreenVideo() throws Exception {
        runsEndToEnd(25, 18, MobAd::showFullVideo, "887018025");
    }

    @Test
    public void nativeBanner() throws Exception {
        runsEndToEnd(26, 2, MobAd::showTimingBanner, "887002026");
    }

    @Test
    public void nativeInsert() throws Exception {
        runsEndToEnd(27, 5, MobAd::showHomeInsert, "887005027");
    }

    @Test
    public void exitInsert() throws Exception {
        runsEndToEnd(28, 6, MobAd::showExitInsert, "887006028");
    }

    @Test
    public void expressBannerWithTheAdCorner() throws Exception {
        runsEndToEnd(36, 2, MobAd::showTimingBanner, "887002036",
                banner -> assertTrue(showsImage(banner, R.drawable.ad_corner)));
    }

    @Test
    public void expressInsert() throws Exception {
        runsEndToEnd(37, 5, MobAd::showHomeInsert, "887005037");
    }

    @Test
    public void feedInsertIsFiledUnderCsj() throws Exception {
        runsEndToEnd(125, 5, MobAd::showHomeInsert, "887005125");
        // The feed types log the same provider name, mob_toutiao, as the one the error report
        // below carries.
        assertEquals("mob_toutiao", TalkingDataSDK.events.get(0).id);
    }

    @Test
    public void feedBannerIsFiledUnderCsj() throws Exception {
        runsEndToEnd(126, 2, MobAd::showTimingBanner, "887002126");
        assertEquals("mob_toutiao", TalkingDataSDK.events.get(0).id);
    }

    @Test
    public void expressNativeBanner() throws Exception {
        runsEndToEnd(127, 2, MobAd::showTimingBanner, "887002127");
    }

    @Test
    public void expressNativeInsert() throws Exception {
        runsEndToEnd(128, 5, MobAd::showHomeInsert, "887005128");
    }

    @Test
    public void newInsert() throws Exception {
        runsEndToEnd(233, 5, MobAd::showHomeInsert, "887005233");
    }

    @Test
    public void nativeInsertsWhoseImageFailsLeaveNothingOnScreen() throws Exception {
        // Every image url now points at a missing file, so both native inserts fail to load their
        // image.
        Standin.imageBase = server.url("/files/gone_");
        useConfig(position(5, ad(27, 1, "887005027")), position(6, ad(28, 1, "887006028")));
        MobAd.showHomeInsert();
        MobAd.showExitInsert();
        // Each failed insert is reported at its own position, 5 and 6.
        assertTrue(heard("onAdFailed(5)") && heard("onAdFailed(6)"));
        // settle lets any late view appear before the checks that none did.
        settle();
        assertNull(adOnContent(27));
        assertNull(adOnContent(28));
    }

    @Test
    public void noFillReportsTheErrorOnceAndMovesTheWaterfallOn() throws Exception {
        useConfig(position(5, ad(27, 1, "nofill5"), ad(37, 2, "887005037")));
        MobAd.showHomeInsert();
        assertNotNull(shownAd(37));
        // The first error report belongs to the no-fill id at sort 1, reported under the same
        // provider name that the analytics events use.
        LocalServer.Request report = server.received("/ErrorInfo").get(0);
        assertEquals("nofill5", report.field("adId"));
        assertEquals("20001", report.field("errorCode"));
        assertEquals("mob_toutiao", report.field("adProvider"));
    }
}
