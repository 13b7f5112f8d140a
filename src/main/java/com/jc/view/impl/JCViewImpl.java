/*
 * Shows a floating view and starts ad loading once the float strategy allows it and at least one
 * ad channel can work. init passes the context to FloatContext, which showFloat later asks for the
 * strategy. showFloat either tries again every 3 seconds or, once channels are ready, does the
 * following in order: it initialises each channel adapter by reflection, builds the ad manager,
 * binds the balloon service and shows the float. The static fields set in showFloat are read by
 * the ad methods below, which do nothing or return false until that point. destroyFloat tears down
 * only the float.
 */
package com.jc.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.JCChannelAdapterName;
import com.jc.gameAdapter.listeners.AdListener;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.ReflectUtil;
import com.jc.jinchanlib.core.AdAdapterInteface;
import com.jc.jinchanlib.core.PluginAdapterManager;
import com.jc.view.FloatContext;
import com.jc.view.control.FloatStrategy;
import com.jc.view.core.AutoBallonController;
import com.jc.view.core.FloatController;
import com.jc.view.manager.FloatManager;
import com.jc.view.serv.BallonService;

import java.util.List;

public class JCViewImpl {

    /**
     * Null until a showFloat pass runs, and reassigned on every pass. initAdSDK and
     * startBallonService dereference it, so they depend on showFloat having set it first.
     */
    public static FloatStrategy floatStrategy;
    private static FloatManager floatManager;
    /**
     * Set to true only after channels are ready, and stays true until destroyFloat. Until then,
     * later showFloat calls only log and return.
     */
    private static boolean floatIsShowed;

    /**
     * Group id taken from the strategy, passed to every channel's initSDK and to the ad manager.
     */
    private static String floatGroupID;

    /**
     * Stays null until initAdSDK runs, so each ad call below is a no-op or returns false before
     * the float has been shown successfully.
     */
    private static AdAdapterInteface adapterManager;

    /**
     * Logs each channel callback. Only the interstitial-closed callback acts: it opens the quit
     * dialog through FloatController with the context held by SDKContext.
     */
    private static AdListener adListener = new AdListener() {
        @Override
        public void onChannelSDKInitSuccess(JCChannel channel) {
            CommonLogUtil.i("jcExtlog-view", "f init ["+channel.getChannelName()+"] sdk success");
        }

        @Override
        public void onChannelSDKInitFailure(String channelName, String e) {
            CommonLogUtil.e("jcExtlog-view", "duoguanggao f init sdk failure---" + channelName + "---" + e);
        }

        @Override
        public void onChannelShowBannerSuccess() {
            CommonLogUtil.i("jcExtlog-view", "duoguanggao f show banner success");
        }

        @Override
        public void onChannelShowBannerFailure(String channelName, String e) {
            CommonLogUtil.e("jcExtlog-view", "duoguanggao f show banner failure---" + channelName + "---" + e);
        }

        @Override
        public void onChannelShowInterSuccess() {
            CommonLogUtil.i("jcExtlog-view", "duoguanggao f show inter success");
        }

        @Override
        public void onChannelShowInterFailure(String channelName, String e) {
            CommonLogUtil.e("jcExtlog-view", "duoguanggao f show inter failure---" + channelName + "---" + e);
        }

        @Override
        public void onChannelRequestInterSuccess() {
            CommonLogUtil.i("jcExtlog-view", "duoguanggao f request inter success");
        }

        @Override
        public void onChannelRequestInterFailure(String channelName, String e) {
            CommonLogUtil.e("jcExtlog-view", "duoguanggao f request inter failure---" + channelName + "---" + e);
        }

        @Override
        public void onChannelInterClosed() {
            CommonLogUtil.i("jcExtlog-view", "duoguanggao f close inter");
            FloatController.showQuitDialog(SDKContext.getInstance().getContext());
        }

        @Override
        public void onChannelShowVideoSuccess() {
            CommonLogUtil.i("jcExtlog-view", "duoguanggao f show video success");
        }

        @Override
        public void onChannelShowVideoFailure(String channelName, String e) {
            CommonLogUtil.e("jcExtlog-view", "duoguanggao f show video failure---" + channelName + "---" + e);
        }

        @Override
        public void onChannelRequestVideoSuccess() {
            CommonLogUtil.i("jcExtlog-view", "duoguanggao f request video success");
        }

        @Override
        public void onChannelRequestVideoFailure(String channelName, String e) {
            CommonLogUtil.e("jcExtlog-view", "duoguanggao f request video failure---" + channelName + "---" + e);
        }

        @Override
        public void onChannelRewarded(boolean isRewarded) {
            CommonLogUtil.i("jcExtlog-view", "duoguanggao f reward---" + isRewarded);
        }

        @Override
        public void onChannelVideoClosed() {
            CommonLogUtil.i("jcExtlog-view", "duoguanggao f close video");
        }
    };

    public static void init(Context context) {
        FloatContext.getInstance().init(context);
    }

