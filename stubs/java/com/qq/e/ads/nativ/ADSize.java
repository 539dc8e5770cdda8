// Stand-in for the GDT (Tencent) ad SDK: only the members this project calls; see standin.Standin.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * The size is discarded here, whereas GDT uses it to lay out the ad.
     */
    public ADSize(int width, int height) {
    }
}
