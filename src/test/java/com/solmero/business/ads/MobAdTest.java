/*
 * Drives the static MobAd entry points through the HostTest harness and checks three things: what
 * the host hears through MobAssist.received, which paths the local server received, and which ad
 * view lands on the content. Tests that need a particular waterfall first replace the position
 * config with useConfig, then call a show or close method and assert on heard, server.received,
 * shownAd and adOnContent. Rules that depend on time, such as the thirty-second interval and the
 * splash countdown, are driven by timePasses. settle drains pending work before an assertion that
 * something did not happen. SDKGlobal, MobAd and MobAssist.received are static and shared, so
 * lists are cleared before anything is counted in them.
 */
package com.solmero.business.ads;

import static com.solmero.host.ExampleHost.content;
import static com.solmero.host.ExampleHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solmero.HomeSplashActivity;
import com.solmero.HostTest;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.HttpUtils;
import com.solmero.business.utils.OaidUtils;
import com.solmero.host.ExampleHost;
import com.solmero.host.MobAssist;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

public class MobAdTest extends HostTest {

    @Test
    public void startFillsTheGlobalsBuildsThePositionsAndEndsTheSplashOnTheHost() {
        // Start has already run for this test, so these assertions only read the globals it filled
        // in.
        assertEquals("com.solmero.Ads", SDKGlobal.PackageName);
        assertEquals("solmero", SDKGlobal.MobSDK_Channel);
        assertEquals("1", SDKGlobal.MobSDK_Version);
        assertEquals("1.0", SDKGlobal.AppVersionName);
        assertNotNull(OaidUtils.Oaid);
        assertEquals(21, SDKGlobal.allAds.getAllAds().size());
        assertNotNull(MobAd.RewardVideo);
        // HomeSplash being true, together with the game text on the content, shows the launch
        // splash ended through the host's callback.
        assertTrue(MobAd.HomeSplash);
        // The splash was closed before the test: the host's callback put up the game.
        assertEquals("the game", ((TextView) content(host).get(0)).getText().toString());
    }

    @Test
    public void everyShowMethodShowsItsOwnPositionAndHearsItsClose() {
        // LinkedHashMap keeps insertion order, so positions run from 2 upward and a failure names
        // the lowest broken one; each key is the position the method beside it must show.
        Map<Integer, Runnable> shows = new LinkedHashMap<>();
        shows.put(2, MobAd::showTimingBanner);
        shows.put(3, MobAd::showTimingInsert);
        shows.put(4, MobAd::showSecondInsert);
        shows.put(5, MobAd::showHomeInsert);
        shows.put(6, MobAd::showExitInsert);
        shows.put(7, MobAd::showOtherInsert);
        shows.put(8, MobAd::showDieInsert);
        shows.put(9, MobAd::showLevelEndInsert);
        shows.put(10, MobAd::showLoadingInert);
        shows.put(11, MobAd::showRewardVideo);
        shows.put(12, MobAd::showOtherRewardVideo);
        shows.put(13, MobAd::showDieRewardVideo);
        shows.put(14, MobAd::showLevelEndRewardVideo);
        shows.put(15, MobAd::showChestRewardVideo);
        shows.put(16, MobAd::showWheelRewardVideo);
        shows.put(17, MobAd::showOfflineRewardVideo);
        shows.put(18, MobAd::showFullVideo);
        shows.put(19, MobAd::showOtherFullVideo);
        shows.put(20, MobAd::showIconAd);
        for (Map.Entry<Integer, Runnable> show : shows.entrySet()) {
            int position = show.getKey();
            ExampleHost.show(host, "position " + position, show.getValue());
            // Only the rewarded video of position 11 hands its ad id on.
            String adId = position == 11 ? "887011024" : "";
            assertTrue("position " + position, heard("onAdSuccess(" + position + ", \"" + adId + "\")"));
        }
    }

