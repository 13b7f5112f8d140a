// Stand-in for the vivo ad SDK (not served by any registry): only the members this project calls.
package com.vivo.mobilead.manager;

import android.app.Activity;
import android.util.Log;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String appId) {
        Log.i("VivoAdManager", "init appId=" + appId);
    }
}
