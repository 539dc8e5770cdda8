/*
 * Gathers a self-rendered ad's title, description, icon and image links, and a download flag. Each
 * text can be set and read back. downloadApp can be set but has no getter here, so it travels with
 * the object unread.
 */
package com.solmero.business.ads.info;

/**
 * The texts and images of a self-rendered ad.
 */
public class NativeAdInfo {
    private String title;
    private String desc;
    private String iconUrl;
    private String imageUrl;
    private boolean downloadApp;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDownloadApp(boolean downloadApp) {
        this.downloadApp = downloadApp;
    }
}
