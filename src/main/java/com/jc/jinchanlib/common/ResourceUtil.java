/*
 * Looks up resource ids by name and type in the context's own package instead of through generated
 * R fields; getAppIcon reads the same package's icon.
 */
package com.jc.jinchanlib.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * 按名称查找资源 id（context 所在包）
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers need
        // to check for 0 before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 应用图标，取不到时为 null
     */
    public static Drawable getAppIcon(Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            // A package lookup failure gives null instead of throwing.
            return null;
        }
    }
}
