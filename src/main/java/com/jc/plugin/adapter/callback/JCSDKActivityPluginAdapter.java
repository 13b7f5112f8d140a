/*
 * Both lifecycle hooks do nothing unless a subclass overrides them.
 */
package com.jc.plugin.adapter.callback;

/**
 * 渠道接收游戏 Activity 生命周期的回调，渠道按需覆盖
 */
public class JCSDKActivityPluginAdapter {

    public void onResume() {
    }

    public void onPause() {
    }
}
