/*
 * Decides when banners, interstitials and videos may next be shown. It stores a next-allowed
 * timestamp per ad type in the "mpext" SharedPreferences and compares it with the current time. A
 * successful show pushes that time out by the full pacing, while a failure on every channel pushes
 * it out by only a third, so a failed round retries sooner. Interstitial pacing adapts across app
 * starts: interPacingControl, run from sdkInitSuccess, halves the last pacing when the previous
 * run showed fewer interstitials than gameExpected. updateInterPacing restores the configured
 * value once that count is reached.
 */
package com.jc.jinchanlib.core;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;
import com.jc.jinchanlib.JCSDKManage;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SharedPreferencesUtil;

import java.util.Map;

public class AdRunTimeController {

    private static volatile AdRunTimeController instance = null;
    public static AdRunTimeController getInstance(){
        // The null check is repeated inside the lock, so two threads racing on first use share
        // one instance.
        if (instance == null) {
            synchronized (AdRunTimeController.class) {
                if (instance == null) {
                    instance = new AdRunTimeController();
                }
            }
        }
        return instance;
    }

    //刷新banner
    public boolean isTimeToRefreshBanner(long currTime) {
        // With nothing stored, the default 0 makes any current time due, so the first check after
        // install refreshes at once.
        long bannerTime = SharedPreferencesUtil.getLong(SDKContext.getInstance().getContext(), "mpext", "SPU_LAST_SHOW_BANNERTIME", 0L);
        return currTime >= bannerTime;
    }

    public void bannerShowSuccess() {
        // A shown banner holds off the next refresh for bannerRefreshPacing milliseconds from now.
        updateNextBannerRefreshTime(System.currentTimeMillis() + JCSDKManage.appStrategy.bannerRefreshPacing);
    }

    private void updateNextBannerRefreshTime(long time) {
        SharedPreferencesUtil.putLong(SDKContext.getInstance().getContext(), "mpext", "SPU_LAST_SHOW_BANNERTIME", time);
    }

    /**
     * A single failed channel changes no timing; only allBannerShowFailure does.
     */
    public void bannerShowFailure(String code, String msg) {
    }

    public void allBannerShowFailure(Map<JCChannel, ChannelPluginBannerAdapter> allBannerPlugin) {
        // After every channel fails, the wait is a third of the pacing: with 30000 ms pacing, the
        // next try comes 10000 ms later.
        updateNextBannerRefreshTime(System.currentTimeMillis() + JCSDKManage.appStrategy.bannerRefreshPacing/3);
    }

    //sdk初始化
    public void sdkInitSuccess(ChannelPluginSDKAdapter adapter) {
        // interPacingControl must run first. Until it does, interPacing is 0 and the first
        // interstitial would be due at once. Both first shows are held back by a full pacing after
        // init.
        interPacingControl();
        updateNextInterTime(System.currentTimeMillis() + interPacing);
        updateNextVideoTime(System.currentTimeMillis() + JCSDKManage.appStrategy.videoShowPacing);
    }

    public void sdkInitShowFailure(ChannelPluginSDKAdapter adapter, String errorCode, String errorMsg) {
    }

    //inter 相关
    public boolean isTimeToShowInter(long currTime) {
        long interTime = SharedPreferencesUtil.getLong(SDKContext.getInstance().getContext(), "mpext", "SPU_LAST_SHOW_INTERTIME", 0L);
        return currTime >= interTime;
    }

    public void updateNextInterTime(long time) {
        SharedPreferencesUtil.putLong(SDKContext.getInstance().getContext(), "mpext", "SPU_LAST_SHOW_INTERTIME", time);
    }

    public void interRequestSuccess() {
    }

    /**
     * The next interstitial waits the adaptive interPacing, not the configured interShowPacing.
     */
    public void interShowSuccessAndClosed() {
        updateNextInterTime(System.currentTimeMillis() + interPacing);
        interIsShow = false;
    }

    public void interShowStart(){
        // The count is raised before updateInterPacing reads it, so the show that reaches
        // gameExpected already restores the configured pacing.
        updateInterShowNum();
        updateInterPacing();
        interIsShow = true;
    }

    public void updateInterShowNum(){
        // Counts shows since the last reset in interPacingControl; the count survives restarts
        // because it lives in SharedPreferences.
        int lastShowNum = SharedPreferencesUtil.getInt(SDKContext.getInstance().getContext(), "mpext", "SPU_LAST_INTER_SHOW_NUM", 0);
        SharedPreferencesUtil.putInt(SDKContext.getInstance().getContext(), "mpext", "SPU_LAST_INTER_SHOW_NUM", lastShowNum + 1);
    }

    public boolean hasInterShow() {
        return interIsShow;
    }

    public void interRequestFailure(String code, String msg) {
        interIsShow = false;
    }

    public void interShowFailure(String code, String msg) {
        interIsShow = false;
    }

    public void allInterRequestFailure(Map<JCChannel, ChannelPluginInterAdapter> allInterPlugin) {
        // Uses a third of the configured interShowPacing, not the adaptive interPacing.
        updateNextInterTime(System.currentTimeMillis() + JCSDKManage.appStrategy.interShowPacing/3);
        interIsShow = false;
    }

    //inter 处理来段自适应时处理
    private boolean interIsShow = false;

