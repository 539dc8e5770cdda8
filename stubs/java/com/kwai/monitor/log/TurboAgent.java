// Stand-in for the Kuaishou monitor SDK's OAID service: it hands back a device id of its own,
// kept in the app's preferences so that it stays the same across starts.
package com.kwai.monitor.log;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import standin.Standin;

public class TurboAgent {
    public static void registerOAIDListener(Context context, OAIDListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("standin_oaid", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        String id = oaid;
        Standin.post(() -> listener.OnOAIDValid(id));
    }
}
