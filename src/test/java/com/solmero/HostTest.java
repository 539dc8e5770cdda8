/*
 * Base class for the tests that drive the game through the example host. Before each test it
 * starts the one shared local server, points the host at it and relaunches the game, so every test
 * begins with the SDK started and its splash closed. A relaunch drops the SDK's singletons and
 * MobAd's statics by reflection, because they would otherwise carry state from one test to the
 * next in the same JVM. Subclasses build positions as JSON with position() and ad() and load them
 * with useConfig(). They then watch ads through the content views, the dialog, the TalkingData
 * events and what MobAssist received. runsEndToEnd and runsAsHomeSplash chain these steps into a
 * show, close and click cycle for one ad type.
 */
package com.solmero;

import static com.solmero.host.ExampleHost.closeControl;
import static com.solmero.host.ExampleHost.content;
import static com.solmero.host.ExampleHost.dialog;
import static com.solmero.host.ExampleHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.solmero.analysis.MobAnalysisManager;
import com.solmero.analysis.db.MobStatDBManager;
import com.solmero.analysis.gamelife.GameLifeBusiness;
import com.solmero.analysis.kit.network.HttpClient;
import com.solmero.analysis.kit.thread.ThreadManager;
import com.solmero.analysis.utils.SPUtils;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.solmero.business.ads.AggAd;
import com.solmero.business.ads.MobAd;
import com.solmero.business.ads.info.AdConfig;
import com.solmero.business.ads.ownad.OwnAdDatabase;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.PermissionUtils;
import com.solmero.host.ExampleHost;
import com.solmero.host.HostActivity;
import com.solmero.host.MobAssist;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import standin.LocalServer;
import standin.Standin;

