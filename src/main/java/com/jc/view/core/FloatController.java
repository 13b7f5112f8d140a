/*
 * Static handlers for the floating assistant's menu actions (quit, novice guide and reward entry),
 * plus balloon display, each reporting an analytics event. Quit and novice request an interstitial
 * and a reward video up front, so one may be ready later. Quitting keeps a shared countdown,
 * showCount: each confirmed ad in the quit dialog lowers it, reaching zero destroys the floating
 * manager, and cancelling resets it. The shared listener is installed as viewCloseListener before
 * a balloon or the novice screen is shown, so closing either one tries a reward video first and an
 * interstitial second.
 */
package com.jc.view.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SDKUtils;
import com.jc.jinchanlib.control.UmengHelper;
import com.jc.jinchanlib.widget.CustomDialog;
import com.jc.view.NoviceActivity;
import com.jc.view.impl.JCViewImpl;
import com.jc.view.manager.FloatManager;
import com.jc.view.widget.BallonView;

public class FloatController{
    /**
     * Ads still to watch before the assistant closes; 0 or less means no quit countdown is
     * running.
     */
    private static int showCount;
    
    /**
     * Kept so that a second quit tap while the dialog is open does not stack another dialog.
     */
    private static CustomDialog quitDialog;
    /**
     * Read by NoviceActivity; stays null until showBallon or showActivity sets it, and is never
     * cleared here.
     */
    public static ViewCloseListener viewCloseListener;
    /**
     * Prefers a ready reward video; otherwise it requests one for next time and shows an
     * interstitial if one is ready, else requests that too, so a close may show nothing.
     */
    private static ViewCloseListener listener = new ViewCloseListener() {
        @Override
        public void close() {
            if(JCViewImpl.isRewardVideoReady()){
                JCViewImpl.showRewardVideo();
            }else {
                JCViewImpl.requestVideo();
                if(JCViewImpl.isInterAdReady()) {
                    JCViewImpl.showInterAd();
                }else {
                    JCViewImpl.requestInterAd();
                }
            }
        }
    };

    /*
         关闭助手
     */
    public static void quit(Context context) {
        CommonLogUtil.i("jcExtlog-view",  "[float][quit] start");
        UmengHelper.upJinchanNomalEvent(UmengHelper.EVENT_JC_FLOAT_QUIT, "click float quit");
        
        // Loaded from the strategy only when no count is running, so ads watched since an earlier
        // quit tap still count.
        if (showCount <= 0)
            showCount = JCViewImpl.floatStrategy.getShowCountToHide();

        // Both ads are requested before the dialog appears, so one may be loaded by the time the
        // player confirms.
        JCViewImpl.requestInterAd();
        JCViewImpl.requestVideo();
        showQuitDialog(context);
    }

    /**
     * 新手引导
     */
    public static void novice(Context context) {
        CommonLogUtil.i("jcExtlog-view",  "[float][novice] start");
        UmengHelper.upJinchanNomalEvent(UmengHelper.EVENT_JC_FLOAT_NOVICE, "click float novice");

        // A disabled novice flag and an empty URL both fall back to the same toast.
        if(JCViewImpl.floatStrategy.isNovice()) {
           String noviceUrl = JCViewImpl.floatStrategy.getNoviceUrl();
            if (!TextUtils.isEmpty(noviceUrl)) {
                JCViewImpl.requestInterAd();
                JCViewImpl.requestVideo();
                showActivity(context, noviceUrl);
            }else {
                String msg = "亲爱的玩家，新手引导功能测试中，敬请期待";
                SDKUtils.toast(context, msg);
            }
        }else {
            String msg = "亲爱的玩家，新手引导功能测试中，敬请期待";
            SDKUtils.toast(context, msg);
        }
    }

    /*
     激励广告
     */
    public static void rewardAds(Context context) {
        CommonLogUtil.i("jcExtlog-view",  "[float][reward] start");
        UmengHelper.upJinchanNomalEvent(UmengHelper.EVENT_JC_FLOAT_ADS, "click float ads");

        // No ad is shown here; the action only reports the event and shows a fixed message.
        String msg = "亲爱的玩家，广告激励功能测试中，敬请期待";
        SDKUtils.toast(context, msg);
    }

    public static void showBallon(Activity activity){
        // When neither ad is ready, the balloon is skipped and loads start instead.
        // AutoBallonController still moves its next-show time forward, so the next attempt waits a
        // full pacing interval.
        if(!JCViewImpl.isInterAdReady()  && !JCViewImpl.isRewardVideoReady()){
            JCViewImpl.requestInterAd();
            JCViewImpl.requestVideo();
        }else {
            viewCloseListener = listener;

            BallonView ballonView = new BallonView(activity);
            ballonView.show();
            ballonView.startFlutterAnimation();
        }
    }

    public static void showQuitDialog(final Context context){
        // The dialog is built on the main thread, so the checks below read showCount and
        // quitDialog there, after quit has set the count.
        SDKContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(quitDialog !=null && quitDialog.isShowing()){
                    return;
                }
                // Stops when the strategy gave no positive count, or after a cancel has reset it
                // to 0.
                if(showCount <= 0) {
                    return;
                }
                quitDialog = new CustomDialog(context);
                quitDialog.setTitle("关闭助手")
                     .setMessage(String.format("连续观看 %s 次广告可关闭游戏助手", showCount + ""))
                     .setConfirmButton("确 定", new CustomDialog.OnConfirmClickListener() {
                         @Override
                         public void doConfirm() {
                             // Example: with a count of 2 and a video ready, the first confirm
                             // shows the video and leaves 1. The next quit tap then reopens the
                             // dialog at 1 without reloading the count from the strategy.
                             if(JCViewImpl.isRewardVideoReady()){
                                 JCViewImpl.showRewardVideo();
                             }else {
                                 JCViewImpl.requestVideo();
                                 if(!JCViewImpl.isInterAdReady()){
                                     JCViewImpl.requestInterAd();
                                     // Returning here keeps the dialog open and the count
                                     // unchanged, since no ad was shown.
                                     SDKUtils.toast(context, "Ad is not ready");
                                     return;
                                 }
                                 JCViewImpl.showInterAd();
                             }
                             showCount--;
                             if(showCount <= 0){
                                 // At zero the floating manager is destroyed, and the count stays
                                 // at 0, so a later quit starts a fresh countdown.
                                 FloatManager.getInstance(context).destroy();
                             }
                             quitDialog.dismiss();
                             quitDialog = null;
                         }
                     }).setCancelButton("取 消", new CustomDialog.OnCancelClickListener() {
                         @Override
                         public void doCancel() {
                             // Cancelling drops all progress, so the next quit reloads the full
                             // count from the strategy.
                             showCount = 0;
                         }
                     }).show();
            }
        });
    }

    private static void showActivity(Context context, String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // Set before the activity starts, so NoviceActivity finds it when it closes.
                viewCloseListener = listener;

                Intent intent = new Intent(context, NoviceActivity.class);
                intent.putExtra(NoviceActivity.NOVICE_URL, url);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK lets a non-activity context start the screen; CLEAR_TOP brings an
                // existing NoviceActivity in the task forward by closing the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ViewCloseListener{
        void close();
    }
}
