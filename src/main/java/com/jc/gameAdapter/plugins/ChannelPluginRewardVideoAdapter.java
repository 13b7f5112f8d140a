/*
 * Reward-video adapter: requestVideo takes JSON parameters and the only listener; isVideoReady and
 * showVideo take none.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelRewardVideoNotifyListener;

/**
 * 渠道激励视频适配器
 */
public interface ChannelPluginRewardVideoAdapter {
    boolean isWork();

    void requestVideo(String paramsJson, ChannelRewardVideoNotifyListener listener);

    boolean isVideoReady();

    void showVideo();
}
