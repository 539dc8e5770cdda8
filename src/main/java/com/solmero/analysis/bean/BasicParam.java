/*
 * Collects the app, device and user fields through setters and renders them as JSON with Gson in
 * toString. Only reportTime can be read back.
 */
package com.solmero.analysis.bean;

import com.google.gson.Gson;

/**
 * The app, device and user fields every analytics request carries, and when they were taken.
 */
public class BasicParam {
    private String appName;
    private String appPackageName;
    private long appVersionCode;
    private String appVersionName;
    private String sdkVersion;
    private String sdkChannel;
    private String deviceAndroidVersion;
    private String deviceBrand;
    private String deviceModel;
    private String deviceDpi;
    private String deviceResolution;
    private String deviceDensity;
    private String deviceNetworkOperatorName;
    private String deviceNetworkType;
    private String country;
    private String province;
    private String city;
    private String oaid;
    private String userId;
    private String deviceId;
    /**
     * Taken when the object is built, not when it is sent. There is no setter, so an object reused
     * later still carries its build time.
     */
    private long reportTime = System.currentTimeMillis();

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppVersionCode(long appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    public void setDeviceAndroidVersion(String deviceAndroidVersion) {
        this.deviceAndroidVersion = deviceAndroidVersion;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceDpi(String deviceDpi) {
        this.deviceDpi = deviceDpi;
    }

    public void setDeviceResolution(String deviceResolution) {
        this.deviceResolution = deviceResolution;
    }

    public void setDeviceDensity(String deviceDensity) {
        this.deviceDensity = deviceDensity;
    }

    public void setDeviceNetworkOperatorName(String deviceNetworkOperatorName) {
        this.deviceNetworkOperatorName = deviceNetworkOperatorName;
    }

    public void setDeviceNetworkType(String deviceNetworkType) {
        this.deviceNetworkType = deviceNetworkType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getReportTime() {
        return reportTime;
    }

    @Override
    public String toString() {
        // A new Gson is built on every call. By default it writes fields under their Java names
        // and leaves out null ones, so an unset string is missing from the JSON while the numbers,
        // 0 when unset, are always written.
        return new Gson().toJson(this);
    }
}
