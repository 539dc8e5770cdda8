/*
 * Reads app, device and network details from Android system services; almost every getter catches
 * failures and returns a placeholder such as "null", "unknown" or an empty string instead of
 * throwing. Identity works as a chain: getMSID hashes an id from getRealId together with the
 * channel and package name, and stores the result in an app-private file with a preference copy.
 * getRealId prefers the given oaid, then the IMEI, then getDeviceId, which reads or creates a raw
 * id kept in an external-storage file and in preferences and returns its MD5. Once these values
 * are stored, later calls read them back instead of building new ones.
 */
package com.solmero.analysis.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.solmero.analysis.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParamsUtils {

    /**
     * 获取APP名称
     */
    public static String getAppName(Context context) {
        String name = "";
        try {
            // Appending the label to the empty string turns the CharSequence into a String.
            name += context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA).loadLabel(
                    context.getPackageManager());
        } catch (Exception e) {
            // Failure gives the text "null", not a null reference, like the other string getters
            // here.
            name = "null";
        }
        return name;
    }

    /**
     * 获取APP版本号
     */
    public static long getAppVersionCode(Context context) {
        long code;
        try {
            // The int versionCode is widened to long; -1 marks a lookup failure, which a real
            // version never uses.
            code = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            code = -1;
        }
        return code;
    }

    /**
     * 获取APP版本号
     */
    public static String getAppVersionName(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // The literal "null" on failure keeps the return non-null for callers that concatenate
            // it.
            version = "null";
        }
        return version;
    }

    public static String getAppPackageName(Context context) {
        String pname;
        try {
            // Asks the package manager about this context's own package, so the result normally
            // equals context.getPackageName().
            pname = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            pname = "null";
        }
        return pname;
    }

    /**
     * 获取系统品牌
     */
    public static String getDeviceBrand() {
        // Build fields are static, so the empty default survives only if reading them throws.
        String brand = "";
        try {
            brand = Build.BRAND;
        } catch (Exception ignored) {
        }
        return brand;
    }

    /**
     * 获取系统版本号
     */
    public static String getDeviceOSVersion() {
        String version = "";
        try {
            version = Build.VERSION.RELEASE;
        } catch (Exception ignored) {
        }
        return version;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        String model = "";
        try {
            model = Build.MODEL;
        } catch (Exception ignored) {
        }
        return model;
    }

    /**
     * 分辨率
     */
    public static String getDeviceResolution(Context context) {
        int widthPixels;
        int heightPixels;
        String resolution = "";
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            widthPixels = dm.widthPixels;
            heightPixels = dm.heightPixels;
            // Width comes first: a 1080-by-2340 metric gives "1080x2340"; the values come from
            // this context's resources.
            resolution = widthPixels + "x" + heightPixels;
        } catch (Exception ignored) {
            resolution = "null";
        }

        return resolution;
    }

    /**
     * 每寸像素
     */
    public static String getDeviceDPI(Context context) {
        int density;
        // Starts as "null" so any failure returns it; a densityDpi of 480 becomes "480".
        String Sdensity = "null";
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            density = dm.densityDpi;
            Sdensity = String.valueOf(density);
        } catch (Exception ignored) {
        }
        return Sdensity;
    }

    /**
     * 像素改变系数
     */
    public static String getDeviceDensity(Context context) {
        float density;
        String Sdensity = "null";
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The scale factor is a float, so 3.0f becomes "3.0", not "3".
            density = dm.density;
            Sdensity = String.valueOf(density);
        } catch (Exception ignored) {
        }
        return Sdensity;
    }

    // 当前联网方式
    public static String getDeviceNetWorkType(Context context) {
        String networkType = "unknown";
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without a ConnectivityManager the default "unknown" is returned.
            if (null == cm) {
                return networkType;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();

            // No active network, or one that is unavailable, stops before any type check.
            if (info == null || !info.isAvailable()) {
                return networkType;
            }
            NetworkInfo mWi = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi takes precedence: a CONNECTED or CONNECTING Wi-Fi state yields "WIFI" no
            // matter which network is active.
            if (mWi != null) {
                NetworkInfo.State state = mWi.getState();
                if (state != null) {
                    if (state == NetworkInfo.State.CONNECTED
                            || state == NetworkInfo.State.CONNECTING) {

                        networkType = "WIFI";
                        return networkType;
                    }
                }
            }
            // Only reached when Wi-Fi is neither connected nor connecting; a missing
            // TelephonyManager yields "unknown".
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "unknown";
            }
            // The radio type maps to a generation label; codes with no case, including those newer
            // than the listed ones, land in default as "unknown". The default sitting mid-switch
            // does not change matching.
            switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                case 19:  // NETWORK_TYPE_LTE_CA
                    networkType = "4G";
                    break;
                default:
                    networkType = "unknown";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    networkType = "5G";
                    break;
            }
        } catch (Exception e) {
            networkType = "unknown";
        }

        return networkType;
    }

    /**
     * 获取运营商信息
     */
    public static String getNetworkOperatorName(Context context) {
        String providersName = "unknown";
        // hasSim uses the application context; an empty SIM operator returns "unknown" before any
        // lookup.
        if (!hasSim(context.getApplicationContext()))
            return "unknown";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the SIM's operator code as a string, compared below against fixed
        // lists.
        String IMSI = telephonyManager.getSimOperator();

        // Each list maps to one of three carrier names; a code in none of them leaves "unknown".
        if ("46001".equals(IMSI) || "46006".equals(IMSI) || "46009".equals(IMSI)) {
            providersName = "中国联通";
        } else if ("46000".equals(IMSI) || "46002".equals(IMSI) || "46004".equals(IMSI) || "46007".equals(IMSI)) {
            providersName = "中国移动";
        } else if ("46003".equals(IMSI) || "46005".equals(IMSI) || "46011".equals(IMSI)) {
            providersName = "中国电信";
        }

        return providersName;
    }

    private static boolean hasSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        // A SIM counts as present only when the operator string is non-null and non-empty.
        return !TextUtils.isEmpty(operator);
    }

    /**
     * 检测移动数据是否开启
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean isMobileDateEnable = false;
        try {
            // getMobileDataEnabled is not a public method, so it is found and called by
            // reflection.
            @SuppressLint("PrivateApi") Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any Throwable, such as a missing method or a failed call, leaves false, so false
            // means either disabled or not known.
            isMobileDateEnable = (Boolean) getMobileDataEnabledMethod.invoke(mConnectivityManager);
        } catch (Throwable ignored) {
        }
        return isMobileDateEnable;
    }

    /**
     * 读取asset目录下文件
     * 读取SDK版本号
     */
    public static String getSDKVersion(Context context) {
        ObjectInputStream ois = null;
        try {
            // The asset "mob_version" must be a Java serialization stream whose first item is an
            // int; an int 3 gives "3".
            InputStream is = context.getAssets().open("mob_version");
            ois = new ObjectInputStream(is);
            int v1 = ois.readInt();
            return String.valueOf(v1);
        } catch (Throwable ignored) {
            // A missing asset or malformed stream returns the text "null".
            return "null";
        } finally {
            // Closing the ObjectInputStream also closes the asset stream it wraps.
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 读取manifest获取渠道号
     */
    public static String getSDKChannel(Context context) {
        String channel;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // An absent key gives a null reference; absent meta-data throws on metaData and is
            // caught as "null".
            channel = appInfo.metaData.getString("MobSDK_Channel");
        } catch (Exception ignored) {
            channel = "null";
        }
        return channel;
    }

    /**
     * 生成MSID
     */
    public static String getMSID(Context context, String oaid) {
        String msid = "";
        // getRealId runs before any stored MSID is checked, so with no oaid and no IMEI it may
        // create the device-id file even when an MSID already exists.
        String relid = getRealId(context, oaid);
        String filePath = context.getFilesDir() + File.separator + "MSID";
        // The app-private file is read when it exists or can be created; only when it cannot be
        // does the preference copy serve.
        if (FileUtils.createOrExistsFile(filePath)) {
            msid = FileUtils.readFile2String(filePath, "UTF-8");
        } else {
            msid = SPUtils.getInstance(context).getString("msid", "");
        }

        // An empty value, for example from a newly created file, triggers a new MSID.
        if (TextUtils.isEmpty(msid)) {
            Logger.debug("生成MSID：" + relid + "渠道：" + getSDKChannel(context) + " 包名:" + getAppPackageName(context));
            // Hashes id, channel and package joined with no separator, e.g. "abc" + "c1" + "p"
            // hashes "abcc1p".
            msid = MD5Utils.getMd5Value(relid + getSDKChannel(context) + getAppPackageName(context));
            // Writes both copies, though the file is the one read back whenever it is available.
            FileUtils.writeFileFromString(filePath, msid, false);

            SPUtils.getInstance(context).putString("msid", msid);
        }
        Logger.debug("MSID:" + msid);
        return msid;
    }

    public static String getRealId(Context context, String oaid) {
        // Priority is oaid, then IMEI, then the stored or newly made device id.
        if (!TextUtils.isEmpty(oaid)) {
            Logger.debug("oaid 不为空 返回oaid:" + oaid);
            return oaid;
        } else {
            String imei = getIMEI(context);
            if (!TextUtils.isEmpty(imei)) {
                Logger.debug("oaid 为空 IMEI不为空 IMEI:" + imei);
                return imei;
            } else {
                // imei is empty here, so getDeviceId gets no oaid and falls back to its own IMEI
                // check and then a random UUID.
                String deviceId = getDeviceId(context,imei);
                Logger.debug("oaid 为空 IMEI为空 返回设备唯一id:" + deviceId);
                return deviceId;
            }
        }
    }

    /**
     * 获取设备唯一id
     */
    public static String getDeviceId(Context context, String oaid) {
        String deviceId = "";
        // Kept under MobAnalysis/DeviceId on external storage, outside the app's private files
        // directory.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "MobAnalysis" + File.separator + "DeviceId";
        if (FileUtils.createOrExistsFile(filePath)) {
            deviceId = FileUtils.readFile2String(filePath, "UTF-8");

            // A file that exists but is empty falls back to preferences, and a preference value is
            // copied back into the file.
            if (TextUtils.isEmpty(deviceId)) {
                Logger.debug("读取文件中的deviceId值异常，尝试读取SP内的");
                deviceId = SPUtils.getInstance(context).getString("deviceId", "");
                if (!TextUtils.isEmpty(deviceId)) {
                    Logger.debug("SP内存在DeviceId 将SP内值的写入文件内");
                    if (FileUtils.writeFileFromString(filePath, deviceId, false)) {
                        Logger.debug("SP内存在DeviceId 将SP内值的写入文件成功");
                    } else {
                        Logger.debug("SP内存在DeviceId 将SP内值的写入文件失败");
                    }
                }
            }
        } else {
            // When the file cannot be created, only the preference copy is consulted.
            deviceId = SPUtils.getInstance(context).getString("deviceId", "");
        }


        // Nothing stored anywhere: the raw id comes from oaid, else the IMEI, else a random UUID.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.debug("读取不到缓存内的DeviceId值，新建一个");
            String oaid_tag;
            if (!TextUtils.isEmpty(oaid)) {
                Logger.debug("获取到Oaid,将Oaid作为唯一的设备Id " + oaid);
                oaid_tag = oaid;
            } else if (!TextUtils.isEmpty(getIMEI(context))) {
                oaid_tag = getIMEI(context);
                Logger.debug("获取不到Oaid,将IMEI作为唯一的设备Id " + oaid_tag);
            } else {
                oaid_tag = UUID.randomUUID().toString();
                Logger.debug("获取不到Oaid与IMEI,生成一个随机数保存在本地使用：" + oaid_tag);
            }
            deviceId = oaid_tag;

            // The preference copy is always written, so it stands in when the file is lost.
            if (FileUtils.writeFileFromString(filePath, deviceId, false)) {
                Logger.debug("写入文件成功:" + filePath);
            } else {
                Logger.debug("写入文件失败 将deviceId放于SP内");
            }
            SPUtils.getInstance(context).putString("deviceId", deviceId);

        }
        // The raw id is stored, and callers get its 32-character MD5, recomputed on each call.
        String id = MD5Utils.getMd5Value(deviceId);
        Logger.debug("最终得到的deviceId:" + id);
        return id;
    }

    /**
     * 获取IMEI
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        String strImei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // From API level 29 no IMEI is read and the empty string is returned; 26 to 28 use
            // getImei, older levels use getDeviceId.
            if (Build.VERSION.SDK_INT >= 29) {
                Logger.e("IMEI","version >=29");
            } else if (Build.VERSION.SDK_INT >= 26) {
                strImei = tm.getImei();
            } else {
                strImei = tm.getDeviceId();
            }
        } catch (Exception ignored) {
            // Errors, such as a missing permission, are logged and leave the empty string.
            Log.e("ParamsUtils", "getIMEI Error:" + ignored.getMessage());
        }
        return strImei;
    }

    /**
     * 判断身份证号码
     */
    public static boolean isIdCardValid(String idCard) {

        final String pattern;
        try {
            // Accepts 18 characters (a six-digit prefix not starting with 0, a year from 1800 to
            // 2099, month 01 to 12, day 01 to 31, three digits and a digit or X/x) or 15 digits
            // with a two-digit year; e.g. "123456199001011234" matches.
            pattern = "(" + "^[1-9][0-9]{5}(18|19|20)[0-9]{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)[0-9]{3}([0-9]|(X|x))"
                    +
                    ")|(" +
                    "^[1-9][0-9]{5}[0-9]{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)[0-9]{2}[0-9]"
                    + ")";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(idCard);
            Logger.e("IDCARD","验证:"+idCard+" 结果:"+m.matches());
            // A null idCard makes matcher throw, which is caught and gives false.
            return m.matches();
        } catch (Exception ignored) {
        }
        return false;
    }
}
