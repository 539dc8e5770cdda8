// Stand-in for the Kuaishou anti-fraud receiver: it counts the broadcasts it is sent.
package com.kuaishou.weapon.p0.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WeaponRECE extends BroadcastReceiver {
    public static int received;

    @Override
    public void onReceive(Context context, Intent intent) {
        received++;
    }
}