    /**
     * synchronized covers only handing the runnable to SDKContext. The floatIsShowed check and set
     * happen later, inside the runnable.
     */
    public static synchronized void showFloat(final Activity activity) {
        SDKContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (floatIsShowed) {
                    CommonLogUtil.e("jcExtlog-view", "jc float is showed");
                    return;
                }

                // Read again on every pass, retries included. A null strategy, or one whose isShow
                // is false, ends the pass with no further retry.
                floatStrategy = FloatContext.getInstance().getStrategy();
                if (floatStrategy != null) {

                    //check the float strategy is show
                    if (floatStrategy.isShow()) {
                        //check the sdk init success and work
                        List<JCChannel> jcChannels = SDKContext.getInstance()
                                .getAdConfig().getJCChannels();
                        // Example: three channels are configured but canWorkSDKNumber is still 0,
                        // so this pass shows nothing and schedules another try in 3 s. The same
                        // happens while the channel list is empty.
                        if (jcChannels.size() == 0 || PluginAdapterManager.canWorkSDKNumber <= 0) {
                            // Kept false so that the retried call gets past the guard at the top.
                            floatIsShowed = false;
                            //check later
                            delayToShowFloat(activity);
                        } else {
                            //if sdk work, init ad sdk and show float
                            floatIsShowed = true;

                            // Captured before channel init because both the initSDK calls and the
                            // ad manager built in initAdSDK use it.
                            floatGroupID = floatStrategy.getGroupId();

                            // Each channel's adapter class is looked up by channel, and its
                            // initSDK is invoked by reflection with this activity and the group
                            // id. This runs before the ad manager is created.
                            for(JCChannel channel : jcChannels){
                                ReflectUtil.invokeInitMethod(JCChannelAdapterName.getAdapterNameByChannel(channel),
                                        "initSDK", activity, floatGroupID);
                            }

                            initAdSDK();

                            // Binds the service using SDKContext's current activity, not the
                            // activity passed in here.
                            startBallonService();

                            // Created from the first activity that reaches this point; later calls
                            // reuse the same instance until destroyFloat drops it.
                            if(floatManager == null)
                                floatManager = FloatManager.getInstance(activity);
                            floatManager.showFloatingView();
                        }
                    }

                }
            }
        });
    }


    /**
     * A Handler built without a Looper argument posts to the calling thread, here the one running
     * showFloat's runnable. Each retry calls showFloat again after 3 * 1000 = 3000 ms, so the
     * retries continue until the channel conditions hold or the strategy stops the pass.
     */
    private static void delayToShowFloat(final Activity activity) {
        new Handler().postDelayed(new Runnable(){
            public void run() {
                //execute the task
                JCViewImpl.showFloat(activity);
            }
        }, 3 * 1000);
    }

    /**
     * Only the float view is torn down; adapterManager and the balloon service binding are left as
     * they are.
     */
    public static void destroyFloat() {
        SDKContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // floatIsShowed is cleared only when a manager exists, so a float that was never
                // shown stays unshown. The destroyed manager is dropped, so a later showFloat
                // builds a new one.
                if (floatManager != null) {
                    floatManager.destroy();
                    floatManager = null;
                    floatIsShowed = false;
                }
            }
        });
    }

    /**
     * Builds the manager with the group id and the listener, and copies the strategy's
     * canBastRequest into its status before the first interstitial and video requests are made.
     */
    private static void initAdSDK(){
        adapterManager = new PluginAdapterManager(floatGroupID, adListener);
        ((PluginAdapterManager)adapterManager).status = floatStrategy.canBastRequest();
        requestInterAd();
        requestVideo();
    }

    /**
     * Runs only when the strategy allows balloons. The next balloon time is set first, then
     * BallonService is bound through the Application context with BIND_AUTO_CREATE, which creates
     * the service if it is not already running. This ties the binding to the application rather
     * than to one activity.
     */
    private static void startBallonService(){
        if(floatStrategy.isShowBallon()){
            AutoBallonController.updateNextBallonTime();
            Intent intent = new Intent(SDKContext.getInstance().getCurrActivity(), BallonService.class);
            SDKContext.getInstance().getCurrActivity().getApplication().bindService(intent, BallonService.conn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * basic operation
     */
    public static void showBanner(){
        if(adapterManager != null) adapterManager.tryBanner(0);
    }

    public static void requestInterAd(){
        if(adapterManager != null) adapterManager.tryRequestInter(0);
    }

    /**
     * Returns false before initAdSDK has run; otherwise it defers to the manager.
     */
    public static boolean isInterAdReady(){
        if(adapterManager == null) return false;
        return adapterManager.isInterReady();
    }

    public static void showInterAd(){
        if(adapterManager != null) adapterManager.showInter();
    }

    public static void requestVideo(){
        if(adapterManager != null) adapterManager.tryRequestVideo(0);
    }

    /**
     * Like isInterAdReady, this returns false until showFloat has created the manager.
     */
    public static boolean isRewardVideoReady(){
        if(adapterManager == null) return false;
        return adapterManager.isVideoReady();
    }

    public static void showRewardVideo(){
        if(adapterManager != null) adapterManager.showVideo();
    }


}
