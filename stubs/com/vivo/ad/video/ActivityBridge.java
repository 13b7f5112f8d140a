// Stand-in for the vivo ad SDK (not served by any registry): only the members this project calls.
package com.vivo.ad.video;

public interface ActivityBridge {
    boolean onBackPressed();

    void onResume();

    void onPause();
}
