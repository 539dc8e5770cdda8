/*
 * Drives the SDK end to end inside Robolectric. startServer redirects the URL fields of SDKGlobal,
 * MobStatConstant and Standin to a local server. run then builds HostActivity, whose onCreate
 * calls MobSDK.start, and calls each MobAd entry point through show. show takes a snapshot of the
 * content views, the showing dialog and MobAssist.received, runs the call, and pumps the main
 * looper with idleUntil until one of them changes. It then prints what appeared, clicks its
 * closeControl and prints the MobAssist events that followed. All state is shared through statics,
 * so each step sees what earlier ones left, such as the splash gone or the icon ad still on screen
 * for CloseIconAd.
 */
package com.solmero.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solmero.HomeSplashActivity;
import com.solmero.analysis.bean.MobStatConstant;
import com.solmero.business.ads.MobAd;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.datapack.DecompressionDatapackBusiness;
import com.solmero.business.datapack.DecompressionListener;
import com.solmero.business.datapack.ObbManager;
import com.solmero.business.location.LocationBusiness;
import com.solmero.business.utils.PreferencesUtils;
import com.solmero.views.CopyRightView;
import com.solmero.views.FloatIconView;
import com.solmero.views.GroupImageLayout;
import com.solmero.views.PrivacyPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.LocalServer;
import standin.Standin;

