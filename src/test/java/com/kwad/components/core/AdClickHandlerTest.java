/*
 * Tests click handling on ad templates under Robolectric. Static hooks record what happens: the
 * landing page and video page proxies record launches, ReportHelper records reports, and a counter
 * and an observer record each click. The first test walks a plain, a deep-link and a video
 * template through handleClick and then checks listener removal. The second covers download ads,
 * the video page fallback and the legacy handleAdClick entry with a shared dispatcher.
 */
package com.kwad.components.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.kwad.components.core.adclick.AdClickHandler;
import com.kwad.components.core.adclick.ClickDispatcher;
import com.kwad.components.core.page.AdWebViewActivityProxy;
import com.kwad.components.core.page.AdWebViewVideoActivityProxy;
import com.kwad.components.core.webview.bridge.handler.AdClickNotifyHandler;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A click on a Kuaishou ad, routed to its page, its app or its download. */
@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<AdTemplate> observed = new ArrayList<>();
    /**
     * Records each template the handler announces, so the number of observer calls can be checked.
     */
    private final AdClickNotifyHandler.AdClickObserver observer = data -> observed.add(data.template);
    private int clicks;

    @Before
    public void fresh() {
        // The recorders are static, so they are cleared before each test to keep the tests apart.
        AdWebViewActivityProxy.launches.clear();
        AdWebViewVideoActivityProxy.launches.clear();
        AdWebViewVideoActivityProxy.showingAdWebViewVideoActivity = false;
        ReportHelper.reports.clear();
    }

    private AdClickHandler.ClickParams click(AdTemplate ad) {
        // Every click's listener adds one to clicks, so the count checks that each handled click
        // reached it.
        return new AdClickHandler.ClickParams(context).setAdTemplate(ad).setClickListener(() -> clicks++);
    }

    @Test
    public void clicksOpenTheLandingPageTheAppOrTheVideoPageAndTellTheObservers() {
        AdClickHandler.addListener(observer);
        AdTemplate page = new AdTemplate();
        // A template with nothing set returns 0, launches the landing page once and is marked
        // converted.
        assertEquals(0, AdClickHandler.handleClick(click(page)));
        assertEquals("[0]", AdWebViewActivityProxy.launches.toString());
        assertTrue(page.converted);

        AdTemplate app = new AdTemplate();
        app.adInfo.deepLinkUrl = "solmero://game";
        ComponentName game = new ComponentName("com.game", "com.game.Main");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addDataScheme("solmero");
        links.addCategory(Intent.CATEGORY_DEFAULT);
        // The package manager learns of an activity that handles the deep link's scheme, so the
        // link resolves and opens that activity instead of the landing page.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(game, links);
        AdClickHandler.handleClick(click(app));
        // The deep link is reported once, and the started intent carries its URI.
        assertEquals("[deeplink:0]", ReportHelper.reports.toString());
        assertEquals(Uri.parse(app.adInfo.deepLinkUrl),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        AdTemplate video = new AdTemplate();
        video.adInfo.adType = 1;
        video.adInfo.videoUrl = "http://localhost/video.mp4";
        video.adInfo.showVideoPage = true;
        // With a video URL and showVideoPage set, the video page proxy receives the template
        // itself.
        AdClickHandler.handleClick(click(video));
        assertSame(video, AdWebViewVideoActivityProxy.launches.get(0));

        // Three handled clicks, and both the listener and the observer saw all three.
        assertEquals(3, clicks);
        assertEquals(3, observed.size());
        AdClickHandler.removeListener(observer);
        // After removeListener the observer hears nothing, so its count stays at 3.
        AdClickHandler.handleClick(click(new AdTemplate()));
        assertEquals(3, observed.size());
    }

    @Test
    public void downloadClicksGoToTheDispatcherOrToTheVideoPageWhenThereIsNone() {
        AdTemplate ad = new AdTemplate();
        ad.adInfo.downloadAd = true;
        // A download ad with no video page goes to the dispatcher, which reports downloading.
        assertEquals(ClickDispatcher.STATUS_DOWNLOADING, AdClickHandler.handleClick(click(ad)));

        AdTemplate withVideo = new AdTemplate();
        withVideo.adInfo.downloadAd = true;
        withVideo.adInfo.showVideoPage = true;
        withVideo.adInfo.videoUrl = "http://localhost/video.mp4";
        // With a video page and web-view downloads allowed, the click opens the video page and
        // returns 0.
        assertEquals(0, AdClickHandler.handleClick(click(withVideo).setWebViewDownloadAllowed(true)));
        assertSame(withVideo, AdWebViewVideoActivityProxy.launches.get(0));

        // The legacy entry tells its listener of a click that starts the download, not of one
        // that pauses it.
        AdTemplate legacy = new AdTemplate();
        legacy.adInfo.downloadAd = true;
        // The same dispatcher is passed to both calls, so the second call sees the download that
        // the first one started.
        ClickDispatcher dispatcher = new ClickDispatcher(legacy);
        // Reset, since the clicks above already counted.
        clicks = 0;
        assertEquals(ClickDispatcher.STATUS_DOWNLOADING,
                AdClickHandler.handleAdClick(context, legacy, () -> clicks++, dispatcher, true, false, false));
        assertEquals(ClickDispatcher.STATUS_PAUSED,
                AdClickHandler.handleAdClick(context, legacy, () -> clicks++, dispatcher, true, false, false));
        assertEquals(1, clicks);
    }
}