    @Test
    public void waterfallTriesTheNextAdIdThenTheNextProviderInSortOrder() throws Exception {
        // The config holds type 17 at sort 3, type 27 at sort 1 with two no-fill ids, and type 10
        // at sort 2. Type 27 is tried with both ids, then type 10 fills, so type 17 is never
        // reached.
        useConfig(position(5, ad(17, 3, "30050017"), ad(27, 1, "nofill1", "nofill2"), ad(10, 2, "30050010")));
        MobAd.showHomeInsert();
        assertNotNull(shownAd(10));
        assertNull(adOnContent(17));
        // Each failed ad id sends one error report, so the two no-fill ids of type 27 give exactly
        // two.
        assertEquals(2, server.received("/ErrorInfo").size());
        // The host hears nothing while the insert is still on show.
        assertTrue(MobAssist.received.isEmpty());
    }

    @Test
    public void positionFailsWhenEveryProviderFailsAndWhenItIsNotConfigured() throws Exception {
        // Both providers at position 5 fail, so position 5 fails as a whole; position 7 is absent
        // from this config, so showOtherInsert fails too.
        useConfig(position(5, ad(27, 1, "nofill"), ad(10, 2, "nofill")));
        MobAd.showHomeInsert();
        assertTrue(heard("onAdFailed(5)"));
        MobAd.showOtherInsert();
        assertTrue(heard("onAdFailed(7)"));
        // Exactly two callbacks means each failed show is reported once, not once per provider.
        assertEquals(2, MobAssist.received.size());
    }

    @Test
    public void showFailsWhenTheProbeFailsAndWithinTheInterval() {
        // With the probe pointed at a failing path, the show fails before any provider is asked.
        SDKGlobal.URL_PROBE = server.url("/down");
        MobAd.showRewardVideo();
        assertTrue(heard("onAdFailed(11)"));
        ExampleHost.pointAt(server);
        MobAssist.received.clear();
        server.requests.clear();
        // This call comes straight after the first, inside the interval, so it fails without
        // probing; the empty /probe list proves no network check ran.
        MobAd.showRewardVideo();
        assertTrue(heard("onAdFailed(11)"));
        assertTrue(server.received("/probe").isEmpty());
    }

    @Test
    public void timingBannerWaitsThirtySecondsThenReplacesTheShownOne() throws Exception {
        // Cleared so that the probe count below covers only this test's calls.
        server.requests.clear();
        MobAd.showTimingBanner();
        View first = shownAd(36);
        assertNotNull(first);
        // A second call inside thirty seconds is held, not run: one probe in total and nothing
        // heard yet.
        MobAd.showTimingBanner();
        settle();
        assertTrue(server.received("/probe").size() == 1 && MobAssist.received.isEmpty());
        // Once the interval passes, the held refresh runs by itself with no further call, reports
        // success at position 2 and swaps the first banner for a new one.
        timePasses(Duration.ofSeconds(30));
        assertTrue(heard("onAdSuccess(2, \"\")"));
        assertTrue(idleUntil(() -> first.getParent() == null && adOnContent(36) != null));
    }

    @Test
    public void closeMethodsCloseTheirPositionsAd() {
        // Each close method ends only its own position's ad and reports success for that position.
        // Types 36, 128 and 158 are what the default config puts at positions 2, 7 and 20.
        MobAd.showTimingBanner();
        View banner = shownAd(36);
        MobAd.CloseTimingBanner();
        assertTrue(heard("onAdSuccess(2, \"\")"));
        MobAd.showOtherInsert();
        View insert = shownAd(128);
        MobAd.CloseOtherInsert();
        assertTrue(heard("onAdSuccess(7, \"\")"));
        MobAd.showIconAd();
        View icon = shownAd(158);
        MobAd.CloseIconAd();
        assertTrue(heard("onAdSuccess(20, \"\")"));
        assertTrue(idleUntil(() -> banner.getParent() == null && insert.getParent() == null && icon.getParent() == null));
    }

