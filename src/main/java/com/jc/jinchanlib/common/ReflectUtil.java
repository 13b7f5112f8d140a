/*
 * Finds public static methods on classes named at run time and calls them with a null receiver.
 * findMethod logs and returns null for a null name, a missing class or a missing method, and the
 * public methods call only when a method was found, so either path ends quietly with a log line.
 */
package com.jc.jinchanlib.common;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * 按类名调用渠道适配器的静态方法；本包未带适配器的渠道（类不存在）或没有该方法时只记日志并跳过
 */
public class ReflectUtil {
    private static final String TAG = "jcExtlog>";

    /**
     * 调用静态方法 method(Activity, String)
     */
    public static void invokeInitMethod(String className, String method, Activity activity, String groupId) {
        // The target must be public with exactly (Activity, String) parameters; getMethod sees
        // only public methods, including inherited ones.
        Method m = findMethod(className, method, Activity.class, String.class);
        if (m != null) {
            invoke(m, activity, groupId);
        }
    }

    /**
     * 调用无参静态方法 method()
     */
    public static void invoke(String className, String method) {
        Method m = findMethod(className, method);
        if (m != null) {
            invoke(m);
        }
    }

    private static Method findMethod(String className, String method, Class<?>... types) {
        if (className == null) {
            CommonLogUtil.e(TAG, "[reflect] adapter class name is null");
            return null;
        }
        try {
            // Class.forName also runs the class's static initializer on first load.
            return Class.forName(className).getMethod(method, types);
        } catch (ClassNotFoundException e) {
            CommonLogUtil.e(TAG, "[reflect] no adapter class " + className);
        } catch (NoSuchMethodException e) {
            CommonLogUtil.e(TAG, "[reflect] no method " + className + "." + method);
        }
        return null;
    }

    private static void invoke(Method m, Object... args) {
        try {
            // Exceptions thrown inside the target arrive wrapped in InvocationTargetException; an
            // instance method called with the null receiver fails with NullPointerException, and
            // both are caught and logged here.
            m.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            CommonLogUtil.e(TAG, "[reflect] invoke " + m.getName() + " error---" + e);
        }
    }
}
