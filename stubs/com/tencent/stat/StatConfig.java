// Stand-in for the Tencent MTA analytics SDK (not served by any registry): only the members this project calls.
package com.tencent.stat;

public class StatConfig {
    public static void setDebugEnable(boolean b) {
    }

    public static void setInstallChannel(String channel) {
    }
}