    @Test
    public void homeAdOpensTheHomeSplashThatFinishesWhenTheAdEndsOrElseTheHomeInsert() throws Exception {
        // With a position 21 in the config, showHomeAd starts HomeSplashActivity instead of
        // showing an insert.
        MobAd.showHomeAd();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeSplashActivity.class.getName(), started.getComponent().getClassName());
        // The game is paused, as Android would pause it when the splash covers it.
        ExampleHost.setPaused(game, true);
        ActivityController<HomeSplashActivity> splash = Robolectric.buildActivity(HomeSplashActivity.class, started).setup();
        assertTrue(idleUntil(() -> !content(splash.get()).isEmpty()));
        assertFalse(splash.get().isFinishing());
        // Closing the ad finishes the splash and reports success at position 21, not at the
        // insert's position 5.
        close(content(splash.get()).get(0));
        assertTrue(idleUntil(() -> splash.get().isFinishing()));
        assertTrue(heard("onAdSuccess(21, \"\")"));
        // Tear-down and resume leave a running game for the second half.
        splash.pause().stop().destroy();
        ExampleHost.setPaused(game, false);

        // This config has no position 21, so showHomeAd falls back to the home insert and starts
        // no activity.
        useConfig(position(5, ad(27, 1, "30050027")));
        MobAd.showHomeAd();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull(shownAd(27));
        // Opened without a position 21, the home splash has nothing to show and closes.
        assertTrue(Robolectric.buildActivity(HomeSplashActivity.class, started).setup().get().isFinishing());
    }

    @Test
    public void theSplashEndsOnceWhenSkippedClickedOrLeftToRunOut() throws Exception {
        // Round 0 skips the splash, round 1 clicks it, and round 2 leaves it alone; every round
        // must end the splash exactly once.
        for (int round = 0; round < 3; round++) {
            List<Boolean> ends = new ArrayList<>();
            SDKGlobal.splashAdCallBack = (clicked, otherType) -> ends.add(clicked);
            useConfig(position(1, ad(29, 1, "own_splash")));
            // The splash of position 1 is run by handing MobAd.Splash to HttpUtils.isNetWork.
            HttpUtils.isNetWork(MobAd.Splash);
            View splash = shownAd(29);
            if (round == 0) {
                close(splash);
            } else if (round == 1) {
                adControl(splash).performClick();
            }
            // The countdown and the timeout run out.
            timePasses(Duration.ofSeconds(10));
            // The list must hold one entry, true only in the click round; a second end fired by
            // the countdown or the timeout would make it two long.
            assertEquals("round " + round, List.of(round == 1), ends);
            launch();
        }
    }

    @Test
    public void activityOnResumeAlternatesHomeInsertAndTimingBannerEveryThirtySeconds() throws Exception {
        server.requests.clear();
        MobAd.ActivityOnResume();
        close(shownAd(30));
        assertTrue(heard("onAdSuccess(5, \"\")"));
        MobAd.ActivityOnResume();
        settle();
        // The one probe belongs to the first call, so the second call stopped before probing.
        assertEquals(1, server.received("/probe").size());
        timePasses(Duration.ofSeconds(30));
        MobAd.ActivityOnResume();
        assertNotNull(shownAd(36));
        timePasses(Duration.ofSeconds(30));
        MobAd.ActivityOnResume();
        assertNotNull(shownAd(30));
    }

    @Test
    public void infoMethodsReadTheConfig() throws Exception {
        // The default config is valid and reads 1 for position 2.
        assertTrue(MobAd.isAdVaild());
        assertEquals(1, MobAd.getFrequencyByPositionAdType(2));
        assertTrue(MobAd.getCurrentSDKVersion().contains("SDKVersion:1"));
        useConfig(position(5, ad(27, 1, "30050027")));
        assertEquals(3, MobAd.getFrequencyByPositionAdType(5));
        // Position 2 is absent from this config and still reads 1.
        assertEquals(1, MobAd.getFrequencyByPositionAdType(2));
        // A config with no positions makes isAdVaild false.
        useConfig();
        assertFalse(MobAd.isAdVaild());
    }
}
