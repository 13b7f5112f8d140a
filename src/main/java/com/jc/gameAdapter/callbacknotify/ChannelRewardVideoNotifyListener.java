/*
 * Callback a reward-video adapter uses to report request, show, reward and close results, passing
 * itself each time.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;

/**
 * 渠道激励视频请求、展示、奖励、关闭结果通知
 */
public interface ChannelRewardVideoNotifyListener {
    void sendChannelShowSuccess(ChannelPluginRewardVideoAdapter adapter);

    void sendChannelShowFailure(ChannelPluginRewardVideoAdapter adapter, String errorCode, String errorMessage);

    void sendChannelRequestSuccess(ChannelPluginRewardVideoAdapter adapter);

    void sendChannelRequestFailure(ChannelPluginRewardVideoAdapter adapter, String errorCode, String errorMessage);

    /**
     * The reward result comes as its own call with a boolean, separate from the close event.
     */
    void sendChannelRewarded(ChannelPluginRewardVideoAdapter adapter, boolean rewarded);

    void sendChannelClosed(ChannelPluginRewardVideoAdapter adapter, boolean closed);
}
