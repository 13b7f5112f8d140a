/*
 * Registers ad-channel plugin adapters and drives the SDK's startup and ad calls for a game, with
 * all state held in static fields. A Builder for each channel puts its SDK, banner, interstitial,
 * reward video and splash adapters into PluginAdapterManager's static maps: SDK adapters are keyed
 * by channel, and ad adapters by group id and then by channel. initSDK polls until SDKContext
 * holds an ad config and a strategy. It then starts statistics, binds the external service,
 * reflectively calls each channel adapter's initSDK, and creates the PluginAdapterManager that the
 * public ad methods delegate to. Channel events come back through adListener, which updates
 * AdRunTimeController and passes them on to the game's listener. Before initSDK has created the
 * manager, the ad methods do nothing and the ready checks return false.
 */
package com.jc.jinchanlib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.JCChannelAdapterName;
import com.jc.gameAdapter.listeners.AdListener;
import com.jc.gameAdapter.listeners.ChannelSDKListener;
import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSplashAdapter;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.CommonUtil;
import com.jc.jinchanlib.common.ReflectUtil;
import com.jc.jinchanlib.control.AdConfig;
import com.jc.jinchanlib.control.AppStrategy;
import com.jc.jinchanlib.control.UmengHelper;
import com.jc.jinchanlib.core.AdAdapterInteface;
import com.jc.jinchanlib.core.AdRunTimeController;
import com.jc.jinchanlib.core.PluginAdapterManager;
import com.jc.jinchanlib.extS.SdkExternalService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every member is static, so the process holds one registration and init state that all callers
 * share.
 */
public class JCSDKManage {

    public static ChannelSDKListener channelSDKListener;//通知接入的游戏
    /**
     * Stays null until initSDK gets past its config check; each public ad method tests it first.
     */
    private static AdAdapterInteface adapterManager;
    private static String groupId;//策略组id
    public static AppStrategy appStrategy;//本游戏的策略信息

    /**
     * Set before stats, service and channel init run, so a second initSDK call made during or
     * after that work logs and returns.
     */
    public static volatile boolean isInited = false;

    /**
     * Holds the last Builder passed to builder(); each call replaces it, while adapters registered
     * earlier stay in the maps.
     */
    static Builder sBuilder;

    /**
     * Copies each non-null adapter into the shared registries. The SDK map is keyed by channel
     * only, so a later builder for the same channel replaces the earlier one even if its group
     * differs. The ad maps are two-level: an existing inner map for the group is reused, so
     * builders for channels A and B in group "g" leave bannerAdapterMap.get("g") holding both A
     * and B.
     */
    private static void setBuilder(Builder pBuilder) {
        sBuilder = pBuilder;
        if (sBuilder.mChannelPluginSDKAdapter != null) {
            PluginAdapterManager.sdkAdapterMap.put(sBuilder.mJCChannel, sBuilder.mChannelPluginSDKAdapter);
        }
        if (sBuilder.mChannelPluginBannerAdapter != null) {
            Map<JCChannel, ChannelPluginBannerAdapter> amap = new ConcurrentHashMap<>();
            // Reuses the group's existing inner map so that channels registered earlier for this
            // group are kept; a new map is used only on the group's first registration.
            if (PluginAdapterManager.bannerAdapterMap.containsKey(sBuilder.groupId)) {
                amap = PluginAdapterManager.bannerAdapterMap.get(sBuilder.groupId);
            }
            // If the group's entry was stored as null, this adapter is not registered and the
            // outer map is left untouched.
            if (amap != null) {
                amap.put(sBuilder.mJCChannel, sBuilder.mChannelPluginBannerAdapter);
                PluginAdapterManager.bannerAdapterMap.put(sBuilder.groupId, amap);
            }
        }
        if (sBuilder.mChannelPluginInterAdapter != null) {
            Map<JCChannel, ChannelPluginInterAdapter> amap = new ConcurrentHashMap<>();
            if (PluginAdapterManager.interAdapterMap.containsKey(sBuilder.groupId)) {
                amap = PluginAdapterManager.interAdapterMap.get(sBuilder.groupId);
            }
            if (amap != null) {
                amap.put(sBuilder.mJCChannel, sBuilder.mChannelPluginInterAdapter);
                PluginAdapterManager.interAdapterMap.put(sBuilder.groupId, amap);
            }
        }
        if (sBuilder.mChannelPluginRewardVideoAdapter != null) {
            Map<JCChannel, ChannelPluginRewardVideoAdapter> amap = new ConcurrentHashMap<>();
            if (PluginAdapterManager.videoAdapterMap.containsKey(sBuilder.groupId)) {
                amap = PluginAdapterManager.videoAdapterMap.get(sBuilder.groupId);
            }
            if (amap != null) {
                amap.put(sBuilder.mJCChannel, sBuilder.mChannelPluginRewardVideoAdapter);
                PluginAdapterManager.videoAdapterMap.put(sBuilder.groupId, amap);
            }
        }
        if (sBuilder.mChannelPluginSplashAdapter != null) {
            Map<JCChannel, ChannelPluginSplashAdapter> amap = new ConcurrentHashMap<>();
            if (PluginAdapterManager.splashAdapterMap.containsKey(sBuilder.groupId)) {
                amap = PluginAdapterManager.splashAdapterMap.get(sBuilder.groupId);
            }
            if (amap != null) {
                amap.put(sBuilder.mJCChannel, sBuilder.mChannelPluginSplashAdapter);
                PluginAdapterManager.splashAdapterMap.put(sBuilder.groupId, amap);
            }
        }
    }

