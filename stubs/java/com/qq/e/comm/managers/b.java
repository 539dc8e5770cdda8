// Stand-in for the GDT (Tencent) ad SDK: only the members this project calls; see standin.Standin.
// The SDK's manager; field f keeps the app id the ads are requested under.
package com.qq.e.comm.managers;

public class b {
    String f;
}