/**
 * The example host, run under Robolectric as the Android host: it starts the local server, opens
 * the game's activity (which starts the SDK), calls the MobAd methods a game calls, and prints
 * for each what was added to the screen and what MobAssist received.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /** Starts the local server and points the SDK at it. */
    public static LocalServer startServer() throws IOException {
        // The server answers from the stubs/data directory. run calls this before building the
        // activity, so MobSDK.start already sees the fields that pointAt rewrites.
        LocalServer server = LocalServer.start(new File("stubs/data"));
        pointAt(server);
        return server;
    }

    /** Points the SDK's servers, its network probe and the ad networks' images at the server. */
    public static void pointAt(LocalServer server) {
        SDKGlobal.URL_PROBE = server.url("/probe");
        SDKGlobal.Host = server.url("/ad");
        SDKGlobal.HOST_RECOVERY = server.url("/ad");
        // The derived endpoints are built from Host after Host is reassigned; setting them first
        // would keep the old base. With Host at B, URL_OWNAD becomes B + "/OwnAd".
        SDKGlobal.URL_OWNAD = SDKGlobal.Host + "/OwnAd";
        SDKGlobal.URL_PERMISSION_CHECKED = SDKGlobal.Host + "/CheckPermission";
        SDKGlobal.URL_ERRORINFO_CHECKED = SDKGlobal.Host + "/ErrorInfo";
        MobStatConstant.HOST = server.url("/stats");
        MobStatConstant.HOST_RECOVERY = server.url("/stats");
        // The stats endpoints follow the same order: HOST is set first, so API_LAUNCH is the
        // server's /stats base followed by /StartUp.
        MobStatConstant.API_LAUNCH = MobStatConstant.HOST + "/StartUp";
        MobStatConstant.API_ADEVENT = MobStatConstant.HOST + "/AdEvent";
        MobStatConstant.API_GAME_DURATION = MobStatConstant.HOST + "/EndEvent";
        // Unlike the other bases, this one keeps a trailing slash.
        Standin.imageBase = server.url("/files/");
    }

    /**
     * Runs the main thread's tasks, its clock going with the wall clock, until done holds; false
     * after about ten seconds.
     */
    public static boolean idleUntil(BooleanSupplier done) {
        // Each of the 500 rounds is a 20 ms looper advance plus a 20 ms sleep, about 10 s of wall
        // time in all. idleFor runs the main-thread tasks due in the next 20 ms of the simulated
        // clock. The sleep lets background threads make progress in real time, which keeps the two
        // clocks roughly together.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // done is checked only after an idle step, so even a condition that already holds
            // costs one 20 ms step.
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and stops waiting.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // The callers here ignore the result, so a timeout lets the run go on with whatever the
        // screen holds.
        return false;
    }

    /**
     * Pauses or resumes the activity as Android does, marking its record in ActivityThread too:
     * Robolectric leaves that mark alone, and the SDK reads it to find the activity in front.
     */
    public static void setPaused(ActivityController<?> controller, boolean paused) throws ReflectiveOperationException {
        // The controller's pause or resume runs the activity's own callbacks first; the mark is
        // set after them.
        if (paused) {
            controller.pause();
        } else {
            controller.resume();
        }
        // ActivityThread and its record fields are private Android internals reached by name. If
        // the runtime names them differently, the ReflectiveOperationException goes to the caller.
        Class<?> threadClass = Class.forName("android.app.ActivityThread");
        Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
        Field activities = threadClass.getDeclaredField("mActivities");
        activities.setAccessible(true);
        // Only the record whose activity is this controller's instance, compared by identity, has
        // its paused flag set; other records are left alone.
        for (Object record : ((Map<?, ?>) activities.get(thread)).values()) {
            Field activity = record.getClass().getDeclaredField("activity");
            activity.setAccessible(true);
            if (activity.get(record) == controller.get()) {
                Field pausedField = record.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                pausedField.setBoolean(record, paused);
            }
        }
    }

    /** The views on the activity's content. */
    public static List<View> content(Activity activity) {
        // Only direct children of the content frame are listed, in child order, so show can
        // compare the lists from before and after a call with equals.
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            views.add(content.getChildAt(i));
        }
        return views;
    }

    /** The full-screen ad on show, if any. */
    public static Dialog dialog() {
        // getLatestDialog returns the last dialog created even after it is dismissed, so a dialog
        // that is no longer showing counts as none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The control that closes an ad: the network's own (tagged "close"), the splash's skip, or
     * the SDK's close button.
     */
    public static View closeControl(View view) {
        // findViewWithTag and findViewById search the whole subtree. At the root, a tagged control
        // therefore wins over any skip or ImageView deeper down, and the ImageView and child
        // checks run only when neither is found.
        View tagged = view.findViewWithTag("close");
        if (tagged != null) {
            return tagged;
        }
        View skip = view.findViewById(com.solmero.Ads.R.id.skip);
        // A skip that is hidden or gone is passed over and the search goes on.
        if (skip != null && skip.getVisibility() == View.VISIBLE) {
            return skip;
        }
        // Any ImageView with a click listener is taken as the SDK's close button.
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last to first, since later children draw on top, so the
            // uppermost match is returned. The result is null when nothing in the subtree matches.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = closeControl(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Calls a MobAd method, then prints what showed and closes it as a player would. */
    public static void show(Activity host, String method, Runnable call) {
        System.out.println("== MobAd." + method);
        // A snapshot of the screen from before the call, used to tell what the call added.
        List<View> before = content(host);
        Dialog dialogBefore = dialog();
        // heard marks where this call's events start. With 3 events before and 5 after, the
        // printed subList(3, 5) holds only the two new ones.
        int heard = MobAssist.received.size();
        call.run();
        // Any of three signs ends the wait: a new MobAssist event (an ad that could not show
        // answers only there), a new showing dialog, or a change in the content list.
        idleUntil(() -> MobAssist.received.size() > heard || dialog() != dialogBefore
                || !content(host).equals(before));
        Dialog dialog = dialog();
        // The comparison is by identity, so a dialog already showing before the call is not taken
        // as this call's ad.
        if (dialog != null && dialog != dialogBefore) {
            System.out.println("shown full screen: " + describe(dialog.getWindow().getDecorView()));
            closeControl(dialog.getWindow().getDecorView()).performClick();
        } else {
            // Keeps only the content views that were not there before the call. A view with no
            // close control stays on screen.
            List<View> added = new ArrayList<>(content(host));
            added.removeAll(before);
            for (View view : added) {
                System.out.println("added to the content: " + describe(view));
                View close = closeControl(view);
                if (close != null) {
                    close.performClick();
                }
            }
        }
        // Waits for the answer the close triggers. An event heard before the close already counts,
        // so in that case this returns at once.
        idleUntil(() -> MobAssist.received.size() > heard);
        System.out.println("MobAssist received: " + MobAssist.received.subList(heard, MobAssist.received.size()));
    }

    private static String describe(View view) {
        // Width and height come from the last layout, so a view never laid out prints 0x0. The
        // tag, when set, is printed as the ad type.
        String text = view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight();
        return view.getTag() == null ? text : text + " (ad type " + view.getTag() + ")";
    }

    @Test
    public void run() throws Exception {
        LocalServer server = startServer();
        // setup runs onCreate, so MobSDK.start and the position-1 splash begin here.
        ActivityController<HostActivity> game = Robolectric.buildActivity(HostActivity.class).setup();
        Activity host = game.get();
        System.out.println("== MobSDK.start: the position-1 splash");
        // The content is empty until the SDK adds the splash view.
        idleUntil(() -> !content(host).isEmpty());
        System.out.println("added to the content: " + describe(content(host).get(0)));
        // Closing the splash fires HostActivity's callback, which replaces the content with the
        // game's TextView.
        closeControl(content(host).get(0)).performClick();
        idleUntil(() -> !MobAssist.received.isEmpty());
        System.out.println("MobAssist received: " + MobAssist.received);

        System.out.println("== MobAd.showHomeAd");
        int heard = MobAssist.received.size();
        MobAd.showHomeAd();
        // showHomeAd starts HomeSplashActivity by intent. Robolectric only records the intent, so
        // the host takes it and builds the activity itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("started: " + started.getComponent().getClassName());
        // The game is marked paused before the splash is set up, in Android's order, so the SDK
        // finds the splash as the activity in front.
        setPaused(game, true);
        ActivityController<HomeSplashActivity> splash = Robolectric.buildActivity(HomeSplashActivity.class, started).setup();
        idleUntil(() -> content(splash.get()).size() > 0);
        System.out.println("added to the content: " + describe(content(splash.get()).get(0)));
        closeControl(content(splash.get()).get(0)).performClick();
        idleUntil(() -> splash.get().isFinishing());
        System.out.println("HomeSplashActivity finished: " + splash.get().isFinishing());
        System.out.println("MobAssist received: " + MobAssist.received.subList(heard, MobAssist.received.size()));
        // Tearing the splash down and resuming the game makes the game the front activity again
        // for the ads that follow.
        splash.pause().stop().destroy();
        setPaused(game, false);

        show(host, "showTimingBanner", MobAd::showTimingBanner);
        show(host, "showRewardVideo", MobAd::showRewardVideo);
        System.out.println("== MobAd.showIconAd, then MobAd.CloseIconAd");
        // The icon ad is added as a second content view and left on screen. show then calls
        // CloseIconAd, and its removal of that view counts as a change in the content.
        MobAd.showIconAd();
        idleUntil(() -> content(host).size() > 1);
        System.out.println("added to the content: " + describe(content(host).get(1)));
        show(host, "CloseIconAd", MobAd::CloseIconAd);
        show(host, "showExitInsert", MobAd::showExitInsert);
        show(host, "ActivityOnResume", MobAd::ActivityOnResume);
        show(host, "showTimingInsert", MobAd::showTimingInsert);
        show(host, "showSecondInsert", MobAd::showSecondInsert);
        show(host, "showOtherInsert", MobAd::showOtherInsert);
        show(host, "showDieInsert", MobAd::showDieInsert);
        show(host, "showLevelEndInsert", MobAd::showLevelEndInsert);
        show(host, "showLoadingInert", MobAd::showLoadingInert);
        show(host, "showOtherRewardVideo", MobAd::showOtherRewardVideo);
        show(host, "showDieRewardVideo", MobAd::showDieRewardVideo);
        show(host, "showLevelEndRewardVideo", MobAd::showLevelEndRewardVideo);
        show(host, "showChestRewardVideo", MobAd::showChestRewardVideo);
        show(host, "showWheelRewardVideo", MobAd::showWheelRewardVideo);
        show(host, "showOfflineRewardVideo", MobAd::showOfflineRewardVideo);
        show(host, "showFullVideo", MobAd::showFullVideo);
        show(host, "showOtherFullVideo", MobAd::showOtherFullVideo);
        // These three calls return values rather than showing anything, so they are only printed.
        System.out.println("== MobAd.isAdVaild: " + MobAd.isAdVaild());
        System.out.println("== MobAd.getFrequencyByPositionAdType(2): " + MobAd.getFrequencyByPositionAdType(2));
        System.out.println("== MobAd.getCurrentSDKVersion: " + MobAd.getCurrentSDKVersion());
        // game.get() is typed HostActivity, which otherJobs needs for askPermissions.
        otherJobs(game.get());
        server.stop();
    }

    /** The SDK's other jobs, called once each as a game calls them. */
    private static void otherJobs(HostActivity host) {
        System.out.println("== PermissionChecker, with the server's permission config");
        host.askPermissions(() -> System.out.println("permissions answered"));
        // Robolectric records the permission request instead of showing a prompt. The host waits
        // for the request, then answers it itself.
        idleUntil(() -> shadowOf(host).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        System.out.println("asked for: " + Arrays.toString(asked.requestedPermissions) + "; the player allows them");
        // One PERMISSION_GRANTED per asked permission, so every permission reads as allowed.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        System.out.println("== LocationBusiness.requestLocation");
        // The callback prints SDKGlobal's place fields as they stand when it runs.
        LocationBusiness.getInstance().requestLocation(finished -> System.out.println("location finished: " + finished
                + ", now " + SDKGlobal.COUNTRY + " " + SDKGlobal.PROVINCE + " " + SDKGlobal.CITY), true);
        // MobSDK.start copies a city kept from an earlier run into SDKGlobal.CITY, so when one is
        // kept this wait ends after the first step.
        idleUntil(() -> !SDKGlobal.CITY.isEmpty());

        System.out.println("== DecompressionDatapackBusiness.decompresssionDatapack, data pack version 0 kept");
        // Stores 0 under ObbManager.KEY_OBB_VERSION before unpacking, as the heading says.
        PreferencesUtils.putInt(host, ObbManager.KEY_OBB_VERSION, 0);
        // A one-element array serves as a flag the anonymous listener can set, since it can only
        // capture effectively final locals. Success and failure both end the wait.
        boolean[] unpacked = new boolean[1];
        DecompressionDatapackBusiness.getInstance().decompresssionDatapack(new DecompressionListener() {
            public void DecompressionStart() {
                System.out.println("unpacking");
            }

            public void DecompressionProgress(int percent, String pack) {
                System.out.println(pack + ": " + percent + "%");
            }

            public void DecompressionSuccess() {
                unpacked[0] = true;
                System.out.println("unpacked into " + host.getExternalCacheDir().getParent());
            }

            public void DecompressionFail(String msg) {
                unpacked[0] = true;
                System.out.println("unpacking failed: " + msg);
            }
        });
        idleUntil(() -> unpacked[0]);

        System.out.println("== the views");
        // Newlines become spaces so the text prints on one line.
        System.out.println("CopyRightView: " + new CopyRightView(host).getText().toString().replace('\n', ' '));
        PrivacyPopup popup = new PrivacyPopup(host);
        // The popup is anchored on the first content view. Clicking the privacy-policy link adds a
        // page, which is read back as the last content child.
        popup.showAtLocation(content(host).get(0), Gravity.CENTER, 0, 0);
        popup.getContentView().findViewById(com.solmero.Ads.R.id.yyb_perimission_privacy_policy).performClick();
        View page = content(host).get(content(host).size() - 1);
        System.out.println("PrivacyPopup opened: " + shadowOf((WebView) page.findViewById(com.solmero.Ads.R.id.yyb_tv_permission_detail))
                .getLastLoadedUrl());
        page.findViewById(com.solmero.Ads.R.id.yyb_iv_permission_close).performClick();
        FloatIconView icon = new FloatIconView(host, 100);
        icon.setOnClickListener(v -> System.out.println("FloatIconView clicked"));
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(icon);
        // Waits for the icon's first layout before clicking it.
        idleUntil(() -> icon.getWidth() > 0);
        icon.performClick();
        GroupImageLayout group = new GroupImageLayout(host);
        // Set on success or failure, so either outcome ends the wait.
        boolean[] shown = new boolean[1];
        group.setDisplayListener(new GroupImageLayout.DisplayListener() {
            public void onSuccess() {
                shown[0] = true;
                System.out.println("GroupImageLayout showed its images");
            }

            public void onFail() {
                shown[0] = true;
                System.out.println("GroupImageLayout failed");
            }
        });
        String image = Standin.image();
        group.setData(Arrays.asList(image, image, image));
        idleUntil(() -> shown[0]);
    }
}
