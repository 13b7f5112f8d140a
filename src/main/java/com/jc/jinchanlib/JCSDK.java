/*
 * Starts the SDK in two stages and then forwards calls to helpers. onProxyAttachBaseContext runs
 * first: it loads asset data, initializes SDKContext with the game id and channel read from that
 * data, prepares the float view and decides whether this is a first launch. init then takes an
 * activity, sets the context and application in SDKContext, builds the channel SDK with the
 * listener and shows the float view. sActivity is the shared activity reference, and onDestroy
 * only removes the float view.
 */
package com.jc.jinchanlib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jc.gameAdapter.listeners.ChannelSDKListener;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.CommonUtil;
import com.jc.jinchanlib.common.SharedPreferencesUtil;
import com.jc.jinchanlib.control.AssetsCommonHelper;
import com.jc.jinchanlib.control.UmengHelper;
import com.jc.view.impl.JCViewImpl;

import java.util.Map;

/**
 * Static facade for the game: ad, exit and permission calls forward to JCSDKManage, analytics
 * calls to UmengHelper, and the floating view to JCViewImpl.
 */
public class JCSDK {
    /**
     * Set only by init when it gets a non-null activity, so it stays null until then, and
     * onDestroy does not clear it.
     */
    public static Activity sActivity;

    /**
     * Only analytics is told about resume and pause; nothing reaches JCSDKManage here.
     */
    public static void onResume() {
        UmengHelper.onResume();
    }

    public static void onPause() {
        UmengHelper.onPause();
    }

    public static void onDestroy() {
        destroyView();
    }

    /**
     * 初始化
     *
     * @param act               activity
     * @param channelSdkLintener sdk 回调接口
     */
    public static void init(Activity act, ChannelSDKListener channelSdkLintener) {
        // With a null activity nothing is set up and the listener is never passed on; the call
        // only logs.
        if (act != null) {
            sActivity = act;
            //初始化
            SDKContext.getInstance().setContext(act);
            SDKContext.getInstance().setApplication(act.getApplication());
            startSDK(act, channelSdkLintener);
            // Only writes a log line.
            startEx(act);
            startView(act);
        } else {
            CommonLogUtil.e("jcExtlog>", "act is null");
        }
    }

    /**
     * 展示banner
     */
    public static void showBanner() {
        JCSDKManage.showBanner();
    }

    /**
     * 插屏广告请求
     * */
    public static void requestInterAd() {
       JCSDKManage.requestInterAd();
    }

    /**
     * 返回Boolean 插屏广告是否可以展示
     */
    public static boolean isInterAdReady() {
       return JCSDKManage.isInterAdReady() ;
    }
    /**
     * 展示插屏广告
     */
    public static void showInterAd() {
        JCSDKManage.showInterAd() ;
    }
    /**
     * 视频广告请求
     * */
    public static void requestVideo() {
        JCSDKManage.requestVideo() ;
    }

    /**
     * 返回Boolean 视频广告是否可以展示
     */
    public static boolean isRewardVideoReady() {
       return JCSDKManage.isRewardVideoReady() ;
    }

    /**
     * 展示视频广告
     */
    public static void showRewardVideo() {
        JCSDKManage.showRewardVideo() ;
    }

    /**
     * 退出游戏
     */
    public static void exitGame() {
        JCSDKManage.exitGame();
    }

    /**
     * Kept as an empty call so older callers still compile.
     */
    @Deprecated
    public static void showSplash() {
    }
    public static void requestPermission(Activity activity) {
        JCSDKManage.requestPermission(activity) ;
    }

    public static void onProxyAttachBaseContext(Context base) {
        //加载assets数据
        CommonLogUtil.d("jcExtlog>", "[jcsdk][start] step 1------> load assets info ");
        // Must run before SDKContext.init below, because the game id and channel passed there come
        // from this asset data.
        AssetsCommonHelper.initData(base);
        //发送首次启动请求
        // Read before the requests below start, so a fast fetch can't make a first launch look like
        // a later one.
        String startTime = SharedPreferencesUtil.getString(base, "mpext", "SPU_APP_ADCONFIG", "");
        CommonLogUtil.d("jcExtlog>", "[jcsdk][start] step 2------> sdk request app Strategy");
        SDKContext.getInstance().init(base, AssetsCommonHelper.getMGameid(),AssetsCommonHelper.getMChannel());
        initView(base);
        CommonLogUtil.d("jcExtlog>", "[jcsdk][start] first start------> " + TextUtils.isEmpty(startTime));
        // An empty stored ad config string means a first start: the flag is true and the current
        // time in milliseconds goes under SPU_SERVICE_START_TIME. This branch does not write
        // SPU_APP_ADCONFIG, so the next launch also counts as first unless that key gets a value
        // in the meantime.
        if (TextUtils.isEmpty(startTime)) {
            SDKContext.getInstance().firstStart(true);
            SharedPreferencesUtil.putLong(base, "mpext", "SPU_SERVICE_START_TIME", System.currentTimeMillis());
        } else {
            SDKContext.getInstance().firstStart(false);
            //添加ActivityLifecycle监听
            JCSDKManage.addChannelLifecycleCallback();
        }
        // 关闭Android P 弹窗
        CommonUtil.closeAndroidPDialog();
    }

    public static void upGameEvent(String eventID, Map<String, String> param) {
        UmengHelper.upGameEvent(eventID, param);
    }

    public static void startSDK(Activity act, ChannelSDKListener channelSdkLintener) {
        //start sdk
        CommonLogUtil.d("jcExtlog>", "[jcsdk][start] step 3------> sdk start tn module");
        JCSDKManage.buildSDK(act, channelSdkLintener);
    }

    public static void startEx(Activity act) {
        CommonLogUtil.d("jcExtlog>", "[jcsdk][start] step 7------> start init ex sdk module ");
    }

    /**
     * Called with the base context during attach; the float view is only shown later, by
     * startView, once an activity exists.
     */
    public static void initView(Context context) {
        CommonLogUtil.d("jcExtlog>", "[jcsdk][start] step 3------> sdk request float Strategy");
        JCViewImpl.init(context);
    }

    public static void startView(Activity act) {
        CommonLogUtil.d("jcExtlog>", "[jcsdk][start] step 8------> start init view module ");
        JCViewImpl.showFloat(act);
    }

    /**
     * Also reached through onDestroy.
     */
    public static void destroyView(){
        CommonLogUtil.d("jcExtlog>", "[jcsdk][end] ------> destroy view ");
        JCViewImpl.destroyFloat();
    }

    private static void sendRewardVideoMessage2Game() {

    }
}
