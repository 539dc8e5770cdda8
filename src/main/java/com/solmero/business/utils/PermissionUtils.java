/*
 * Decides whether a remote permission config must be fetched and which of three runtime
 * permissions (location, phone state, external storage) to request, keeping its state in
 * preferences through PreferencesUtils. The constructor, reached through getInstance, loads the
 * cached JSON config into mCachcePerimissionConfig. It also adds one to a launch counter and, once
 * a refusal is being tracked, to a refuse counter. isloadConfig tells the caller whether to fetch;
 * a fetched config is stored with updateCacheConfig and updateLastConfigTime. checkPermissionList
 * filters by config flags and both counters through getPermissionStatu, whose "don't ask again"
 * detection relies on updatePermissionStatu having flagged each requested permission.
 */
package com.solmero.business.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.solmero.bean.SdkCheckPermission;
import com.solmero.go.DebugLog;
import com.solmero.PermissionChecker;
import com.google.gson.Gson;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {


    /**
     * Status codes from getPermissionStatu: PASS when granted, REFUSE when denied but still
     * askable, and LIMIT below when the user chose not to be asked again.
     */
    public static final int CODE_PERMISSION_PASS = 0;
    public static final int CODE_PERMISSION_REFUSE = 1;
    //被选择了不再询问
    public static final int CODE_PERMISSION_LIMIT = 2;

    private Activity mActivity;

    private static PermissionUtils instance = null;

    /**
     * Parsed config; while it is null, isloadConfig and checkPermissionList take their first-run
     * paths.
     */
    SdkCheckPermission.CheckPermission mCachcePerimissionConfig;

    /**
     * The instance is created on the first call only, so the Activity passed on later calls is not
     * used and the first one is kept.
     */
    public static PermissionUtils getInstance(Activity mActivity){
       if(instance == null){
           instance = new PermissionUtils(mActivity);
       }
       return instance;
    }

    private static final String KEY_CONFIG = "permissionConfig";
    private static final String KEY_LAST_TIME = "permissionConfigLastTime";

    /**
     * The refuse count reads -1 while no refusal is tracked; resetRefuseCount sets it to 0, after
     * which each initCacheData adds one.
     */
    private static final String KEY_REFUSE_COUNT = "permissionRefuseCount";
    private static final String KEY_START_TIME = "appStartCount";

    /**
     * Runs once per construction. Example: a start count of 4 becomes 5; a refuse count of -1
     * stays -1, but 0 becomes 1.
     */
    public void initCacheData(){
        String cacheConfig = PreferencesUtils.getString(mActivity,KEY_CONFIG);

        DebugLog.error(TAG,"本地缓存的配置" + cacheConfig);

        if(!TextUtils.isEmpty(cacheConfig)){
           Gson gson = new Gson();
           mCachcePerimissionConfig = gson.fromJson(cacheConfig, SdkCheckPermission.CheckPermission.class);
        }

        int currentCount = getStartCount();
        currentCount+=1;
        PreferencesUtils.putInt(mActivity,KEY_START_TIME,currentCount);
        //保存启动次数
        DebugLog.error(TAG,"当前启动的次数是" + getStartCount()+" 保存起来");
        int count = getRefuseCount();
        if(count != -1){
            count += 1;
            PreferencesUtils.putInt(mActivity,KEY_REFUSE_COUNT,count);
            DebugLog.error(TAG,"拒绝过权限，当前拒绝后启动的次数是"+getRefuseCount()+" 保存起来");
        }else {
            DebugLog.error(TAG, "没有拒绝过权限，所以次数不计算");
        }
    }

    public void resetRefuseCount(){
        PreferencesUtils.putInt(mActivity,KEY_REFUSE_COUNT,0);
    }

    //拒绝的次数
    private int getRefuseCount(){
        return PreferencesUtils.getInt(mActivity,KEY_REFUSE_COUNT,-1);
    }

    //启动的次数
    private int getStartCount(){
        return PreferencesUtils.getInt(mActivity,KEY_START_TIME,0);
    }



    public PermissionUtils(Activity mActivity){
        this.mActivity = mActivity;
        initCacheData();
    }


    private static String TAG = "PermissionUtils";

    /**
     * Returns true when a fetch is needed: nothing cached, or a cached config past its expiry. If
     * no permission is still askable (each one granted or under "don't ask again"), it returns
     * false whatever the config's age.
     */
    public boolean isloadConfig(){
        if(mCachcePerimissionConfig == null){
            DebugLog.error(TAG,"初次需要请求");
            return true;
        }else {
            //判断权限是否已经打开，完全得拒绝了，直接不用读取了 如果是弹出了继续
            DebugLog.error(TAG,"检测所有权限的状态 ===============开始");

            if(isAllPermissionGranted()){
                DebugLog.error(TAG,"所有权限都申请了 或者 被拒绝并永不提示了，不用去请求接口了");
                DebugLog.error(TAG,"检测所有权限的状态 ===============结束");
                return false;
            }
            DebugLog.error(TAG,"检测所有权限的状态 ===============结束");

            int expiredTime = mCachcePerimissionConfig.getExpiredTime();
            // An expiredTime of 0 turns caching off and forces a fetch on every check.
            if(expiredTime == 0){
                DebugLog.error(TAG, "缓存最大时间是0 所以请求");
                return true;
            }
                //上一次配置及请求的时间
                long lastTime = PreferencesUtils.getLong(mActivity,KEY_LAST_TIME,0);
                // expiredTime is in minutes, so 30 gives 1,800,000 ms. With no stored time,
                // lastTime is 0, the elapsed value is the whole epoch time, and a fetch is
                // requested.
                long currentTime = System.currentTimeMillis() - lastTime;
                if(currentTime > expiredTime * 60 *1000L){
                    //时间够了
                    DebugLog.error(TAG, "配置最大缓存时间到了，要重新请求");
                    return true;
                }else {
                    //缓存时间没有到 不需要重新请求
                    DebugLog.error(TAG, "配置最大缓存时间还没到，不需要重新请求");
                    return false;
                }
           }
    }

    /**
     * isloadConfig compares against this timestamp, and updateCacheConfig does not write it, so
     * both calls are needed after a fetch for the expiry check to hold.
     */
    public void updateLastConfigTime(){
        DebugLog.error(TAG,"更新本地缓存最后时间");
        long currentTime = System.currentTimeMillis();
        PreferencesUtils.putLong(mActivity,KEY_LAST_TIME,currentTime);
    }

    /**
     * The raw JSON is saved first so the next initCacheData can restore it; the parsed object then
     * replaces this instance's config.
     */
    public void updateCacheConfig(String json){
        DebugLog.error(TAG,"更新本地缓存配置:" + json);
        PreferencesUtils.putString(mActivity,KEY_CONFIG,json);
        Gson gson = new Gson();
        mCachcePerimissionConfig = gson.fromJson(json, SdkCheckPermission.CheckPermission.class);
    }

    /**
     * Without a config it returns all three defaults unfiltered, skipping the status and counter
     * checks. With a config, the flags pick candidates, the gates below can empty the result, and
     * only candidates still askable are returned.
     */
    public List<PermissionChecker.PermissionItem> checkPermissionList(){
        List<PermissionChecker.PermissionItem> needCheckPermissionList = new ArrayList<>();
        //第一次请求 会初始化默认的三项全部进行请求
        if(mCachcePerimissionConfig == null){
            needCheckPermissionList.add(new PermissionChecker.PermissionItem("位置",Manifest.permission.ACCESS_FINE_LOCATION));
            needCheckPermissionList.add(new PermissionChecker.PermissionItem("电话",Manifest.permission.READ_PHONE_STATE));
            needCheckPermissionList.add(new PermissionChecker.PermissionItem("存储空间",Manifest.permission.WRITE_EXTERNAL_STORAGE));
            return needCheckPermissionList;
        }else {
            if(mCachcePerimissionConfig.getNeedLocation() == 1){
                DebugLog.error(TAG,"配置中存在定位权限 添加到待请求权限列表中");
                needCheckPermissionList.add(new PermissionChecker.PermissionItem("位置",Manifest.permission.ACCESS_FINE_LOCATION));
            }else {
                DebugLog.error(TAG,"配置中不存在定位权限 无需申请权限");
            }

            if(mCachcePerimissionConfig.getNeedExternalStorage() == 1){
                DebugLog.error(TAG,"配置中存在存储空间权限  添加到待请求权限列表中");
                needCheckPermissionList.add(new PermissionChecker.PermissionItem("存储空间",Manifest.permission.WRITE_EXTERNAL_STORAGE));
            }else {
                DebugLog.error(TAG,"配置中不存在存储空间权限 无需申请权限");
            }
            if(mCachcePerimissionConfig.getNeedPhoneState() == 1){
                DebugLog.error(TAG,"配置中存在电话权限 添加到待请求权限列表中");
                needCheckPermissionList.add(new PermissionChecker.PermissionItem("电话",Manifest.permission.READ_PHONE_STATE));
            }else {
                DebugLog.error(TAG,"配置中不存在电话权限 无需申请权限");
            }
        }

        List<PermissionChecker.PermissionItem> requestList = new ArrayList<>();

        // Launch gate: with startUpNum 3 and a start count of 2 nothing is requested; at a count
        // of 3 this check passes.
        if(mCachcePerimissionConfig.getStartUpNum() > getStartCount()){
            DebugLog.error(TAG,"当前配置中 启动次数不符合要求，不申请 当前启动次数:" + getStartCount());
        }else if(getRefuseCount() != -1 && mCachcePerimissionConfig.getRefuseUpNum() >= getRefuseCount()){
            DebugLog.error(TAG,"当前配置中 拒绝次数不符合要求，不申请 当前拒绝后启动次数:" + getRefuseCount());
        }else{
            if(needCheckPermissionList.size() > 0){
                StringBuilder requestBuilder = new StringBuilder();
                DebugLog.error(TAG,"检测所需权限开始");
                for(PermissionChecker.PermissionItem item:needCheckPermissionList){
                    // PASS and LIMIT items are dropped, so only permissions that can still be
                    // asked end up in the request.
                    if(getPermissionStatu(item.permission) == CODE_PERMISSION_REFUSE){
                        requestList.add(item);
                        requestBuilder.append(item.group);
                        requestBuilder.append("\n");
                    }
                }
                DebugLog.error(TAG,"检测所需权限结束 最终申请的权限是:" +
                        (TextUtils.isEmpty(requestBuilder.toString())?" 空":requestBuilder.toString()));
            }
        }
        return requestList;
    }

    /**
     * Granted gives PASS. A denied permission with no rationale due may be either never asked or
     * under "don't ask again"; the boolean preference keyed by the permission name, set by
     * updatePermissionStatu, tells the two apart. A denied permission with a rationale due was
     * refused once and can still be asked.
     */
    private int getPermissionStatu(String permission){
        int status = CODE_PERMISSION_PASS;
        if(ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_DENIED){
            if(!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)){
                if(PreferencesUtils.getBoolean(mActivity,permission,false)){
                    //提示过，并且被拒绝了已经
                    DebugLog.error(TAG,"权限:" + permission +"该权限已被用户选择了不再询问");
                    status = CODE_PERMISSION_LIMIT;
                }else {
                    //之前没提示过，这一次去提示
                    DebugLog.error(TAG, "没请求过权限:" + permission + "，所以这次检测权限的结果是权限未被授予");
                    status = CODE_PERMISSION_REFUSE;
                }
            }else {
                status = CODE_PERMISSION_REFUSE;
                DebugLog.error(TAG,"权限:" + permission +"未被授予");
            }
        }
        return status;
    }

    //记录该权限已经请求过
    public void updatePermissionStatu(String permission){
        DebugLog.error(TAG,"update permission Statu " + permission);
        PreferencesUtils.putBoolean(mActivity,permission,true);
    }

    /**
     * Checks the fixed three permissions whatever the config flags say; LIMIT counts as settled,
     * so true means nothing is left to ask.
     */
    public boolean isAllPermissionGranted(){
        String[] permissionList = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        for(String permission:permissionList){
            if(getPermissionStatu(permission) == CODE_PERMISSION_REFUSE){
                DebugLog.error(TAG,"检测到权限：" + permission + "没有通过");
                return false;
            }
        }
        return true;
    }
}
