// Stand-in for the vivo union (game) SDK (not served by any registry): only the members this project calls.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
