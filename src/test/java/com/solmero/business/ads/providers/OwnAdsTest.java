/*
 * Runs the own ads, which are fetched from the local server through the /OwnAd request, through
 * MobAd and through what each kind of click does. The click actions are opening a web page,
 * downloading an app once, opening a market link, showing a detail dialog and showing the die
 * insert. The reward-video tests drive OwnRewardVideoActivity with ShadowMediaPlayer media info
 * registered for the cached video file. The cap tests seed OwnAdUserLimit rows in OwnAdDatabase,
 * then check through the adid field of the /OwnAd request that a capped id gives way to the next
 * one. The last test checks that a failing own ad is reported once at its position.
 */
package com.solmero.business.ads.providers;

import static com.solmero.host.ExampleHost.content;
import static com.solmero.host.ExampleHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.RelativeLayout;

import com.solmero.Ads.R;
import com.solmero.HostTest;
import com.solmero.analysis.utils.MD5Utils;
import com.solmero.business.ads.MobAd;
import com.solmero.business.ads.ownad.OwnAdDatabase;
import com.solmero.business.ads.ownad.OwnAdManager;
import com.solmero.business.ads.ownad.OwnRewardVideoActivity;
import com.solmero.business.ads.ownad.OwnWebActivity;
import com.solmero.business.ads.ownad.bean.OwnAdRecord;
import com.solmero.business.ads.ownad.bean.OwnAdUserLimit;
import com.solmero.business.utils.DownloadUtils;
import com.solmero.host.ExampleHost;
import com.solmero.host.MobAssist;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The own ads, fetched from the local server, through MobAd and the own-ad click actions. */
public class OwnAdsTest extends HostTest {

    /** An own ad of a type, with its two ad ids and the cap of the first. */
    private static String own(int type, String adid1, int cap, String adid2) {
        // Builds one position entry as JSON with sort 1; adid1 is capped at cap and adid2 at 50.
        // For example, own(29, "own_splash", 1, "own_banner") caps own_splash at one show.
        return "{\"adType\": " + type + ", \"appid\": \"own_game\", \"sort\": 1, \"adid1\": \"" + adid1 + "\", \"adid2\": \""
                + adid2 + "\", \"userTotalCount\": {\"adid1\": " + cap + ", \"adid2\": 50}}";
    }

    @Test
    public void splash() throws Exception {
        runsAsHomeSplash(29, "own_splash");
    }

    /** Shows the position-11 reward video and opens the page it starts, the game paused behind it. */
    private ActivityController<OwnRewardVideoActivity> rewardPage() throws Exception {
        // The activity start arrives asynchronously, so the test waits for it before taking the
        // intent and building the page from it; the game is paused as it would be behind a real
        // page.
        MobAd.showRewardVideo();
        assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExampleHost.setPaused(game, true);
        return Robolectric.buildActivity(OwnRewardVideoActivity.class, started).setup();
    }

    @Test
    public void insert() throws Exception {
        // The screen is portrait, so the portrait image is the one fetched.
        runsEndToEnd(30, 5, MobAd::showHomeInsert, "own_insert",
                ad -> assertFalse(server.received("/files/own_port.png").isEmpty()));
    }

    @Test
    public void banner() throws Exception {
        runsEndToEnd(31, 2, MobAd::showTimingBanner, "own_banner");
    }

    @Test
    public void rewardVideoPlaysTheCachedVideoThenPaysOut() throws Exception {
        useConfig(position(11, ad(32, 1, "own_reward")));
        // The cached file name is the MD5 of the video url plus .mp4, so the media info registered
        // here matches the file the page plays; the first MediaInfo argument is the duration, 1000
        // ms.
        String video = DownloadUtils.videoCachePath + File.separator
                + MD5Utils.getMd5Value(server.url("/files/own_video.mp4")) + ".mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<OwnRewardVideoActivity> page = rewardPage();
        View close = page.get().findViewById(R.id.own_reward_close);
        View cover = page.get().findViewById(R.id.own_reward_covery);
        View bottom = page.get().findViewById(R.id.own_reward_bottom_ly);
        // While the video plays, only the surface shows; the cover and bottom bar appear once the
        // close button turns visible at the end.
        assertTrue(idleUntil(() -> stages().contains("Pre")));
        assertFalse(cover.isShown() || bottom.isShown());
        assertTrue(page.get().findViewById(R.id.own_reward_surface).isShown());
        assertTrue(idleUntil(() -> close.getVisibility() == View.VISIBLE));
        assertTrue(cover.isShown());
        assertTrue(idleUntil(bottom::isShown));
        // The video was downloaded into the cache and is not empty.
        assertTrue(new File(video).length() > 0);
        // Closing after the end finishes the page and pays out with the position's id, own_reward.
        close.performClick();
        assertTrue(page.get().isFinishing());
        assertTrue(heard("onAdSuccess(11, \"own_reward\")"));
        page.pause().stop().destroy();
    }

