/*
 * Static helpers that locate the app's current foreground Activity and decide the screen
 * orientation. getCurrentActivity reads ActivityThread internals by reflection, and the foreground
 * check, the availability filter, the content-view lookup and the no-argument orientation check
 * all build on it. When no activity is found, orientation falls back to
 * SDKGlobal.AppScreenOrientation and the other helpers return false or null. isRunningForeground
 * asks ActivityManager instead.
 */
package com.solmero.business.assist;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.solmero.go.DebugLog;
import com.solmero.plugin.IntentInterceptHandler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public class GameAssist {

    private static final String TAG="GameAssist";

    public static boolean isSplashActivityScreenLandscare=false;

    /**
     * True only when a resumed activity exists and its package matches SDKGlobal.mContext's
     * package. Each getCurrentActivity call repeats the whole reflective scan.
     */
    public static boolean isAppForegroud(){


        boolean isAppForground=false;
        if(getCurrentActivity()!=null) {
            isAppForground = getCurrentActivity().getPackageName().equals(SDKGlobal.mContext.getPackageName());
        }

        return isAppForground;

    }

    /**
     * Gets the ActivityThread instance through currentActivityThread and reads its private
     * mActivities map. It returns the activity of the first record whose paused field is false, so
     * the map's iteration order decides the result when several are unpaused. It returns null when
     * none is unpaused or one of the caught reflection exceptions occurs. Other runtime exceptions
     * are not caught and reach the caller.
     */
    public static Activity getCurrentActivity(){
        Class activityThreadClass = null;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false for no activity, or for an activity whose class name appears in
     * IntentInterceptHandler's proxiedComponents or stubComponents. Names are compared exactly.
     */
    public static boolean isCurrentActivityAvailable(){
        Activity activity=getCurrentActivity();
        if(activity==null){
            return false;
        }
        for(String name:IntentInterceptHandler.proxiedComponents){
            if (name.equals(activity.getClass().getName())){
                return false;
            }
        }
        for(String name:IntentInterceptHandler.stubComponents){
            if(name.equals(activity.getClass().getName())){
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the same checks to a given activity, so callers can avoid a second reflective scan.
     */
    public static boolean isCurrentActivityAvailable(Activity activity){
        if(activity==null){
            return false;
        }
        for(String name:IntentInterceptHandler.proxiedComponents){
            if (name.equals(activity.getClass().getName())){
                return false;
            }
        }
        for(String name:IntentInterceptHandler.stubComponents){
            if(name.equals(activity.getClass().getName())){
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when getCurrentActivity finds nothing.
     */
    public static FrameLayout getContentParent(){
        FrameLayout parent=null;
        Activity activity=getCurrentActivity();
        if(activity!=null){
            parent=getContentParent(activity);
        }
        return parent;
    }

    /**
     * Returns the current activity only when it passes the availability filter, otherwise null.
     */
    public static Activity getAvaliableActivity(){
        Activity activity=getCurrentActivity();
        if(isCurrentActivityAvailable(activity)){
            return activity;
        }
        return null;
    }

    /**
     * activity must be non-null. The cast assumes the android.R.id.content view is a FrameLayout.
     */
    public static FrameLayout getContentParent(Activity activity){
        return (FrameLayout)activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Landscape means width strictly greater than height. A 2340 by 1080 display gives true, and a
     * square display counts as portrait. Any exception falls back to the stored app orientation.
     */
    public static boolean isScreenLandscare(){
        boolean isScreenLandscare=false;
        try {
            if(getCurrentActivity()==null){
                DebugLog.verbose("ScreenOrientation",SDKGlobal.AppScreenOrientation== Configuration.ORIENTATION_LANDSCAPE?"横屏":"竖屏");
                return  SDKGlobal.AppScreenOrientation== Configuration.ORIENTATION_LANDSCAPE;

            }else{
                WindowManager windowManager = getCurrentActivity().getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                Point outPoint = new Point();
                display.getSize(outPoint);
                DebugLog.verbose("ScreenOrientation",outPoint.x>outPoint.y?"横屏":"竖屏");
                if (outPoint.x>outPoint.y ) {
                    isScreenLandscare = true;
                }
            }
        }catch (Exception e){
            DebugLog.error(TAG,e.getMessage());
            isScreenLandscare=(SDKGlobal.AppScreenOrientation== Configuration.ORIENTATION_LANDSCAPE);
        }
       return isScreenLandscare;
    }

    /**
     * Same rule as the no-argument version, but uses the given activity, so no reflective lookup
     * is needed.
     */
    public static boolean isScreenLandscare(Activity activity){

        boolean isScreenLandscare=false;
        try {
            if(activity==null){
                DebugLog.verbose("ScreenOrientation","activity is null"+(SDKGlobal.AppScreenOrientation== Configuration.ORIENTATION_LANDSCAPE?"横屏":"竖屏"));
                return SDKGlobal.AppScreenOrientation== Configuration.ORIENTATION_LANDSCAPE;
            }else{
                WindowManager windowManager=activity.getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                Point outPoint = new Point();
                display.getSize(outPoint);
                DebugLog.verbose("ScreenOrientation",outPoint.x>outPoint.y?"横屏":"竖屏");
                if (outPoint.x>outPoint.y ) {
                    isScreenLandscare = true;
                }
            }
        }catch (Exception e){
            DebugLog.error(TAG,e.getMessage());
            isScreenLandscare=(SDKGlobal.AppScreenOrientation== Configuration.ORIENTATION_LANDSCAPE);
        }
        return isScreenLandscare;
    }

    /**
     * Looks for a process with IMPORTANCE_FOREGROUND whose name equals this app's process name. If
     * getRunningAppProcesses returns null, the loop throws, the exception is caught, and the
     * result stays false.
     */
    public static boolean isRunningForeground(Context context) {
        boolean isRunning=false;
        try {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(context.getApplicationInfo().processName)) {
                DebugLog.verbose(TAG,"EntryActivity isRunningForeGround");
                isRunning=true;
                break;
            }
        }
        if(!isRunning){
            DebugLog.verbose(TAG,"EntryActivity isRunningBackGround");
        }
        }catch (Exception e){
            DebugLog.error(TAG, e.getMessage());
        }
        return isRunning;
    }
}
