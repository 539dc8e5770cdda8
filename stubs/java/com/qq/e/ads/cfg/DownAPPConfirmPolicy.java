// Stand-in for the GDT (Tencent) ad SDK: only the members this project calls; see standin.Standin.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