    @Test
    public void rewardPageClosesWhenItsVideoFailsToPlayAndIsDestroyedSafelyWhilePaused() throws Exception {
        String video = DownloadUtils.videoCachePath + File.separator
                + MD5Utils.getMd5Value(server.url("/files/own_video.mp4")) + ".mp4";
        // A 10-second video with an error scheduled at 2 seconds; the first page is destroyed
        // before the error fires, and the second page meets it.
        ShadowMediaPlayer.MediaInfo breaks = new ShadowMediaPlayer.MediaInfo(10000, 0);
        breaks.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), breaks);
        // The players answer a call in a state that doesn't allow it as a device's do.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        useConfig(position(11, ad(32, 1, "own_reward")));
        // Paused while the video plays, then destroyed without a resume.
        ActivityController<OwnRewardVideoActivity> page = rewardPage();
        assertTrue(idleUntil(() -> stages().contains("Pre")));
        // Pause, stop and destroy without a resume must not throw, even with the player answering
        // out-of-state calls as a device would.
        page.pause().stop().destroy();
        ExampleHost.setPaused(game, false);

        // A fresh config lets a second reward page open, and its video error ends it with a
        // failure at position 11.
        useConfig(position(11, ad(32, 1, "own_reward")));
        ActivityController<OwnRewardVideoActivity> broken = rewardPage();
        assertTrue(heard("onAdFailed(11)"));
        assertTrue(broken.get().isFinishing());
    }

    @Test
    public void iconIsSizedFromItsPositionAndClosedByCloseIconAd() throws Exception {
        useConfig(position(20, ad(158, 1, "own_icon")));
        MobAd.showIconAd();
        View container = shownAd(158);
        View icon = container.findViewById(R.id.iconAd);
        // On a 1080-pixel-wide screen the icon is 1080 * 150 / 1000 = 162 wide, with a left margin
        // of 1080 * 20 / 1000 = 21, since integer division drops the .6.
        Point screen = new Point();
        host.getWindowManager().getDefaultDisplay().getSize(screen);
        RelativeLayout.LayoutParams size = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(screen.x * 150 / 1000, size.width);
        assertEquals(screen.x * 20 / 1000, size.leftMargin);
        MobAd.CloseIconAd();
        assertTrue(heard("onAdSuccess(20, \"\")"));
        assertTrue(idleUntil(() -> container.getParent() == null));
    }

    @Test
    public void clickOnALinkAdOpensItsPage() throws Exception {
        // The own_splash id on an insert is a link ad, so a click starts OwnWebActivity with the
        // page url in the "url" extra.
        useConfig(position(5, ad(30, 1, "own_splash")));
        MobAd.showHomeInsert();
        adControl(shownAd(30)).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OwnWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(server.url("/files/own_page.html"), started.getStringExtra("url"));
    }

    @Test
    public void clickOnADownloadAdDownloadsItsAppOnce() throws Exception {
        useConfig(position(5, ad(30, 1, "own_insert")));
        MobAd.showHomeInsert();
        adControl(shownAd(30)).performClick();
        // One click leaves exactly one record, kept both in the manager's map and in the database,
        // holding the app's package name.
        assertEquals(1, OwnAdManager.getInstance().getOwnAdRecordMap().size());
        OwnAdRecord record = OwnAdManager.getInstance().getOwnAdRecordMap().valueAt(0);
        assertEquals("com.solmero.othergame", record.getPkgName());
        assertEquals(1, OwnAdDatabase.getInstance().queryAllOwnAdRecord().size());
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.url("/files/own_game.apk"),
                shadowOf(shadowOf(downloads).getRequest(record.getId())).getUri().toString());
        // While the download runs, another click does not start it again.
        shadowOf(shadowOf(downloads).getRequest(record.getId())).setStatus(DownloadManager.STATUS_RUNNING);
        // The running status is read back through the manager's DownloadManagerPro, so
        // startDownload sees the download as in progress and adds no second request.
        assertEquals(DownloadManager.STATUS_RUNNING, OwnAdManager.getInstance().getDownloadManagerPro().getStatusById(record.getId()));
        OwnAdManager.getInstance().startDownload(record.getOwnAd());
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void clickOnADownloadAdWhoseLinkCannotBeDownloadedOpensTheLink() throws Exception {
        // own_market is a download ad whose link is a market url, so the click opens it with
        // ACTION_VIEW instead of downloading.
        useConfig(position(5, ad(30, 1, "own_market")));
        MobAd.showHomeInsert();
        adControl(shownAd(30)).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.solmero.othergame", started.getDataString());
    }

    @Test
    public void clickOnADetailAdShowsItsDetail() throws Exception {
        // A click on the detail ad opens a dialog, and its close button dismisses it.
        useConfig(position(2, ad(31, 1, "own_banner")));
        MobAd.showTimingBanner();
        adControl(shownAd(31)).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        detail.findViewById(R.id.own_detail_close).performClick();
        assertFalse(detail.isShowing());
    }

    @Test
    public void clickOnAnInsertAdShowsTheDieInsert() throws Exception {
        // Position 8 is configured so the click on the own_icon insert has a die insert to show.
        useConfig(position(5, ad(30, 1, "own_icon")), position(8, ad(27, 1, "887008027")));
        MobAd.showHomeInsert();
        adControl(shownAd(30)).performClick();
        assertNotNull(shownAd(27));
    }

    @Test
    public void splashShowsAreCountedAndACappedIdGivesWayToTheNext() throws Exception {
        // The seeded row caps own_splash at one show and records none yet, so the first open asks
        // for own_splash and the second asks for own_banner.
        OwnAdUserLimit seen = new OwnAdUserLimit();
        seen.setOwnAdId("own_splash");
        seen.setTotalCount(1);
        seen.setShowCount(0);
        OwnAdDatabase.getInstance().insertColumn(seen);
        useConfig(position(21, own(29, "own_splash", 1, "own_banner")));
        for (String expected : new String[]{"own_splash", "own_banner"}) {
            server.requests.clear();
            ActivityController<com.solmero.HomeSplashActivity> splash = openHomeSplash();
            assertTrue(idleUntil(() -> !content(splash.get()).isEmpty()));
            assertEquals(expected, server.received("/OwnAd").get(0).field("adid"));
            splash.pause().stop().destroy();
            ExampleHost.setPaused(game, false);
            timePasses(Duration.ofSeconds(15));
        }
        // The count stays at 1: the first open raised it to the cap, and the second open did not
        // count own_splash again.
        assertEquals(1, OwnAdDatabase.getInstance().getDataByOwnAdId("own_splash").getShowCount());
    }

    @Test
    public void bannerIconAndInsertGiveAnIdShownToItsCapWayToTheNext() throws Exception {
        Runnable[] shows = {MobAd::showTimingBanner, MobAd::showIconAd, MobAd::showHomeInsert};
        // Each row pairs the show method at the same index with the own ad type and the position
        // it uses.
        int[][] typeAndPosition = {{31, 2}, {158, 20}, {30, 5}};
        for (int i = 0; i < shows.length; i++) {
            // The row is seeded again every round, so own_banner starts each round already at its
            // cap of one show.
            OwnAdUserLimit seen = new OwnAdUserLimit();
            seen.setOwnAdId("own_banner");
            seen.setTotalCount(1);
            seen.setShowCount(1);
            OwnAdDatabase.getInstance().insertColumn(seen);
            useConfig(position(typeAndPosition[i][1], own(typeAndPosition[i][0], "own_banner", 1, "own_insert")));
            server.requests.clear();
            shows[i].run();
            assertTrue(idleUntil(() -> !server.received("/OwnAd").isEmpty()));
            assertEquals("own_insert", server.received("/OwnAd").get(0).field("adid"));
        }
    }

    @Test
    public void failedRequestMovesTheWaterfallOn() throws Exception {
        // The own ad's request fails, so the type 10 ad at sort 2 is shown; the first /OwnAd
        // request still carried the failing id.
        useConfig(position(5, ad(30, 1, "own_missing"), ad(10, 2, "gdt_insert")));
        MobAd.showHomeInsert();
        assertNotNull(shownAd(10));
        assertEquals("own_missing", server.received("/OwnAd").get(0).field("adid"));
    }

    @Test
    public void anOwnAdThatFailsLastIsHeardOnceAtItsPosition() throws Exception {
        // Four positions whose only ad is an own ad that fails: a missing ad at 7 and 20, a
        // garbled one at 5 and one without a video at 11.
        useConfig(position(7, ad(30, 1, "own_missing")), position(20, ad(158, 1, "own_missing")),
                position(5, ad(30, 1, "own_garbled")), position(11, ad(32, 1, "own_novideo")));
        MobAd.showOtherInsert();
        MobAd.showIconAd();
        MobAd.showHomeInsert();
        // The video's download fails: the server has no such video. The page then closes.
        ActivityController<OwnRewardVideoActivity> page = rewardPage();
        // The test waits for four callbacks, then settles so that a late duplicate would still
        // show up in the list.
        idleUntil(() -> MobAssist.received.size() >= 4);
        settle();
        assertTrue(page.get().isFinishing());
        List<String> heard = new ArrayList<>(MobAssist.received);
        // Callbacks arrive in no fixed order, so they are sorted; string order puts onAdFailed(20)
        // before onAdFailed(5).
        Collections.sort(heard);
        assertEquals(List.of("onAdFailed(11)", "onAdFailed(20)", "onAdFailed(5)", "onAdFailed(7)"), heard);
    }
}
