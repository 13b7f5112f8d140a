/*
 * Static helpers for manifest meta-data, network state, dp-to-pixel conversion and the hidden-API
 * warning flag; none of them keep state between calls.
 */
package com.jc.jinchanlib.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CommonUtil {

    /**
     * AndroidManifest 中 application 的 meta-data，没有时为 ""
     */
    public static String getMainfestParams(Context context, String key) {
        try {
            // GET_META_DATA is needed, otherwise metaData comes back null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf turns non-string meta-data such as integers into text, so an int
                // value 123 returns "123".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing key, a missing meta-data block and a failed lookup all end here with an empty
        // string.
        return "";
    }

    public static boolean isNetConnect(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // False when there is no connectivity service or no active network.
        return info != null && info.isConnected();
    }

    /**
     * 网络类型：0 无网络，1 wifi，2 2G，3 3G，4 4G
     */
    public static int getAPNType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any other network type, such as Ethernet, counts as 0 just like no network.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        // Only LTE maps to 4 and the listed 3G subtypes to 3; every other mobile subtype,
        // including unknown ones, falls to 2.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return 3;
            default:
                return 2;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, so this checks before asking for the active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5.0, so 5 rather than the truncated 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 关闭 Android P 调用隐藏 API 时的警告弹窗，失败时忽略
     */
    public static void closeAndroidPDialog() {
        try {
            // Reaches the current ActivityThread object and sets its mHiddenApiWarningShown field
            // through reflection, so the warning counts as already shown.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = cls.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field shown = cls.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(activityThread, true);
        } catch (Throwable e) {
            // Throwable is caught, so a missing class, field or access error never reaches the
            // caller; only a debug log line records it.
            CommonLogUtil.d("jcExtlog>", "close android p dialog---" + e);
        }
    }
}
