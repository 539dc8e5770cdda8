/*
 * Works out which runtime permissions the app should ask for and requests those not yet granted.
 * Candidates come from PermissionUtils.checkPermissionList, and findRequestedPermissions keeps
 * only those that the app's manifest also requests. That filtered list drives requestPermissions,
 * hasAllPermissions and onActivityResult. The host activity must forward
 * onRequestPermissionsResult and onActivityResult here. Those two methods, and requestPermissions
 * when nothing is missing, report through the callback's onGranted. refreshPermissions stores new
 * config and rebuilds both lists.
 */
package com.solmero;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solmero.bean.SdkCheckPermission;
import com.solmero.business.utils.PermissionUtils;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    private List<PermissionItem> allPermissions;
    private List<PermissionItem> requiredPermissions;
    private Activity activity;
    private PermissionCallback callback;
    public PermissionChecker(Activity activity){

        this.activity = activity;

        // Must be assigned before the next line, because findRequestedPermissions iterates
        // allPermissions.
        allPermissions = PermissionUtils.getInstance(this.activity).checkPermissionList();
        requiredPermissions = findRequestedPermissions(activity, activity.getPackageName());
    }

    public void setCallback(PermissionCallback callback){
        this.callback = callback;
    }

    public void refreshPermissions(SdkCheckPermission.CheckPermission sdkCheckPermission){
        PermissionUtils.getInstance(activity).updateLastConfigTime();
        // The config is cached before allPermissions is re-read, so checkPermissionList sees the
        // new settings.
        PermissionUtils.getInstance(activity).updateCacheConfig(sdkCheckPermission.toString());
        allPermissions = PermissionUtils.getInstance(activity).checkPermissionList();
        requiredPermissions.clear();
        requiredPermissions = findRequestedPermissions(activity, activity.getPackageName());
    }

    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array leaves the stored statuses and the refuse count unchanged and does
        // not call the callback.
        if(grantResults.length==0){
            return;
        }
        for (String permission :permissions){
            PermissionUtils.getInstance(activity).updatePermissionStatu(permission);
        }
        // Only the first result is checked: permissions {A,B} with results {GRANTED, DENIED} skip
        // resetRefuseCount. onGranted below is called whether or not anything was granted.
        if(grantResults[0]!= PackageManager.PERMISSION_GRANTED){
            PermissionUtils.getInstance(activity).resetRefuseCount();
        }
       if( callback!=null){
           callback.onGranted();
       }
    }

    @TargetApi(23)
    public void requestPermissions() {
        try {
            List<String> pl = new ArrayList<String>();
            for (int i = 0; i < requiredPermissions.size(); i++) {
                PermissionItem item = requiredPermissions.get(i);
                // Only required permissions that are still missing go into the request; granted
                // ones are dropped.
                if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity, item.permission)) {
                    pl.add(item.permission);
                }
            }

            String[] permissionList = pl.toArray(new String[0]);
            // When every required permission is already held, no system dialog appears and the
            // callback fires directly. The request code 0 is not checked by
            // onRequestPermissionsResult.
            if (null != permissionList && permissionList.length > 0) {
                ActivityCompat.requestPermissions(activity, permissionList, 0);
            }else {
                if( callback!=null){
                    callback.onGranted();
                }
            }
      
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否获取所有权限
     */
    @TargetApi(23)
    public boolean hasAllPermissions() {
        // Returns true when the required list is empty.
        for (int i = 0; i < requiredPermissions.size(); i++) {
            PermissionItem item = requiredPermissions.get(i);
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity, item.permission)) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(23)
    public boolean hasPermission(PermissionItem item) {
        return (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, item.permission)) ;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 12345 is handled; other codes do nothing. If any required
            // permission is still missing, the activity is closed.
            case 12345:
                if (hasAllPermissions()) {
                    // 重新获取到权限
                    if( callback!=null){
                        callback.onGranted();
                    }

                } else {
                    activity.finish();
                }
                break;
        }
    }




    // 尝试从app的manifest中获取请求的权限列表
    public List<PermissionItem> findRequestedPermissions(Context context, String packageName) {
        List<PermissionItem> al = new ArrayList<PermissionItem>();
        try {
            PackageManager pm = context.getPackageManager();
            // If the package lookup fails, the exception is printed and an empty list is returned.
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);

            // The result follows manifest order, and each candidate whose name matches is added,
            // so an entry listed twice in allPermissions is added twice.
            for (int i = 0; i < pi.requestedPermissions.length; i++) {
                String permission = pi.requestedPermissions[i];
                for (PermissionItem item : allPermissions) {
                    if (item.permission.equals(permission)) {
                        al.add(item);
                    }
                }

            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return al;
    }


    public interface PermissionCallback {
        void onGranted();
    }


    /**
     * Only permission is read in this class; group is stored as given.
     */
    public static class PermissionItem {
        public String group;
        public String permission;

        public PermissionItem(String group, String permission) {
            this.group = group;
            this.permission = permission;
        }
    }

}
