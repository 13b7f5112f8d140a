/*
 * Ad dispatch contract: banner, interstitial and video requests take an int index, readiness and
 * show calls take none, and trySplash takes a JCChannel instead.
 */
package com.jc.jinchanlib.core;

import android.content.Context;

import com.jc.gameAdapter.JCChannel;

/**
 * 广告融合调度接口，由 PluginAdapterManager 按广告配置的优先级实现
 */
public interface AdAdapterInteface {
    void initALLSDK(Context context);

    void exitGame();

    void tryBanner(int index);

    boolean isInterReady();

    void showInter();

    void tryRequestInter(int index);

    void tryRequestVideo(int index);

    boolean isVideoReady();

    void showVideo();

    void trySplash(JCChannel channel);
}
