package com.jc.plugin;

import com.jc.plugin.adapter.callback.JCSDKActivityPluginAdapter;

/**
 * 持有渠道的 Activity 生命周期回调，JCSDKApplication 在 Activity resume、pause 时调用
 */
public class JCSDKProxy {
    /**
     * Package-private so classes in com.jc.plugin can read it; it stays null until
     * setActivityCallback runs.
     */
    static JCSDKActivityPluginAdapter sActivityCallback;

    public static void setActivityCallback(JCSDKActivityPluginAdapter callback) {
        sActivityCallback = callback;
    }
}
