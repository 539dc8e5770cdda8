// Stand-in for the Tencent location SDK: only the members this project calls. It answers with
// the place that its own setting holds.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /**
     * The level is ignored.
     */
    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }
}
