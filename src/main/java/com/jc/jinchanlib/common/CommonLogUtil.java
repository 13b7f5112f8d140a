/*
 * Logging wrapper whose debug and info output follows SDKContext's log level, read again on every
 * call.
 */
package com.jc.jinchanlib.common;

import android.util.Log;

import com.jc.jinchanlib.SDKContext;

/**
 * 日志工具：d、i 只在策略的 logLevel 大于 0 时输出，e 总是输出
 */
public class CommonLogUtil {

    public static void d(String tag, String msg) {
        // A level of 1 or more enables output; 0 or a negative level silences d and i.
        if (SDKContext.getInstance().getLogLevel() > 0) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (SDKContext.getInstance().getLogLevel() > 0) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
