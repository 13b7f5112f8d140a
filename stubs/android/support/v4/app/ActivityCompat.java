// Stand-in for the Android support library (not on the build path): only the members this project calls.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * Calls the API 23 method directly, unlike the support library.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
