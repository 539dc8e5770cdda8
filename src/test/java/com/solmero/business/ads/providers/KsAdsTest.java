/*
 * Each test runs one ad type of this provider end to end through runsEndToEnd, or through
 * runsAsHomeSplash for splashes, passing the type, the position, the MobAd method and the ad id
 * expected to be handed on. StandinLoadManager.nativeMaterialType is static and sets the kind of
 * material the native loads return. Some tests change it, and the @After method puts back 2 so
 * later tests are not affected. has() walks a view tree so a test can check that a group-image
 * layout was built. The receiver test forces a first init so it can see that init registered the
 * broadcast receiver.
 */
package com.solmero.business.ads.providers;

import static com.solmero.host.ExampleHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.kuaishou.weapon.p0.receiver.WeaponRECE;
import com.kwad.sdk.api.StandinLoadManager;
import com.solmero.HostTest;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.MobAd;
import com.solmero.views.GroupImageLayout;

import org.junit.After;
import org.junit.Test;


/** Each Kuaishou ad type, from its MobAd method through the Kuaishou stand-in to the host. */
public class KsAdsTest extends HostTest {

    /**
     * Runs after every test, because the material type is static and would otherwise leak into the
     * next test.
     */
    @After
    public void singleImages() {
        StandinLoadManager.nativeMaterialType = 2;
    }

    /**
     * Depth-first search of the view tree that stops at the first view of the given class; a view
     * that is not a ViewGroup ends its branch.
     */
    private static boolean has(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void splashAfterTheFirstInitRegisteredTheWeaponReceiver() throws Exception {
        // Clearing isKsInit makes the init run again inside this test, so the receiver
        // registration under test happens here.
        setStatic(AdInitUtil.class, "isKsInit", false);
        runsAsHomeSplash(155, "5001021155");
        // The count is taken before the broadcast, so the check below needs exactly one new
        // delivery, sent with both the action and the category.
        int before = WeaponRECE.received;
        host.sendBroadcast(new Intent("com.kuaishou.action.WEAPON.VIEW").addCategory("com.kuaishou.category.WEAPON"));
        assertTrue(idleUntil(() -> WeaponRECE.received == before + 1));
    }

    @Test
    public void nativeSplash() throws Exception {
        StandinLoadManager.nativeMaterialType = 3;
        runsAsHomeSplash(38, "5001021038");
    }

    @Test
    public void nativeBannerOfOneImage() throws Exception {
        runsEndToEnd(39, 2, MobAd::showTimingBanner, "5001002039");
    }

    @Test
    public void nativeBannerOfAnImageGroupShowsTheGroup() throws Exception {
        // With this material type the banner must contain a GroupImageLayout, which has() finds.
        StandinLoadManager.nativeMaterialType = 3;
        runsEndToEnd(39, 2, MobAd::showTimingBanner, "5001002039",
                banner -> assertTrue(has(banner, GroupImageLayout.class)));
    }

    @Test
    public void nativeBannerOfAVideo() throws Exception {
        StandinLoadManager.nativeMaterialType = 1;
        runsEndToEnd(39, 2, MobAd::showTimingBanner, "5001002039");
    }

    @Test
    public void nativeInsert() throws Exception {
        runsEndToEnd(40, 5, MobAd::showHomeInsert, "5001005040");
    }

    @Test
    public void fullScreenVideo() throws Exception {
        runsEndToEnd(41, 18, MobAd::showFullVideo, "5001018041");
    }

    @Test
    public void rewardVideoPaysOutWithItsId() throws Exception {
        runsEndToEnd(42, 11, MobAd::showRewardVideo, "5001011042");
    }

    @Test
    public void feedInsert() throws Exception {
        runsEndToEnd(43, 5, MobAd::showHomeInsert, "5001005043");
    }

    @Test
    public void drawInsert() throws Exception {
        runsEndToEnd(44, 5, MobAd::showHomeInsert, "5001005044");
    }

    @Test
    public void feedBanner() throws Exception {
        runsEndToEnd(244, 2, MobAd::showTimingBanner, "5001002244");
    }

    @Test
    public void interstitial() throws Exception {
        runsEndToEnd(245, 5, MobAd::showHomeInsert, "5001005245");
    }

    @Test
    public void noFillMovesTheWaterfallOn() throws Exception {
        useConfig(position(5, ad(40, 1, "nofill"), ad(43, 2, "5001005043")));
        MobAd.showHomeInsert();
        assertNotNull(shownAd(43));
        // The last requested id belongs to the type at sort 2, so the no-fill id was not asked
        // again.
        assertEquals("5001005043", standin.Standin.requested.get(standin.Standin.requested.size() - 1));
    }
}
