/*
 * Reports a channel SDK adapter's init result; only success passes the adapter back.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;

/**
 * 渠道SDK初始化结果通知
 */
public interface ChannelSDKNotifyInterface {
    void sendChannelSDKInitSuccessCallback(ChannelPluginSDKAdapter adapter);

    void sendChannelSDKInitFailureCallback(String errorCode, String errorMessage);
}
