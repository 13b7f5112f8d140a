/*
 * Reads the activity's current screen orientation from its resource configuration.
 */
package com.jc.jinchanlib.common;

import android.app.Activity;

public class CommonDeviceUtil {

    /**
     * 当前屏幕方向（Configuration.ORIENTATION_*）
     */
    public static int orientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }
}
