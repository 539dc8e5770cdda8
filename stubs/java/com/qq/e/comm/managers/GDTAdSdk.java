// Stand-in for the GDT (Tencent) ad SDK: only the members this project calls; see standin.Standin.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static b manager;

    /**
     * Only keeps the app id here.
     */
    public static void init(Context context, String appId) {
        manager = new b();
        manager.f = appId;
    }

    public static Object getGDTAdManger() {
        return manager;
    }
}
