/*
 * Splash adapter; showSplash takes JSON-string parameters and reports to the given listener.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelSplashNotifyListener;

/**
 * 渠道开屏适配器
 */
public interface ChannelPluginSplashAdapter {
    boolean isWork();

    void showSplash(String paramsJson, ChannelSplashNotifyListener listener);
}
