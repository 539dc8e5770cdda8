/*
 * Each test runs one ad type of this provider end to end. runsEndToEnd takes the ad type, the
 * position, the MobAd method that should show it and the ad id expected to be handed on. Splash
 * types go through runsAsHomeSplash instead, because they show in the home splash page.
 * Standin.requested records the requested ad ids in order, which the interstitial tests read. The
 * last two tests check that a no-fill hands the waterfall on to the next id or the next type.
 */
package com.solmero.business.ads.providers;

import static com.solmero.host.ExampleHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.solmero.HostTest;
import com.solmero.business.ads.MobAd;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import standin.Standin;

/** Each Baidu ad type, from its MobAd method through the Baidu stand-in to the host. */
public class BaiduAdsTest extends HostTest {

    @Test
    public void splash() throws Exception {
        runsAsHomeSplash(175, "70210175");
    }

    @Test
    public void interstitial() throws Exception {
        // Loaded once, however long it stays on show.
        runsEndToEnd(176, 5, MobAd::showHomeInsert, "70050176", ad -> {
            // Two more seconds pass after the show and the list still holds one id, so no reload
            // happened while the ad was up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(List.of("70050176"), Standin.requested);
        });
    }

    @Test
    public void banner() throws Exception {
        runsEndToEnd(177, 2, MobAd::showTimingBanner, "70020177");
    }

    @Test
    public void rewardVideoPaysOutWithItsId() throws Exception {
        runsEndToEnd(138, 11, MobAd::showRewardVideo, "70110138");
    }

    @Test
    public void feedsSplash() throws Exception {
        runsAsHomeSplash(170, "70210170");
    }

    @Test
    public void feedsInsert() throws Exception {
        runsEndToEnd(171, 5, MobAd::showHomeInsert, "70050171");
    }

    @Test
    public void feedsBanner() throws Exception {
        runsEndToEnd(172, 2, MobAd::showTimingBanner, "70020172");
    }

    @Test
    public void feedsVideoInsertWithTheBaiduLogo() throws Exception {
        runsEndToEnd(173, 5, MobAd::showHomeInsert, "70050173");
        // The video insert fetches the logo image from the local server.
        assertTrue(!server.received("/baidu_logo.png").isEmpty());
    }

    @Test
    public void feedsModelInsert() throws Exception {
        runsEndToEnd(174, 5, MobAd::showHomeInsert, "70050174");
    }

    @Test
    public void interstitialAsksItsSecondIdAfterANoFill() throws Exception {
        // The first id gets no fill, so the same type asks its second id; the first two requests
        // come in that order.
        useConfig(position(5, ad(176, 1, "nofill-b5", "b5-second")));
        MobAd.showHomeInsert();
        View ad = shownAd(176);
        assertNotNull(ad);
        close(ad);
        assertTrue(heard("onAdSuccess(5, \"\")"));
        assertEquals(List.of("nofill-b5", "b5-second"), Standin.requested.subList(0, 2));
    }

    @Test
    public void noFillMovesTheWaterfallOnFromEveryFeedsLoad() throws Exception {
        // The three feeds types, at sorts 1 to 3, all get no fill, so the interstitial at sort 4
        // is the one shown.
        useConfig(position(5, ad(173, 1, "nofill1"), ad(174, 2, "nofill2"), ad(171, 3, "nofill3"), ad(176, 4, "70050176")));
        MobAd.showHomeInsert();
        assertNotNull(shownAd(176));
        assertTrue(idleUntil(() -> stages().contains("Pre")));
        // Before the first Pre stage there must be exactly three Fail stages, one for each feeds
        // load.
        assertEquals(3, stages().subList(0, stages().indexOf("Pre")).stream().filter("Fail"::equals).count());
    }
}
