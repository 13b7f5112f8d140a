// Stand-in for the vivo ad SDK (not served by any registry): only the members this project calls.
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();
}
