/*
 * Calls a method by name through reflection, searching the object's class and its superclasses for
 * a declared match so private and inherited methods are reachable. It returns null for a null
 * object, an empty name, no match or a failed call.
 */
package com.obdera.yuanjian.ts.view.handygridview.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class ReflectUtil {

    public static Object invokeMethod(Object object, String methodName, Object[] parameterArgs,
            Class[] parameterTypes) {
        if (object == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        Class cls = object.getClass();
        Method method = null;

        // The walk stops before Object, so methods declared only on Object are never found; the
        // first class declaring a match wins.
        for (; cls != Object.class; cls = cls.getSuperclass()) {
            try {
                method = cls.getDeclaredMethod(methodName, parameterTypes);
                break;
            } catch (Exception e) {
                // not declared on this class, try its superclass
            }
        }

        if (method == null) {
            return null;
        }

        method.setAccessible(true);
        Object retObject = null;
        try {
            // A null return can't tell a failed call from a void or null-returning method;
            // failures are only printed.
            retObject = method.invoke(object, parameterArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retObject;
    }
}
