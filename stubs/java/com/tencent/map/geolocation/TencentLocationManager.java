// Stand-in for the Tencent location SDK: only the members this project calls. It answers with
// the place that its own setting holds.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    /** The place every fix reports; a null nation makes the fix fail with error 404. */
    public static String nation = "中国";
    public static String province = "广东省";
    public static String city = "深圳市";

    private static final TencentLocationManager INSTANCE = new TencentLocationManager();
    private TencentLocationListener listener;

    public static TencentLocationManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Answers once, on the given looper; 0 means the request was taken. */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener,
                                          Looper looper) {
        // The fix is the static place, not the device's; the request is ignored.
        this.listener = listener;
        String n = nation;
        String p = province;
        String c = city;
        TencentLocation fix = new TencentLocation() {
            public String getNation() {
                return n;
            }

            public String getProvince() {
                return p;
            }

            public String getCity() {
                return c;
            }
        };
        new Handler(looper).post(() -> {
            if (this.listener == listener) {
                listener.onLocationChanged(fix, n == null ? 404 : 0, n == null ? "no fix" : "ok");
            }
        });
        // Always 0 here, where the SDK returns a nonzero code on refusal.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }
}
