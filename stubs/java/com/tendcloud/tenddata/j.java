// Stand-in for the TalkingData analytics SDK: only the members this project calls. It keeps
// the events it is sent.
// Its class j gives the device id (TDID) that the SDK assigned to this install.
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class j {
    public static String a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("standin_talkingdata", Context.MODE_PRIVATE);
        String tdid = prefs.getString("tdid", null);
        if (tdid == null) {
            tdid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("tdid", tdid).apply();
        }
        return tdid;
    }
}
