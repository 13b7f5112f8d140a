/*
 * Callback the game implements and passes to JCSDK.init to receive init, banner, interstitial and
 * reward-video results; GameActivity here is one implementation that only records each call.
 */
package com.jc.gameAdapter.listeners;

/**
 * 游戏接入的回调接口：JCSDK.init 传入，JCSDKManage 把各渠道的结果通知给游戏
 */
public interface ChannelSDKListener {
    /**
     * Unlike the AdListener version, init success here carries no channel.
     */
    void onChannelSDKInitSuccess();

    void onChannelSDKInitFailure(String channelCode, String errMsg);

    void onChannelShowBannerSuccess();

    void onChannelShowBannerFailure(String channelCode, String errMsg);

    void onChannelShowInterSuccess();

    void onChannelShowInterFailure(String channelCode, String errMsg);

    void onChannelRequestInterSuccess();

    void onChannelRequestInterFailure(String channelCode, String errMsg);

    void onChannelInterClosed();

    void onChannelShowVideoSuccess();

    void onChannelShowVideoFailure(String channelCode, String errMsg);

    void onChannelRequestVideoSuccess();

    void onChannelRequestVideoFailure(String channelCode, String errMsg);

    void onChannelRewarded(boolean isRewarded);

    void onChannelVideoClosed();
}
