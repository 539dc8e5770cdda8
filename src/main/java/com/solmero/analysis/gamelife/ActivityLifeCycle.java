/*
 * Counts the started activities and maps the host's activity callbacks onto GameLifeBusiness. When
 * the count rises from 0, it calls gameStart the first time and gameResume after that; when the
 * count falls to 0, it calls gamePause. When the alive set empties after a start, it calls
 * gameEnd. gameStarted links the two paths, so a session ends only once and the next start opens a
 * new one.
 */
package com.solmero.analysis.gamelife;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Turns the host's activities into a play session: the first one shown starts it, the last one
 * hidden pauses it, a return resumes it, and the last one gone ends it.
 */
class ActivityLifeCycle implements Application.ActivityLifecycleCallbacks {

    /** The activities seen and not yet destroyed, including one created before registration. */
    private final Set<Activity> alive = new HashSet<>();
    /**
     * The number of activities between onStart and onStop; 0 means none is visible.
     */
    private int started;
    private boolean gameStarted;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        alive.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        alive.add(activity);
        // The post-increment tests the old count, so only the step from 0 to 1 goes on; with two
        // activities, the second start just raises the count to 2.
        if (started++ > 0) {
            return;
        }
        if (gameStarted) {
            GameLifeBusiness.getInstance().gameResume();
        } else {
            gameStarted = true;
            GameLifeBusiness.getInstance().gameStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The started > 0 guard keeps the count from going negative when a stop arrives for an
        // activity whose start was never seen.
        if (started > 0 && --started == 0) {
            GameLifeBusiness.getInstance().gamePause();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove returns false for an activity that was never seen, so destroying it can't end the
        // session.
        if (alive.remove(activity) && alive.isEmpty() && gameStarted) {
            gameStarted = false;
            GameLifeBusiness.getInstance().gameEnd();
        }
    }
}
