/*
 * Tracks one own-ad app download: its DownloadManager id, link, package and version, the OwnAd it
 * came from, and its downloaded and installed flags.
 */
package com.solmero.business.ads.ownad.bean;

/**
 * The download of an own ad's app, keyed by its DownloadManager id.
 */
public class OwnAdRecord {
    private long id;
    private String downloadUrl;
    private String pkgName;
    private int versionCode;
    /**
     * The two flags are stored as ints and read as booleans, so any nonzero value counts as true;
     * 2 reads the same as 1.
     */
    private int isDownloaded;
    private int isInstalled;
    private OwnAd ownAd;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean getIsDownloaded() {
        return isDownloaded != 0;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public boolean getIsInstalled() {
        return isInstalled != 0;
    }

    public void setIsInstalled(int isInstalled) {
        this.isInstalled = isInstalled;
    }

    public OwnAd getOwnAd() {
        return ownAd;
    }

    public void setOwnAd(OwnAd ownAd) {
        this.ownAd = ownAd;
    }
}