    /**
     * Gathers one channel's adapters for one group; nothing reaches the shared maps until
     * builder() is called. Each add method ignores null, so passing null keeps whatever adapter
     * was set before.
     */
    public static final class Builder {

        String groupId;
        JCChannel mJCChannel;
        Context mContext;

        ChannelPluginSDKAdapter mChannelPluginSDKAdapter;//sdk接口适配
        ChannelPluginBannerAdapter mChannelPluginBannerAdapter;
        ChannelPluginInterAdapter mChannelPluginInterAdapter;
        ChannelPluginRewardVideoAdapter mChannelPluginRewardVideoAdapter;
        ChannelPluginSplashAdapter mChannelPluginSplashAdapter;

        public Builder(Context pContext, String pGroupId, JCChannel pChannel) {
            mJCChannel = pChannel;
            groupId = pGroupId;
            mContext = pContext;
        }

        public Builder addPluginSDKAdapter(ChannelPluginSDKAdapter pSdkAdapter) {
            if (pSdkAdapter != null) {
                mChannelPluginSDKAdapter = pSdkAdapter;
            }
            return this;
        }

        public Builder addPluginBannerAdapter(ChannelPluginBannerAdapter pBannerAdapter) {
            if (pBannerAdapter != null) {
                mChannelPluginBannerAdapter = pBannerAdapter;
            }
            return this;
        }

        public Builder addPluginInterAdapter(ChannelPluginInterAdapter pInterAdapter) {
            if (pInterAdapter != null) {
                mChannelPluginInterAdapter = pInterAdapter;
            }
            return this;
        }

        public Builder addPluginRewardVideoAdapter(ChannelPluginRewardVideoAdapter pVideoAdapter) {
            if (pVideoAdapter != null) {
                mChannelPluginRewardVideoAdapter = pVideoAdapter;
            }
            return this;
        }

        public Builder addPluginSplashAdapter(ChannelPluginSplashAdapter pSplashAdapter) {
            if (pSplashAdapter != null) {
                mChannelPluginSplashAdapter = pSplashAdapter;
            }
            return this;
        }

        /**
         * adListener looks adapters up with the strategy's group id, so the group id given here
         * has to match it for interstitial and video pre-caching to find these adapters.
         */
        public void builder() {
            setBuilder(this);
        }
    }

