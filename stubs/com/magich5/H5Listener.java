// Stand-in for the MagicH5 interactive ad SDK (not served by any registry): only the members this project calls.
package com.magich5;

public interface H5Listener {
    void onShowed(String adspace);

    void onClosed(String adspace, boolean state);

    void onError(String adspace, int code, String msg);
}
