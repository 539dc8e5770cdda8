// Stand-in for the Tencent location SDK: only the members this project calls. It answers with
// the place that its own setting holds.
package com.tencent.map.geolocation;

public interface TencentLocation {
    String getNation();

    String getProvince();

    String getCity();
}
