/*
 * Runs one scheduling pass for the SDK's ads. It uses AdRunTimeController's stored timings and
 * on-screen flags to decide whether to refresh the banner, request an interstitial and request a
 * video. When no ad SDK can work, it tries to init the SDK instead and shows nothing.
 */
package com.jc.jinchanlib.core;

import android.app.Activity;

import com.jc.jinchanlib.JCSDKManage;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;

public class AutoRunTimeController {
    protected static final String TAG = "jcExtlog>";
    public static void tick(Activity activity) {
        CommonLogUtil.i(TAG,"[start----tick]");
        // With no working SDK, the pass ends after a possible re-init, so ads wait for a later
        // tick. Init is retried only while JCSDKManage reports it isn't inited.
        if (PluginAdapterManager.canWorkSDKNumber <= 0){
            CommonLogUtil.e(TAG,"[tick]no sdk work------>!!!!!! try reInit SDK");
            if (!JCSDKManage.isInited){
                JCSDKManage.initSDK(SDKContext.getInstance().getCurrActivity());
                JCSDKManage.addChannelLifecycleCallback();
            }
            return;
        }

        try{
            long currTime = System.currentTimeMillis();
            //banner取决于banner控制器
            boolean tryShowOrRefreshBanner = AdRunTimeController.getInstance().isTimeToRefreshBanner(currTime);
            CommonLogUtil.i(TAG,"[tick] work try  refreshBanner[" + tryShowOrRefreshBanner+"] ");

            // Banner refresh is checked before the service-time gate, so banners can show while
            // interstitials and videos are still held back.
            if (tryShowOrRefreshBanner)
                JCSDKManage.showBanner();

            //需要在服务之后
            if (!AdRunTimeController.getInstance().isServiceTime()) {
                CommonLogUtil.e(TAG,"[tick] not service start time");
                return;
            }

            boolean switchInterShow = AdRunTimeController.getInstance().isTimeToShowInter(currTime);
            boolean hasVideoShow = AdRunTimeController.getInstance().hasVideoShow();
            boolean hasInterShow = AdRunTimeController.getInstance().hasInterShow();
            // Both flags are read once, before requestInterAd, and the video check below reuses
            // these same values.
            boolean tryShowInter = switchInterShow && !hasInterShow && !hasVideoShow;

            CommonLogUtil.i(TAG,"[tick] work try  try show inter["+tryShowInter+"] ");

            //video和inter互斥播放
            if (tryShowInter)
                JCSDKManage.requestInterAd();

            boolean switchVideoShow = AdRunTimeController.getInstance().isTimeToShowVideo(currTime);
            // An active video or an interstitial that is showing blocks a video request.
            boolean tryShowVideo = switchVideoShow && !hasVideoShow && !hasInterShow;
            CommonLogUtil.i(TAG,"[tick] work try  try show video["+tryShowVideo+"] ");

            if (tryShowVideo)
                JCSDKManage.requestVideo();

        }catch (Exception e){
            e.printStackTrace();
            CommonLogUtil.e(TAG,"[tick] work  exception------>" + e.getMessage());
        }
    }
}
