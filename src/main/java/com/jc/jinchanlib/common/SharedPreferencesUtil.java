/*
 * Reads and writes single string, long and int values in a named private SharedPreferences file,
 * fetching the file by name on every call.
 */
package com.jc.jinchanlib.common;

import android.content.Context;

/**
 * SharedPreferences 读写，file 为文件名
 */
public class SharedPreferencesUtil {

    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        // commit writes to disk before returning and blocks the calling thread until then; the
        // same holds for putLong and putInt.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Reading a key stored with another type, e.g. written by putInt, throws ClassCastException
     * instead of returning the default.
     */
    public static long getLong(Context context, String file, String key, long defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void putLong(Context context, String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
}
