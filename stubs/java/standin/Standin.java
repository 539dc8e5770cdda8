// Stand-in: shared plumbing of the ad-network stand-ins in stubs/ (no network SDK is rebuilt
// here). It posts callbacks to the main thread, draws the placeholder ads, shows the full-screen
// placeholder used for videos and interstitials, and holds the settings a run points at its
// local server.
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Standin {

    /** The placeholder colour of each network, so that their ads are told apart on screen. */
    public static final int CSJ = Color.rgb(230, 81, 0);
    public static final int GDT = Color.rgb(21, 101, 192);
    public static final int KS = Color.rgb(198, 40, 40);
    public static final int BAIDU = Color.rgb(46, 125, 50);

    /** Base of the image URLs that the native ads carry; a run points it at its local server. */
    public static String imageBase = "http://localhost/";

    private Standin() {
    }

    /** The slot ids the ads were asked for, in order. */
    public static final List<String> requested = Collections.synchronizedList(new ArrayList<>());

    /** Keeps the slot id asked for; true when it begins with "nofill": no ad for it. */
    public static boolean noFill(String id) {
        requested.add(id);
        return id != null && id.startsWith("nofill");
    }

    public static String image() {
        return imageBase + "ad.png";
    }

    public static String icon() {
        return imageBase + "icon.png";
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** The application, for the SDK parts that are handed no context. */
    public static Application app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The resumed activity, for the networks whose show call names none: read off the
     * framework's activity records, as a network SDK that is handed only a context does.
     */
    public static Activity top() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field field = threadClass.getDeclaredField("mActivities");
            field.setAccessible(true);
            for (Object record : ((Map<?, ?>) field.get(thread)).values()) {
                Field paused = record.getClass().getDeclaredField("paused");
                paused.setAccessible(true);
                if (!paused.getBoolean(record)) {
                    Field activity = record.getClass().getDeclaredField("activity");
                    activity.setAccessible(true);
                    return (Activity) activity.get(record);
                }
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
        return null;
    }

    /**
     * A solid block with the word AD: reports onShow once when on screen, onClick when tapped,
     * and with an onClose it carries a close control (tagged "close") that runs it.
     */
    public static FrameLayout adView(Context context, int color, Runnable onShow, Runnable onClick,
                                     Runnable onClose) {
        FrameLayout frame = new FrameLayout(context);
        TextView word = new TextView(context);
        word.setText("AD");
        word.setTextColor(Color.WHITE);
        word.setTextSize(24);
        word.setGravity(Gravity.CENTER);
        word.setBackgroundColor(color);
        frame.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (onClick != null) {
            frame.setOnClickListener(v -> onClick.run());
        }
        if (onShow != null) {
            onScreen(frame, onShow);
        }
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setTag("close");
            close.setText("关闭");
            close.setTextColor(Color.BLACK);
            close.setBackgroundColor(Color.WHITE);
            close.setPadding(24, 12, 24, 12);
            close.setOnClickListener(v -> onClose.run());
            frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return frame;
    }

    /** Reports onShow once, after the view is put on a window (soon if it already is). */
    public static void onScreen(View view, Runnable onShow) {
        if (view.isAttachedToWindow()) {
            post(onShow);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(onShow);
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * The full-screen placeholder of a video or interstitial: shown on the activity, onShow once
     * shown, onClick for a tap on the ad, onClose when its close control (tagged "close") is
     * tapped.
     */
    public static Dialog screen(Activity activity, int color, Runnable onShow, Runnable onClick,
                                Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView(activity, color, null, onClick, dialog::dismiss));
        dialog.setOnDismissListener(d -> {
            if (onClose != null) {
                onClose.run();
            }
        });
        dialog.show();
        if (onShow != null) {
            onShow.run();
        }
        return dialog;
    }
}
