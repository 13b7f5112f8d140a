/*
 * Checks whether this app, or the process calling into it, holds the INTERNET permission.
 */
package com.jc.jinchanlib.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean hasNetPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
    }
}