    /**
     * The one listener handed to PluginAdapterManager. Most callbacks log, update
     * AdRunTimeController, and then forward the event to the game listener when one is set.
     */
    private static AdListener adListener = new AdListener() {

        @Override
        public void onChannelSDKInitSuccess(JCChannel pAdChannel) {
            CommonLogUtil.i("jcExtlog>", "duoguanggao tn init [" + pAdChannel.getChannelName() + "] sdk success");
            // channelSDKListener is set only by buildSDK; init driven through initSDK alone runs
            // without telling the game.
            if (channelSDKListener != null) channelSDKListener.onChannelSDKInitSuccess();
            // A splash attempt is made as soon as any channel finishes init, which is why
            // showSplash itself is empty.
            if (adapterManager != null) {
                adapterManager.trySplash(pAdChannel);
            }
            // Pre-caches for the channel that just initialized: if the group has an interstitial
            // or video adapter for it and that ad type's "status" param for the group is 1, a
            // request is made at once. A null or non-numeric status makes Integer.parseInt throw
            // NumberFormatException out of this callback.
            AdConfig adConfig = SDKContext.getInstance().getAdConfig();
            Map<JCChannel, ChannelPluginInterAdapter> aInterMap = PluginAdapterManager.interAdapterMap.get(groupId);
            if (aInterMap != null) {
                if (aInterMap.containsKey(pAdChannel)) {
                    ChannelPluginInterAdapter aAdapter = aInterMap.get(pAdChannel);
                    if (aAdapter != null) {
                        if (Integer.parseInt(adConfig.getChannelInterParamsByGroup(groupId, pAdChannel, "status")) == 1) {
                            CommonLogUtil.i("jcExtlog>", "duoguanggao group[" + groupId + "] channel[" + pAdChannel + "] init success to cache inter");
                            aAdapter.requestInterAd(adConfig.getChannelParamJson(groupId, pAdChannel), null);
                        }
                    }
                }
            }
            // The same check as for interstitials, using the video params and the video adapter
            // map, so the two ad types are cached independently.
            Map<JCChannel, ChannelPluginRewardVideoAdapter> aVideoMap = PluginAdapterManager.videoAdapterMap.get(groupId);
            if (aVideoMap != null) {
                if (aVideoMap.containsKey(pAdChannel)) {
                    ChannelPluginRewardVideoAdapter aAdapter = aVideoMap.get(pAdChannel);
                    if (aAdapter != null) {
                        if (Integer.parseInt(adConfig.getChannelVideoParamsByGroup(groupId, pAdChannel, "status")) == 1) {
                            CommonLogUtil.i("jcExtlog>", "duoguanggao group[" + groupId + "] channel[" + pAdChannel + "] init success to cache video");
                            aAdapter.requestVideo(adConfig.getChannelParamJson(groupId, pAdChannel), null);
                        }
                    }
                }
            }
        }

        @Override
        public void onChannelSDKInitFailure(String pChannelCode, String pErrMsg) {
            CommonLogUtil.e("jcExtlog>", "duoguanggao tn init sdk failure---" + pChannelCode + "---" + pErrMsg);
            if (channelSDKListener != null) channelSDKListener.onChannelSDKInitFailure(pChannelCode, pErrMsg);
        }

        // From here on, each callback updates AdRunTimeController before notifying the game, so
        // the controller's state is current when the game reacts.
        @Override
        public void onChannelShowBannerSuccess() {
            CommonLogUtil.i("jcExtlog>", "duoguanggao tn show banner success");
            AdRunTimeController.getInstance().bannerShowSuccess();
            if (channelSDKListener != null) channelSDKListener.onChannelShowBannerSuccess();
        }

        @Override
        public void onChannelShowBannerFailure(String pChannelCode, String pErrMsg) {
            CommonLogUtil.e("jcExtlog>", "duoguanggao tn show banner failure---" + pChannelCode + "---" + pErrMsg);
            AdRunTimeController.getInstance().bannerShowFailure(pChannelCode, pErrMsg);
            if (channelSDKListener != null) channelSDKListener.onChannelShowBannerFailure(pChannelCode, pErrMsg);
        }

        @Override
        public void onChannelShowInterSuccess() {
            CommonLogUtil.i("jcExtlog>", "duoguanggao tn show inter success");
            AdRunTimeController.getInstance().interShowStart();
            if (channelSDKListener != null) channelSDKListener.onChannelShowInterSuccess();
        }

        @Override
        public void onChannelShowInterFailure(String pChannelCode, String pErrMsg) {
            CommonLogUtil.e("jcExtlog>", "duoguanggao tn show inter failure---" + pChannelCode + "---" + pErrMsg);
            AdRunTimeController.getInstance().interShowFailure(pChannelCode, pErrMsg);
            if (channelSDKListener != null) channelSDKListener.onChannelShowInterFailure(pChannelCode, pErrMsg);
        }

        @Override
        public void onChannelRequestInterSuccess() {
            CommonLogUtil.i("jcExtlog>", "duoguanggao tn request inter success");
            AdRunTimeController.getInstance().interRequestSuccess();
            if (channelSDKListener != null) channelSDKListener.onChannelRequestInterSuccess();
        }

        @Override
        public void onChannelRequestInterFailure(String pChannelCode, String pErrMsg) {
            CommonLogUtil.e("jcExtlog>", "duoguanggao tn request inter failure---" + pChannelCode + "---" + pErrMsg);
            AdRunTimeController.getInstance().interRequestFailure(pChannelCode, pErrMsg);
            if (channelSDKListener != null) channelSDKListener.onChannelRequestInterFailure(pChannelCode, pErrMsg);
        }

        @Override
        public void onChannelInterClosed() {
            CommonLogUtil.i("jcExtlog>", "duoguanggao tn close inter");
            AdRunTimeController.getInstance().interShowSuccessAndClosed();
            if (channelSDKListener != null) channelSDKListener.onChannelInterClosed();
        }

        @Override
        public void onChannelShowVideoSuccess() {
            CommonLogUtil.i("jcExtlog>", "duoguanggao tn show video success");
            AdRunTimeController.getInstance().videoShowStart();
            if (channelSDKListener != null) channelSDKListener.onChannelShowVideoSuccess();
        }

        @Override
        public void onChannelShowVideoFailure(String pChannelCode, String pErrMsg) {
            CommonLogUtil.e("jcExtlog>", "duoguanggao tn show video failure---" + pChannelCode + "---" + pErrMsg);
            AdRunTimeController.getInstance().videoShowFailure(pChannelCode, pErrMsg);
            if (channelSDKListener != null) channelSDKListener.onChannelShowVideoFailure(pChannelCode, pErrMsg);
        }

        @Override
        public void onChannelRequestVideoSuccess() {
            CommonLogUtil.i("jcExtlog>", "duoguanggao tn request video success");
            AdRunTimeController.getInstance().videoRequestSuccess();
            if (channelSDKListener != null) channelSDKListener.onChannelRequestVideoSuccess();
        }

        @Override
        public void onChannelRequestVideoFailure(String pChannelCode, String pErrMsg) {
            CommonLogUtil.e("jcExtlog>", "duoguanggao tn request video failure---" + pChannelCode + "---" + pErrMsg);
            AdRunTimeController.getInstance().videoRequestFailure(pChannelCode, pErrMsg);
            if (channelSDKListener != null) channelSDKListener.onChannelRequestVideoFailure(pChannelCode, pErrMsg);
        }

        @Override
        public void onChannelRewarded(boolean isAward) {
            CommonLogUtil.i("jcExtlog>", "duoguanggao tn reward---" + isAward);
            AdRunTimeController.getInstance().videoChannelRewarded(isAward);
            if (channelSDKListener != null) channelSDKListener.onChannelRewarded(isAward);
        }

        @Override
        public void onChannelVideoClosed() {
            CommonLogUtil.i("jcExtlog>", "duoguanggao tn close video");
            // Unlike the other callbacks, this one tells the game before AdRunTimeController
            // records the close.
            if (channelSDKListener != null) channelSDKListener.onChannelVideoClosed();
            AdRunTimeController.getInstance().videoShowSuccessAndClosed();
            // When the strategy sets showVideoEndNeedShowInter to 1, each video close starts a new
            // interstitial request. This relies on initSDK having already set appStrategy and
            // adapterManager.
            if (appStrategy.showVideoEndNeedShowInter == 1) {
                adapterManager.tryRequestInter(0);
            }
        }
    };

