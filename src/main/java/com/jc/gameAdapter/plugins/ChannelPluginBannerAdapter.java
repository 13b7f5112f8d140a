/*
 * Banner adapter a channel implements; showBanner takes JSON-string parameters and reports to the
 * given listener.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelBannerNotifyListener;

/**
 * 渠道banner适配器
 */
public interface ChannelPluginBannerAdapter {
    boolean isWork();

    void showBanner(String paramsJson, ChannelBannerNotifyListener listener);
}
