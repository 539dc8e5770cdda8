// Stand-in for the Tencent location SDK: only the members this project calls. It answers with
// the place that its own setting holds.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