    /**
     * Stores the game listener before init. adListener forwards every channel event to it once
     * it is set.
     */
    public static void buildSDK(Activity pActivity, ChannelSDKListener pListener) {
        channelSDKListener = pListener;
        initSDK(pActivity);
    }

    /**
     * Re-reads the config and strategy on every call, even once inited, so appStrategy reflects
     * SDKContext's latest value. The order that follows is stats, then the bound service, then
     * reflective init of each channel, then the manager's initALLSDK.
     */
    public static void initSDK(final Activity pActivity) {
        AdConfig adConfig = SDKContext.getInstance().getAdConfig();
        appStrategy = SDKContext.getInstance().getAppStrategy();
        if (isInited) {
            CommonLogUtil.e("jcExtlog>", "jcsdk inited");
            return;
        }
        // config not ready yet: retry later
        if (adConfig == null || adConfig.getJCChannels().size() == 0 || appStrategy == null || TextUtils.isEmpty(appStrategy.getGroupId())) {
            // Retries every 500 ms with no limit until all of these hold: the config exists, it
            // lists at least one channel, the strategy exists, and its group id is non-empty.
            delayToInitSDK(pActivity);
            return;
        } else {
            isInited = true;
        }
        // Stored statically because adListener reads it to find this group's adapter maps.
        groupId = appStrategy.getGroupId();
        // Stats first: they set UmengHelper's context, which the channel init events below use.
        startStat(pActivity);
        startService(pActivity);
        CommonLogUtil.i("jcExtlog>", "[jcsdk][start] step 6------> sdk start build sdk");
        // Looks up each configured channel's adapter class by name and invokes its static initSDK
        // with the activity and group id. This happens before the manager exists, so these calls
        // cannot depend on adapterManager.
        for (JCChannel aJCChannel : adConfig.getJCChannels()) {
            ReflectUtil.invokeInitMethod(JCChannelAdapterName.getAdapterNameByChannel(aJCChannel), "initSDK", pActivity, groupId);
        }
        adapterManager = new PluginAdapterManager(groupId, adListener);
        ((PluginAdapterManager) adapterManager).status = appStrategy.canBastRequest();
        adapterManager.initALLSDK(pActivity);
    }

