/*
 * Reports an own-ad page's steps, none of them with arguments except the failure message.
 */
package com.solmero.business.ads.ownad;

/**
 * The life of an own ad shown on its own page, as the page reports it.
 */
public interface OwnAdListener {
    void onOwnRequest();

    void onOwnPresenter();

    void onOwnClick();

    void onOwnClose();

    void onOwnFail(String msg);
}
