// Stand-in for the GDT (Tencent) ad SDK: only the members this project calls; see standin.Standin.
// Holds the component names the SDK starts (a the download service, b..f its ad activities);
// the host sets them by reflection.
package com.qq.e.comm.constants;

public class CustomPkgConstants {
    private static String a;
    private static String b;
    private static String c;
    private static String d;
    private static String e;
    private static String f;
}
