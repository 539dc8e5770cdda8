// Stand-in for the Baidu ad SDK: only the members this project calls; see standin.Standin.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdShow(JSONObject info);

    void onAdReady(AdView adView);

    void onAdSwitch();

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdClose(JSONObject info);
}
