/*
 * Calls a public static method by reflection on a class that the current class loader can find.
 */
package com.solmero.plugin;

import java.lang.reflect.Method;

/**
 * Calls into the host that loads this plug-in.
 */
public class DexUtils {

    /** Calls a static method of a host class, with the parameter types as given. */
    public static Object invokeStaticMethod(String className, String methodName, Class[] types, Object[] args)
            throws Exception {
        Method method = Class.forName(className).getMethod(methodName, types);
        // The null target works only for static methods, and an exception thrown by the method
        // comes back wrapped in InvocationTargetException.
        return method.invoke(null, args);
    }
}
