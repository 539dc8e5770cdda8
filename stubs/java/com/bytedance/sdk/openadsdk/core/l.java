// Stand-in for the CSJ (Pangle) ad SDK: only the members this project calls; see standin.Standin.
// The internal holder whose field b keeps the app id, which AdInitUtil rewrites by reflection.
package com.bytedance.sdk.openadsdk.core;

public class l {
    private static final l INSTANCE = new l();

    String b = "";

    public static l d() {
        return INSTANCE;
    }
}
