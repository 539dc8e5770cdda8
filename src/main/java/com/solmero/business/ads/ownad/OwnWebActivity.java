/*
 * Starts itself with the link placed in an intent extra, then shows that link in a WebView that
 * fills the page.
 */
package com.solmero.business.ads.ownad;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmero.business.assist.SDKGlobal;
import com.solmero.stub.Activity;

/**
 * Opens an own ad's link in a page of its own.
 */
public class OwnWebActivity extends Activity {

    private static final String KEY_URL = "url";

    public static void openThisActivity(String url) {
        Intent intent = new Intent(SDKGlobal.mContext, OwnWebActivity.class);
        intent.putExtra(KEY_URL, url);
        // NEW_TASK is needed because the start goes through SDKGlobal.mContext, which need not be
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SDKGlobal.mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
