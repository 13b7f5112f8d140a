/*
 * Callback a banner adapter uses to report its show result, passing itself back to the receiver.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;

/**
 * 渠道banner展示结果通知
 */
public interface ChannelBannerNotifyListener {
    void sendChannelShowBannerSuccess(ChannelPluginBannerAdapter adapter);

    void sendChannelShowBannerFailure(ChannelPluginBannerAdapter adapter, String errorCode, String errorMessage);
}
