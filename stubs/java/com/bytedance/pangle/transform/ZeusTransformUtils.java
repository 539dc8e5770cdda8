// Stand-in for the CSJ (Pangle) ad SDK: only the members this project calls; see standin.Standin.
package com.bytedance.pangle.transform;

public class ZeusTransformUtils {
    /** Loads a class of the named plug-in package; here every class sits on one class path. */
    public static Class<?> forName(String className, String pluginPackage) throws ClassNotFoundException {
        return Class.forName(className);
    }
}