    /**
     * Posts to the main looper, so the retry runs on the UI thread whichever thread called
     * initSDK; the runnable keeps the activity referenced until it runs.
     */
    private static void delayToInitSDK(final Activity pActivity) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonLogUtil.i("jcExtlog>", "delay to init sdk");
                initSDK(pActivity);
            }
        }, 500);
    }

    /**
     * Reflectively calls initApplication and then initActivity on each configured channel adapter.
     * If the config is not loaded yet this does nothing, and unlike initSDK it does not retry.
     */
    public static void addChannelLifecycleCallback() {
        AdConfig adConfig = SDKContext.getInstance().getAdConfig();
        if (adConfig != null) {
            for (JCChannel aJCChannel : adConfig.getJCChannels()) {
                ReflectUtil.invoke(JCChannelAdapterName.getAdapterNameByChannel(aJCChannel), "initApplication");
                ReflectUtil.invoke(JCChannelAdapterName.getAdapterNameByChannel(aJCChannel), "initActivity");
            }
        }
    }

    /**
     * On API 23 and above, if either permission is missing, both are requested together with
     * request code 0, and the outcome arrives in the activity's onRequestPermissionsResult. Below
     * API 23 nothing is requested.
     */
    public static void requestPermission(final Activity pActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(pActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(pActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(pActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE},
                        0);
            }
        }
    }

    @Deprecated
    public static void showSplash() {

    }

    public static void showBanner() {
        if (adapterManager != null) {
            adapterManager.tryBanner(0);
        }
    }

    public static void requestInterAd() {
        if (adapterManager != null) {
            adapterManager.tryRequestInter(0);
        }
    }

    /**
     * Returns false instead of throwing before init, so a game can poll it at any time.
     */
    public static boolean isInterAdReady() {
        if (adapterManager == null) return false;
        return adapterManager.isInterReady();
    }

    public static void showInterAd() {
        if (adapterManager != null) {
            adapterManager.showInter();
        }
    }

    public static void requestVideo() {
        if (adapterManager != null) {
            adapterManager.tryRequestVideo(0);
        }
    }

    /**
     * The same pre-init behaviour as isInterAdReady, applied to reward video.
     */
    public static boolean isRewardVideoReady() {
        if (adapterManager == null) return false;
        return adapterManager.isVideoReady();
    }

    public static void showRewardVideo() {
        if (adapterManager != null) {
            adapterManager.showVideo();
        }
    }

    public static void exitGame() {
        if (adapterManager != null) {
            adapterManager.exitGame();
        }
    }

    /**
     * Binds through the Application context with BIND_AUTO_CREATE, so the service is created if it
     * is not running and the binding is not tied to this activity. The connection used is the
     * static SdkExternalService.conn.
     */
    public static void startService(Activity pActivity) {
        CommonLogUtil.d("jcExtlog>", "[jcsdk][start] step 5------> start service ");
        pActivity.getApplication().bindService(new Intent(pActivity, SdkExternalService.class),
                SdkExternalService.conn,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Resolves the analytics keys, preferring the strategy and falling back to manifest meta-data.
     * The Umeng key and channel fall back as a pair: if the strategy has key "k" but an empty
     * channel, both are read from the manifest and "k" is dropped. The MTA and Talking keys fall
     * back on their own. The Umeng channel is passed as the channel to all three services.
     */
    public static void startStat(Activity pActivity) {
        // Read fresh from SDKContext instead of the static field, so this method also works when
        // called on its own before initSDK.
        AppStrategy appStrategy = SDKContext.getInstance().getAppStrategy();
        String aUmengKey, aUmengChannel, aMtaAppKey, aTalkingAppKey;
        if (appStrategy != null) {
            CommonLogUtil.i("jcExtlog>", "[jcsdk] get stat params from strategy");
            aUmengKey = appStrategy.getUmengKey();
            aUmengChannel = appStrategy.getUmengChannel();
            if (TextUtils.isEmpty(aUmengKey) || TextUtils.isEmpty(aUmengChannel)) {
                CommonLogUtil.i("jcExtlog>", "[jcsdk] get umeng params from strategy is empty");
                aUmengKey = CommonUtil.getMainfestParams(pActivity, "JCUmeng_Key");
                aUmengChannel = CommonUtil.getMainfestParams(pActivity, "JCUmeng_Channel");
            }
            aMtaAppKey = appStrategy.getMtaKey();
            if (TextUtils.isEmpty(aMtaAppKey)) {
                CommonLogUtil.i("jcExtlog>", "[jcsdk] get mta params from strategy is empty");
                aMtaAppKey = CommonUtil.getMainfestParams(pActivity, "JCMTA_AppKey");
            }
            aTalkingAppKey = appStrategy.getTalkingKey();
            if (TextUtils.isEmpty(aTalkingAppKey)) {
                CommonLogUtil.i("jcExtlog>", "[jcsdk] get talking params from strategy is empty");
                aTalkingAppKey = CommonUtil.getMainfestParams(pActivity, "JCTalking_AppKey");
            }
        } else {
            aUmengKey = CommonUtil.getMainfestParams(pActivity, "JCUmeng_Key");
            aUmengChannel = CommonUtil.getMainfestParams(pActivity, "JCUmeng_Channel");
            aMtaAppKey = CommonUtil.getMainfestParams(pActivity, "JCMTA_AppKey");
            aTalkingAppKey = CommonUtil.getMainfestParams(pActivity, "JCTalking_AppKey");
        }
        CommonLogUtil.d("jcExtlog>", "[jcsdk][start] step 4------> start stat  channel[" + aUmengChannel + "]");
        CommonLogUtil.d("jcExtlog>", "[jcsdk][start] umeng appkey[" + aUmengKey + "] channel[" + aUmengChannel + "]");
        UmengHelper.initUmeng(pActivity, aUmengKey, aUmengChannel);

        CommonLogUtil.d("jcExtlog>", "[jcsdk] mta appkey[" + aMtaAppKey + "] channel[" + aUmengChannel + "]");
        UmengHelper.initMta(pActivity, aMtaAppKey, aUmengChannel);

        CommonLogUtil.d("jcExtlog>", "[jcsdk] talking appkey[" + aTalkingAppKey + "] channel[" + aUmengChannel + "]");
        UmengHelper.initTalking(pActivity, aTalkingAppKey, aUmengChannel);

        CommonLogUtil.d("jcExtlog>", "[jcsdk] upload init net event");
        // Sent only after all three analytics services have been initialized.
        UmengHelper.upJinchanNetEvent("normal_net::");
    }
}