    /**
     * Adaptive interstitial gap in milliseconds; 0 means it hasn't been computed yet in this
     * process, and a nonzero value is kept by later calls.
     */
    private long interPacing = 0;
    public void interPacingControl(){
        if (interPacing != 0)
            return;
        // On a later start, the count left over from the previous run decides the pacing. With a
        // last pacing of 30000, a count of 2 and gameExpected 5, the pacing becomes 15000. A last
        // pacing of 15000 would halve to 7500 and be raised to the 10000 floor.
        if (!SDKContext.getInstance().isFirstStart()){
            CommonLogUtil.d("jcExtlog>","adaptive not first start");
            int lastShowNum = SharedPreferencesUtil.getInt(SDKContext.getInstance().getContext(), "mpext", "SPU_LAST_INTER_SHOW_NUM", 0);
            CommonLogUtil.d("jcExtlog>","adaptive last show inter num::" + lastShowNum);
            if (lastShowNum < JCSDKManage.appStrategy.gameExpected){
                CommonLogUtil.d("jcExtlog>","adaptive last show inter num < gameExpected");
                long lastPacing = SharedPreferencesUtil.getLong(SDKContext.getInstance().getContext(),"mpext","SPU_LAST_INTER_PACING", JCSDKManage.appStrategy.interShowPacing);
                CommonLogUtil.d("jcExtlog>","adaptive last inter pacing::" + lastPacing);
                long currPacing = lastPacing / 2;
                long pacing = 10 * 1000;
                if (currPacing < pacing){
                    CommonLogUtil.d("jcExtlog>","adaptive curr inter pacing < 10s, set curr inter pacing::" + pacing);
                    currPacing = pacing;
                }
                interPacing = currPacing;
                CommonLogUtil.d("jcExtlog>","adaptive curr inter pacing::" + interPacing);
            } else {
                interPacing = JCSDKManage.appStrategy.interShowPacing;
                CommonLogUtil.d("jcExtlog>","adaptive last show inter num >= gameExpected --- curr inter pacing::" + interPacing);
            }
            // The count is reset after being read, so the next start judges only shows counted
            // from here on.
            SharedPreferencesUtil.putInt(SDKContext.getInstance().getContext(), "mpext", "SPU_LAST_INTER_SHOW_NUM", 0);
            CommonLogUtil.d("jcExtlog>","adaptive last show num to 0");
        } else {
            interPacing = JCSDKManage.appStrategy.interShowPacing;
            CommonLogUtil.d("jcExtlog>","adaptive first start --- curr inter pacing::" + interPacing);
        }
        // Persisted so the next start can halve from it.
        SharedPreferencesUtil.putLong(SDKContext.getInstance().getContext(),"mpext","SPU_LAST_INTER_PACING",interPacing);
    }

    public void updateInterPacing(){
        int lastShowNum = SharedPreferencesUtil.getInt(SDKContext.getInstance().getContext(), "mpext", "SPU_LAST_INTER_SHOW_NUM", 0);
        CommonLogUtil.d("jcExtlog>","adaptive update show::" + lastShowNum );
        // Below gameExpected the halved pacing stays; the value is written back either way.
        if (lastShowNum >= JCSDKManage.appStrategy.gameExpected){
            interPacing = JCSDKManage.appStrategy.interShowPacing;
        }
        SharedPreferencesUtil.putLong(SDKContext.getInstance().getContext(),"mpext","SPU_LAST_INTER_PACING", interPacing);
        CommonLogUtil.d("jcExtlog>","adaptive update pacing::" + interPacing);
    }

    public boolean isServiceTime(){
        long serviceStartTime = SharedPreferencesUtil.getLong(SDKContext.getInstance().getContext(), "mpext", "SPU_SERVICE_START_TIME", 0L);
        long serviceTime = JCSDKManage.appStrategy.serviceTime;
        long now = System.currentTimeMillis();
        // True once serviceTime milliseconds have passed since the stored start: a start of
        // 1000000 and serviceTime 60000 first allow shows at 1060000. With no stored start, the
        // default 0 makes this true whenever now is at least serviceTime.
        return now - serviceTime >= serviceStartTime;
    }



    //video 相关
    public boolean hasVideoShow() {
        return videoIsShow;
    }

    /**
     * Set when a video starts and cleared on close or failure; the tick reads it to keep videos
     * and interstitials from overlapping.
     */
    private boolean videoIsShow = false;

    public boolean isTimeToShowVideo(long currTime) {
        long videoTime = SharedPreferencesUtil.getLong(SDKContext.getInstance().getContext(), "mpext", "SPU_LAST_SHOW_VIDEOTIME", 0L);
        return currTime >= videoTime;
    }

    public void videoRequestSuccess() {
    }

    public void updateNextVideoTime(long time) {
        SharedPreferencesUtil.putLong(SDKContext.getInstance().getContext(), "mpext", "SPU_LAST_SHOW_VIDEOTIME", time);
    }

    public void videoShowSuccessAndClosed() {
        // Videos use the configured videoShowPacing directly; unlike interstitials, they have no
        // adaptive pacing.
        updateNextVideoTime(System.currentTimeMillis() + JCSDKManage.appStrategy.videoShowPacing);
        videoIsShow = false;
    }

    public void videoChannelRewarded(boolean reward) {
    }

    public void videoShowStart() {
        videoIsShow = true;
    }

    public void videoRequestFailure(String code, String msg) {
        videoIsShow = false;
    }

    public void videoShowFailure(String code, String msg) {
        videoIsShow = false;
    }

    public void allVideoRequestFailure(Map<JCChannel, ChannelPluginRewardVideoAdapter> allVideoPlugin) {
        // As with interstitials, a failure on every channel retries after a third of the pacing.
        updateNextVideoTime(System.currentTimeMillis() + JCSDKManage.appStrategy.videoShowPacing/3);
        videoIsShow = false;
    }
}
