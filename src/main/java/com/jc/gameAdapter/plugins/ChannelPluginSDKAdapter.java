/*
 * Channel SDK adapter: startInitChannelSDK takes JSON parameters and reports through the notify
 * interface, and channelExitGame runs the channel's exit step.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelSDKNotifyInterface;

/**
 * 渠道SDK适配器：初始化渠道SDK与退出游戏
 */
public interface ChannelPluginSDKAdapter {
    String getChannelVersion();

    String getChannelName();

    void startInitChannelSDK(String paramsJson, ChannelSDKNotifyInterface notifyInterface);

    boolean isWork();

    void channelExitGame();
}
