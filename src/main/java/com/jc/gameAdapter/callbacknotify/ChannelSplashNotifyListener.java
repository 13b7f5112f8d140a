/*
 * Callback a splash adapter uses to report its show result, passing itself plus, on failure, a
 * code and message.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginSplashAdapter;

/**
 * 渠道开屏展示结果通知
 */
public interface ChannelSplashNotifyListener {
    void sendChannelShowSplashSuccess(ChannelPluginSplashAdapter adapter);

    void sendChannelShowSplashFailure(ChannelPluginSplashAdapter adapter, String errorCode, String errorMessage);
}
