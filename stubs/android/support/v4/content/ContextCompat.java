// Stand-in for the Android support library (not on the build path): only the members this project calls.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    /**
     * Calls the API 23 method, unlike the support library.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
