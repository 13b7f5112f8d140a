/*
 * Internal ad event callback with one method per channel result, the same set as
 * ChannelSDKListener except that init success carries the JCChannel that finished.
 */
package com.jc.gameAdapter.listeners;

import com.jc.gameAdapter.JCChannel;

/**
 * 广告事件回调：PluginAdapterManager 把各渠道的结果通知给 SDK 内部（JCSDKManage、JCViewImpl）
 */
public interface AdListener {
    void onChannelSDKInitSuccess(JCChannel channel);

    /**
     * Failures name the channel only by its code string, not by a JCChannel.
     */
    void onChannelSDKInitFailure(String channelCode, String errMsg);

    void onChannelShowBannerSuccess();

    void onChannelShowBannerFailure(String channelCode, String errMsg);

    void onChannelShowInterSuccess();

    void onChannelShowInterFailure(String channelCode, String errMsg);

    void onChannelRequestInterSuccess();

    void onChannelRequestInterFailure(String channelCode, String errMsg);

    /**
     * Close events for interstitials and videos take no arguments, so a receiver cannot tell from
     * the call which channel closed.
     */
    void onChannelInterClosed();

    void onChannelShowVideoSuccess();

    void onChannelShowVideoFailure(String channelCode, String errMsg);

    void onChannelRequestVideoSuccess();

    void onChannelRequestVideoFailure(String channelCode, String errMsg);

    void onChannelRewarded(boolean isRewarded);

    void onChannelVideoClosed();
}
