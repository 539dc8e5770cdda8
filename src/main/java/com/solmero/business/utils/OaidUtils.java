/*
 * Registers a TurboAgent listener that stores the delivered OAID in a static field, which other
 * code can read once it arrives.
 */
package com.solmero.business.utils;

import android.content.Context;

import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.solmero.go.DebugLog;

public class OaidUtils {
    /**
     * Stays null until OnOAIDValid fires, so readers must handle null.
     */
    public static String Oaid;

    public static void InitOaid(Context context) {
        DebugLog.error("OaidUtils","register OaidListener");
        TurboAgent.registerOAIDListener(context, new OAIDListener() {
            @Override
            public void OnOAIDValid(String oaid) {
                Oaid = oaid;
                DebugLog.error("OaidUtils","get oaid:"+Oaid);
            }
        });
    }
}
