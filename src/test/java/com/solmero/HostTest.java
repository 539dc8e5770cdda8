package com.solmero;

import static com.solmero.host.ExampleHost.closeControl;
import static com.solmero.host.ExampleHost.content;
import static com.solmero.host.ExampleHost.dialog;
import static com.solmero.host.ExampleHost.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.solmero.business.ads.AggAd;
import com.solmero.business.ads.MobAd;
import com.solmero.business.ads.info.AdConfig;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.host.ExampleHost;
import com.solmero.host.HostActivity;
import com.solmero.host.MobAssist;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import standin.LocalServer;

/**
 * The game as the example host runs it: the local server, the host activity that starts the SDK
 * (its splash closed), and helpers to configure positions and to find, close and hear ads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    protected static LocalServer server;
    protected ActivityController<HostActivity> game;
    protected HostActivity host;

    @Before
    public void startGame() throws Exception {
        if (server == null) {
            server = ExampleHost.startServer();
        }
        ExampleHost.pointAt(server);
        resetMobAd();
        MobAssist.received.clear();
        game = Robolectric.buildActivity(HostActivity.class).setup();
        host = game.get();
        assertTrue(idleUntil(() -> !content(host).isEmpty()));
        closeControl(content(host).get(0)).performClick();
        assertTrue(heard("onAdSuccess(1, \"\")"));
        MobAssist.received.clear();
        server.requests.clear();
    }

    /** MobAd keeps its positions and throttles in statics, which outlive a test. */
    private static void resetMobAd() throws Exception {
        MobAd.isInited = false;
        MobAd.HomeSplash = false;
        for (Field field : MobAd.class.getFields()) {
            if (field.getType() == AggAd.class) {
                field.set(null, null);
            }
        }
        for (Field field : MobAd.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getName().equals("lastRequestAdTimeMap")) {
                ((Map<?, ?>) field.get(null)).clear();
            } else if (field.getName().startsWith("last") && field.getType() == long.class) {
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
        for (Field field : MobAd.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getName().equals("lastRequestAdTimeMap")) {
                ((Map<Integer, Long>) field.get(null)).replaceAll((position, time) -> time - duration.toMillis());
            } else if (field.getName().startsWith("last") && field.getType() == long.class) {
                field.setLong(null, field.getLong(null) - duration.toMillis());
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Builds the positions anew from a config of positions made with position(). */
    protected static void useConfig(String... positions) throws Exception {
        SDKGlobal.allAds = new Gson().fromJson("{\"allAds\": {" + String.join(",", positions) + "}}", AdConfig.class);
        resetMobAd();
        MobAd.init();
    }

    /** A position with its waterfall, its frequency 3 and icon sizes; ads made with ad(). */
    protected static String position(int position, String... ads) {
        return "\"" + position + "\": {\"headAdCount\": 1, \"endAdCount\": 1, \"frequency\": 3, \"intervalTime\": 15,"
                + " \"iconAdWidth\": 150, \"iconAdHeight\": 90, \"iconAdLeftMargin\": 20, \"iconAdBottomMargin\": 300,"
                + " \"ads\": [" + String.join(",", ads) + "]}";
    }

    /** A provider of a waterfall: its type, sort order and up to three ad ids. */
    protected static String ad(int type, int sort, String... adids) {
        StringBuilder ad = new StringBuilder("{\"adType\": " + type + ", \"appid\": \"" + type + "01\", \"sort\": " + sort
                + ", \"balanceCount\": 2, \"userTotalCount\": {\"adid1\": 50, \"adid2\": 50, \"adid3\": 50}");
        for (int i = 0; i < adids.length; i++) {
            ad.append(", \"adid").append(i + 1).append("\": \"").append(adids[i]).append("\"");
        }
        return ad.append("}").toString();
    }

    /** Lets the SDK's requests and posted tasks run for half a second. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            idleUntil(() -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** True once MobAssist heard this. */
    protected static boolean heard(String event) {
        return idleUntil(() -> MobAssist.received.contains(event));
    }

    /** The ad of this type on the game's content, once it is there; null if it never comes. */
    protected View shownOnContent(int adType) {
        View[] shown = new View[1];
        idleUntil(() -> {
            for (View view : content(host)) {
                if (Integer.valueOf(adType).equals(view.getTag())) {
                    shown[0] = view;
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    /** The full-screen ad, once it shows; null if it never does. */
    protected static Dialog shownFullScreen() {
        idleUntil(() -> dialog() != null);
        return dialog();
    }

    /** Taps the close control of the ad. */
    protected static void close(View ad) {
        closeControl(ad).performClick();
    }
}
