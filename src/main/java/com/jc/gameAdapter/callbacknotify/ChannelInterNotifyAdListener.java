/*
 * Callback an interstitial adapter uses to report request, show and close results; each call
 * passes the adapter itself, and failures add an error code and message as strings.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;

/**
 * 渠道插屏请求、展示、关闭结果通知
 */
public interface ChannelInterNotifyAdListener {
    void sendChannelShowSuccess(ChannelPluginInterAdapter adapter);

    void sendChannelShowFailure(ChannelPluginInterAdapter adapter, String errorCode, String errorMessage);

    void sendChannelRequestSuccess(ChannelPluginInterAdapter adapter);

    void sendChannelRequestFailure(ChannelPluginInterAdapter adapter, String errorCode, String errorMessage);

    void sendChannelClosed(ChannelPluginInterAdapter adapter, boolean closed);
}
