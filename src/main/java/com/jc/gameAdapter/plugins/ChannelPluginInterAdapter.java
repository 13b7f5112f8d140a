/*
 * Interstitial adapter: only requestInterAd receives a listener, so readiness and show results
 * have no listener of their own.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelInterNotifyAdListener;

/**
 * 渠道插屏适配器
 */
public interface ChannelPluginInterAdapter {
    boolean isWork();

    void requestInterAd(String paramsJson, ChannelInterNotifyAdListener listener);

    boolean isInterAdReady();

    void showInterAd();
}