/**
 * The game as the example host runs it: the local server, the host activity that starts the SDK
 * (its splash closed), and helpers to configure positions and to find, close and hear ads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    /**
     * Static, so the server starts once and serves every test in the JVM; it is null only before
     * the first test.
     */
    protected static LocalServer server;
    /**
     * The controller of the current game; launch() pauses and stops the earlier one before it
     * builds a new one.
     */
    protected ActivityController<HostActivity> game;
    protected HostActivity host;

    @Before
    public void startGame() throws Exception {
        // The server is ready and pointed at before launch(), because the SDK starts during launch
        // and sends its first requests there.
        if (server == null) {
            server = ExampleHost.startServer();
        }
        ExampleHost.pointAt(server);
        // The requests are cleared before the launch, so the start's own posts stay readable by
        // tests such as AnalysisTest.
        server.requests.clear();
        launch();
        // The TalkingData events and network requests are cleared after the launch, so a test sees
        // only what its own steps caused.
        TalkingDataSDK.events.clear();
        Standin.requested.clear();
    }

    /**
     * Launches the game as a new process on the app's data, the earlier one left in the
     * background: the SDK's singletons are dropped, the host activity starts the SDK and its
     * splash is closed.
     */
    protected void launch() throws Exception {
        // The earlier game's database tasks end first, while its database is still there.
        ThreadManager.DBHandler((Callable<Object>) () -> null);
        // The earlier game is paused and stopped but never destroyed, as a process left in the
        // background would be; a destroy posts the session's end, as AnalysisTest shows.
        if (game != null) {
            ExampleHost.setPaused(game, true);
            game.stop();
        }
        // The statics are dropped after the old game stopped and before the new activity is built,
        // so the new SDK start creates them afresh.
        resetMobAd();
        setStatic(OwnAdDatabase.class, "mInstance", null);
        setStatic(MobAnalysisManager.class, "isInit", false);
        setStatic(MobStatDBManager.class, "mInstance", null);
        setStatic(MobStatDBManager.class, "isInit", false);
        setStatic(GameLifeBusiness.class, "mInstance", null);
        setStatic(GameLifeBusiness.class, "isInit", false);
        setStatic(SPUtils.class, "instance", null);
        setStatic(HttpClient.class, "mClient", null);
        setStatic(PermissionUtils.class, "instance", null);
        MobAssist.received.clear();
        // setup() takes the activity through create, start and resume, and the host activity
        // starts the SDK along the way.
        game = Robolectric.buildActivity(HostActivity.class).setup();
        host = game.get();
        // The splash is expected as the first view on the content; closing it must reach MobAssist
        // as onAdSuccess for position 1 with an empty id.
        assertTrue(idleUntil(() -> !content(host).isEmpty()));
        closeControl(content(host).get(0)).performClick();
        assertTrue(heard("onAdSuccess(1, \"\")"));
        // Cleared so that heard() in a test matches only events from that test's own steps.
        MobAssist.received.clear();
    }

    /**
     * Sets a field regardless of its access; the null owner means it only works for static fields.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A field's value, read past its access; owner is null for a static field. */
    protected static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** MobAd keeps its positions and throttles in statics, which outlive a test. */
    private static void resetMobAd() throws Exception {
        MobAd.isInited = false;
        MobAd.HomeSplash = false;
        // getFields lists only public fields, inherited ones included; every AggAd among them is
        // set to null so MobAd.init() builds the positions from the current config.
        for (Field field : MobAd.class.getFields()) {
            if (field.getType() == AggAd.class) {
                field.set(null, null);
            }
        }
        // getDeclaredFields includes private fields, hence setAccessible before each one is read
        // or written.
        for (Field field : MobAd.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getName().equals("lastRequestAdTimeMap")) {
                ((Map<?, ?>) field.get(null)).clear();
            } else if (field.getName().startsWith("last") && field.getType() == long.class) {
                // Every long field whose name starts with "last" is zeroed, as on a fresh start,
                // whatever throttle it holds.
                field.setLong(null, 0);
            } else if (field.getName().equals("onResumeAd")) {
                field.setBoolean(null, false);
            }
        }
    }

    /**
     * Lets time pass for the game: the main thread's clock, and MobAd's throttles, which read the
     * wall clock.
     */
    @SuppressWarnings("unchecked")
    protected static void timePasses(Duration duration) throws Exception {
        // This picks the same fields as resetMobAd; moving each stored time back looks to MobAd
        // like the clock moving forward. For example, with a 15 s duration, a time t becomes t −
        // 15000, so now − last grows by 15000 ms.
        for (Field field : MobAd.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getName().equals("lastRequestAdTimeMap")) {
                ((Map<Integer, Long>) field.get(null)).replaceAll((position, time) -> time - duration.toMillis());
            } else if (field.getName().startsWith("last") && field.getType() == long.class) {
                field.setLong(null, field.getLong(null) - duration.toMillis());
            }
        }
        // The main looper then runs whatever was posted to it during that span.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Builds the positions anew from a config of positions made with position(). */
    protected static void useConfig(String... positions) throws Exception {
        // The positions are joined inside an allAds object, so useConfig(position(5, ...)) parses
        // {"allAds": {"5": {...}}} into AdConfig.
        SDKGlobal.allAds = new Gson().fromJson("{\"allAds\": {" + String.join(",", positions) + "}}", AdConfig.class);
        // The reset comes before init, so init keeps no AggAd or throttle from an earlier config.
        resetMobAd();
        MobAd.init();
    }

    /** A position with its waterfall, its frequency 3 and icon sizes; ads made with ad(). */
    protected static String position(int position, String... ads) {
        // Every position gets the same counts, frequency, intervalTime 15 and icon geometry; only
        // its number, which becomes the JSON key, and its waterfall vary.
        return "\"" + position + "\": {\"headAdCount\": 1, \"endAdCount\": 1, \"frequency\": 3, \"intervalTime\": 15,"
                + " \"iconAdWidth\": 150, \"iconAdHeight\": 90, \"iconAdLeftMargin\": 20, \"iconAdBottomMargin\": 300,"
                + " \"ads\": [" + String.join(",", ads) + "]}";
    }

    /** A provider of a waterfall: its type, sort order and up to three ad ids. */
    protected static String ad(int type, int sort, String... adids) {
        // The appid is the type followed by "01", so type 27 gives "2701"; each of adid1 to adid3
        // gets a total count of 50.
        StringBuilder ad = new StringBuilder("{\"adType\": " + type + ", \"appid\": \"" + type + "01\", \"sort\": " + sort
                + ", \"balanceCount\": 2, \"userTotalCount\": {\"adid1\": 50, \"adid2\": 50, \"adid3\": 50}");
        // The ids fill adid1, adid2 and so on in argument order.
        for (int i = 0; i < adids.length; i++) {
            ad.append(", \"adid").append(i + 1).append("\": \"").append(adids[i]).append("\"");
        }
        return ad.append("}").toString();
    }

    /** Lets the SDK's requests and posted tasks run for half a second. */
    protected static void settle() {
        // The 25 rounds of 20 ms sleep make about half a second. Each round calls idleUntil with a
        // condition that already holds, and the sleep gives other threads time to post more work.
        for (int i = 0; i < 25; i++) {
            idleUntil(() -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The ad id first asked for: of an ad network, or else of the own-ad server. */
    protected static String requestedId() {
        // When no ad network request was recorded, the id comes from the adid field of the first
        // /OwnAd request; that get(0) throws if the server received none.
        return Standin.requested.isEmpty() ? server.received("/OwnAd").get(0).field("adid") : Standin.requested.get(0);
    }

    /** True once MobAssist heard this. */
    protected static boolean heard(String event) {
        // Events are matched as whole strings, for example onAdSuccess(1, "").
        return idleUntil(() -> MobAssist.received.contains(event));
    }

    /** The ad of this type on the game's content now, or null. */
    protected View adOnContent(int adType) {
        for (View view : content(host)) {
            // Ad views carry their type as an Integer tag; a view with no tag, or a tag of another
            // type, never matches.
            if (Integer.valueOf(adType).equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }

    /** The full-screen ad, once it shows; null if it never does. */
    protected static Dialog shownFullScreen() {
        // The result of idleUntil is ignored; dialog() is read once more, so the answer is null
        // when no dialog showed.
        idleUntil(() -> dialog() != null);
        return dialog();
    }

    /** Taps the close control of the ad. */
    protected static void close(View ad) {
        closeControl(ad).performClick();
    }

    /** The ad itself, to tap: the innermost first view that takes taps and does not close it. */
    protected static View adControl(View root) {
        return adControl(root, closeControl(root));
    }

    /**
     * The search is depth first and looks at children before the view itself, so the innermost
     * clickable view wins; the close control's whole subtree is skipped.
     */
    private static View adControl(View view, View close) {
        if (view == close) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = adControl(group.getChildAt(i), close);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.hasOnClickListeners() ? view : null;
    }

    /** True when an image of the view, or of a view in it, is this drawable. */
    protected static boolean showsImage(View view, int drawable) {
        // Drawables are matched by their constant state, which drawables loaded from the same
        // resource share.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && ((ImageView) view).getDrawable().getConstantState()
                == view.getResources().getDrawable(drawable, null).getConstantState()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsImage(((ViewGroup) view).getChildAt(i), drawable)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The stages of the ad events, as TalkingData got them: Req, Pre, Click, Close or Fail. */
    protected static List<String> stages() {
        List<String> stages = new ArrayList<>();
        // The list is walked while holding its own lock, so events added under that lock cannot
        // change it mid-walk.
        synchronized (TalkingDataSDK.events) {
            for (TalkingDataSDK.Event event : TalkingDataSDK.events) {
                for (Map.Entry<String, Object> param : event.params.entrySet()) {
                    // Only params whose key has this prefix hold a stage, and one event may add
                    // more than one stage.
                    if (param.getKey().startsWith("总体")) {
                        stages.add(String.valueOf(param.getValue()));
                    }
                }
            }
        }
        return stages;
    }

    /** The ad of this type on the game's content, or else full screen, once it shows. */
    protected View shownAd(int adType) {
        // The one-element array lets the lambda hand out the last view it found.
        View[] shown = new View[1];
        idleUntil(() -> {
            // A dialog wins: while one is up its decor view is returned, even if a view of the
            // type is also on the content.
            shown[0] = dialog() != null ? dialog().getWindow().getDecorView() : adOnContent(adType);
            return shown[0] != null;
        });
        return shown[0];
    }

    /**
     * Runs one ad type at a position through its MobAd method, with the id "portrait/landscape":
     * the network is asked for the portrait part, the ad shows and its close reaches MobAssist
     * (with the id at position 11); shown again, a tap on it is its click.
     */
    protected void runsEndToEnd(int type, int position, Runnable show, String portrait) throws Exception {
        runsEndToEnd(type, position, show, portrait, ad -> { });
    }

    /** As above, with a check of the ad while it is on show. */
    protected void runsEndToEnd(int type, int position, Runnable show, String portrait, Consumer<View> whileShown)
            throws Exception {
        // With portrait "123" the id is "123/1230", and the network is expected to be asked for
        // "123".
        String adId = portrait + "/" + portrait + "0";
        useConfig(position(position, ad(type, 1, adId)));
        // These lists are cleared after useConfig, so only the show's own requests and events
        // count.
        Standin.requested.clear();
        TalkingDataSDK.events.clear();
        server.requests.clear();
        show.run();
        View ad = shownAd(type);
        assertNotNull("type " + type + " shows", ad);
        // A Pre stage means TalkingData got the show.
        assertTrue("type " + type + " shown", idleUntil(() -> stages().contains("Pre")));
        assertEquals(portrait, requestedId());
        whileShown.accept(ad);
        close(ad);
        // Only position 11 passes the ad id with the close; every other position passes an empty
        // string.
        assertTrue("type " + type + " closed", heard("onAdSuccess(" + position + ", \"" + (position == 11 ? adId : "") + "\")"));
        assertTrue(stages().contains("Close"));

        // useConfig runs again to reset the positions and throttles, so the first show cannot hold
        // back the second.
        useConfig(position(position, ad(type, 1, adId)));
        show.run();
        View again = shownAd(type);
        // The check waits until the shown ad holds a tappable view outside its close control.
        assertTrue("type " + type + " shown again", idleUntil(() -> again != null && adControl(again) != null));
        adControl(again).performClick();
        assertTrue("type " + type + " clicked", idleUntil(() -> stages().contains("Click")));
    }

    /** Shows the home ad and opens the home splash that it starts, with the game paused behind it. */
    protected ActivityController<HomeSplashActivity> openHomeSplash() throws Exception {
        MobAd.showHomeAd();
        // Robolectric records the started activity instead of running it, so its intent is taken
        // here and the splash is built by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExampleHost.setPaused(game, true);
        return Robolectric.buildActivity(HomeSplashActivity.class, started).setup();
    }

    /**
     * Runs a splash type on the home splash screen, as runsEndToEnd does: the screen finishes
     * when the ad is closed.
     */
    protected void runsAsHomeSplash(int type, String portrait) throws Exception {
        useConfig(position(21, ad(type, 1, portrait + "/" + portrait + "0")));
        // Round 0 closes the splash and round 1 taps it, each on a fresh screen; 15 s pass between
        // rounds, matching the intervalTime of 15 set by position().
        for (int round = 0; round < 2; round++) {
            Standin.requested.clear();
            TalkingDataSDK.events.clear();
            server.requests.clear();
            ActivityController<HomeSplashActivity> splash = openHomeSplash();
            assertTrue("type " + type + " shows", idleUntil(() -> stages().contains("Pre")));
            assertEquals(portrait, requestedId());
            View ad = content(splash.get()).get(0);
            if (round == 0) {
                close(ad);
                assertTrue(idleUntil(() -> splash.get().isFinishing()));
                assertTrue(heard("onAdSuccess(21, \"\")"));
            } else {
                assertTrue(idleUntil(() -> adControl(ad) != null));
                adControl(ad).performClick();
                assertTrue(idleUntil(() -> stages().contains("Click")));
            }
            // Each round tears down the splash and resumes the game, so the next openHomeSplash
            // starts from the game as the first one did.
            splash.pause().stop().destroy();
            ExampleHost.setPaused(game, false);
            timePasses(Duration.ofSeconds(15));
        }
    }
}
