/*
 * Connects the vivo union and ad SDKs to the JC ad framework by registering five anonymous channel
 * adapters (SDK, banner, interstitial, reward video, splash) on a JCSDKManage builder inside
 * initSDK. The framework calls startInitChannelSDK, which starts both vivo SDKs on the UI thread
 * and sets the shared isSDKWork flag that the four ad adapters return from isWork. Each ad adapter
 * reads its ad id from the params JSON through the shared AdConfig and turns vivo listener events
 * into framework notify calls. Static fields hold the activity, the banner container and ad, and
 * the ActivityBridge of the last shown video, to which initActivity and channelExitGame forward
 * lifecycle events and back presses.
 */
package com.jc.vivolib;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.callbacknotify.ChannelBannerNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelInterNotifyAdListener;
import com.jc.gameAdapter.callbacknotify.ChannelRewardVideoNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelSDKNotifyInterface;
import com.jc.gameAdapter.callbacknotify.ChannelSplashNotifyListener;
import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSplashAdapter;
import com.jc.jinchanlib.JCSDKManage;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.control.AdConfig;
import com.jc.plugin.JCSDKProxy;
import com.jc.plugin.adapter.callback.JCSDKActivityPluginAdapter;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAD;
import com.vivo.ad.video.VideoADResponse;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * All state is static, so one set of vivo ads exists per process and a second initSDK call
 * replaces the activity and config that every adapter reads.
 */
public class VivoAdHelper {
    private static final String LOGGER_TAG = "VivoAdHelper";

    /**
     * Set by initSDK; the banner container code reads it, so banners need initSDK to have run
     * first.
     */
    private static Activity mActivity;
    /**
     * Starts false and is set only after both vivo SDKs have been initialized; the banner,
     * interstitial, video and splash adapters report it as their isWork.
     */
    private static boolean isSDKWork = false;
    /**
     * Holds the current banner container; it stays set until hideBanner finds it attached and
     * removes it.
     */
    private static ViewGroup mBannerViewGroup;
    private static VivoBannerAd mVivoBannerAd;
    /**
     * Null until the first showVideo; from then on it is the VideoAD, which receives resume, pause
     * and back-press events.
     */
    private static ActivityBridge mActivityBridge;
    private static ChannelPluginSDKAdapter mChannelPluginSDKAdapter;
    private static JCChannel mJCChannel;
    /**
     * Taken from SDKContext before the builder runs, so every adapter callback parses its params
     * through this same instance.
     */
    private static AdConfig mAdConfig;

    /****SDK逻辑 start****/
    public static void initSDK(final Activity pActivity, String pGroupId) {
        mActivity = pActivity;
        mJCChannel = JCChannel.CHANNEL_VIVO;
        mAdConfig = SDKContext.getInstance().getAdConfig();

        // Each addPlugin call registers one adapter, and the trailing builder() call completes the
        // registration with the framework.
        new JCSDKManage.Builder(pActivity, pGroupId, mJCChannel)
                .addPluginSDKAdapter(new ChannelPluginSDKAdapter() {
                    @Override
                    public String getChannelVersion() {
                        // No version string is reported for this channel.
                        return null;
                    }

                    @Override
                    public String getChannelName() {
                        return mJCChannel.getChannelName();
                    }

                    @Override
                    public void startInitChannelSDK(final String pParamsJson, final ChannelSDKNotifyInterface pChannelSDKNotifyInterface) {
                        // Kept so the UI-thread runnable can hand this adapter back in the success
                        // callback.
                        mChannelPluginSDKAdapter = this;

                        // Both SDK inits run on the UI thread. isSDKWork becomes true before the
                        // init-success callback is sent, so the splash it sets off finds the
                        // adapters working.
                        pActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //----vivo union sdk init start----
                                CommonLogUtil.i(LOGGER_TAG, "vivo union sdk init start");

                                // The union SDK and the ad SDK use separate app ids, both read
                                // from the same init params JSON.
                                String appId = mAdConfig.getChannelInitParams(pParamsJson, "Vivo_AppId");

                                VivoUnionSDK.initSdk(pActivity, appId, false);

                                //----vivo ad sdk init start----
                                CommonLogUtil.i(LOGGER_TAG, "vivo ad sdk init start");

                                String vivoAdAppId = mAdConfig.getChannelInitParams(pParamsJson, "Vivo_AdAppId");

                                VivoAdManager.getInstance().init(pActivity, vivoAdAppId);

                                isSDKWork = true;

                                // Sent only after isSDKWork is true, and only on the UI thread,
                                // once both inits above have returned.
                                pChannelSDKNotifyInterface.sendChannelSDKInitSuccessCallback(mChannelPluginSDKAdapter);
                            }
                        });
                    }

                    @Override
                    public boolean isWork() {
                        // This adapter reports false whatever isSDKWork holds; only the ad
                        // adapters return the flag.
                        return false;
                    }

                    @Override
                    public void channelExitGame() {
                        // A shown video gets the back press first; when its bridge consumes it,
                        // the exit dialog is not opened.
                        if (mActivityBridge != null && mActivityBridge.onBackPressed()) {
                            return;
                        }

                        // Opens the vivo exit dialog; cancelling does nothing and the game keeps
                        // running.
                        VivoUnionSDK.exit(pActivity, new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                            }

                            @Override
                            public void onExitConfirm() {
                                pActivity.finish();
                                // Finishing the activity alone would leave the process alive, so
                                // the process is also ended with status 0.
                                System.exit(0);
                            }
                        });
                    }

                })
                .addPluginBannerAdapter(new ChannelPluginBannerAdapter() {
                    // Set on each showBanner so the banner listener can pass this adapter back to
                    // the framework.
                    ChannelPluginBannerAdapter mChannelPluginBannerAdapter;

                    @Override
                    public boolean isWork() {
                        return isSDKWork;
                    }

                    @Override
                    public void showBanner(String pParamsJson, final ChannelBannerNotifyListener pChannelBannerNotifyListener) {
                        mChannelPluginBannerAdapter = this;

                        boolean isTopBanner = false;
                        int topMargin = 0;

                        // Any location other than "top", including an empty string, places the
                        // banner at the bottom.
                        String location = mAdConfig.getChannelBannerParams(pParamsJson, "location");
                        if (location.equals("top")) {
                            isTopBanner = true;
                        }

                        String topMarginStr = mAdConfig.getChannelBannerParams(pParamsJson, "topMargin");
                        // The margin must be a decimal integer string; anything else makes
                        // Integer.valueOf throw NumberFormatException before a banner is built.
                        topMargin = Integer.valueOf(topMarginStr);

                        // Runs before the new VivoBannerAd is made, so hideBanner destroys the
                        // previous ad held in mVivoBannerAd rather than the new one.
                        addBannerViewGroup(isTopBanner, topMargin);

                        String vivoAdId = mAdConfig.getChannelBannerParams(pParamsJson, "adid");
                        // The listener reports success on onAdShow and failure on onAdFailed;
                        // ready, click and close are only logged.
                        mVivoBannerAd = new VivoBannerAd(pActivity, vivoAdId, new IAdListener() {
                            @Override
                            public void onAdShow() {
                                CommonLogUtil.i(LOGGER_TAG, "vivo ad banner show success");

                                pChannelBannerNotifyListener.sendChannelShowBannerSuccess(mChannelPluginBannerAdapter);
                            }

                            @Override
                            public void onAdFailed(VivoAdError vivoAdError) {
                                CommonLogUtil.e(LOGGER_TAG, "vivo ad banner show failed---" + vivoAdError);

                                // Failures always carry code "-1", with the vivo error appended to
                                // the message text.
                                pChannelBannerNotifyListener.sendChannelShowBannerFailure(mChannelPluginBannerAdapter, "-1", "vivo ad banner show failed" + vivoAdError);
                            }

                            @Override
                            public void onAdReady() {
                                CommonLogUtil.i(LOGGER_TAG, "vivo ad banner ready");
                            }

                            @Override
                            public void onAdClick() {
                                CommonLogUtil.i(LOGGER_TAG, "vivo ad banner click");
                            }

                            @Override
                            public void onAdClosed() {
                                CommonLogUtil.i(LOGGER_TAG, "vivo ad banner closed");
                            }
                        });

                        // When the ad has no view yet, nothing is added and the container stays
                        // empty.
                        View bannerView = mVivoBannerAd.getAdView();
                        if (null != bannerView) {
                            // Goes into the container created by addBannerViewGroup, which is
                            // attached to the content view by a runnable on the UI thread.
                            mBannerViewGroup.addView(bannerView);
                        }
                    }
                })
                .addPluginInterAdapter(new ChannelPluginInterAdapter() {
                    // These fields persist across requests: the ad object is built once and its
                    // listener reads the notify listener stored by the latest request.
                    ChannelPluginInterAdapter mChannelPluginInterAdapter;
                    ChannelInterNotifyAdListener mChannelInterNotifyAdListener;
                    VivoInterstialAd mVivoInterstialAd = null;
                    // True between onAdReady and onAdClosed; it drives both the early return in
                    // requestInterAd and isInterAdReady.
                    boolean isInterReady = false;

                    @Override
                    public boolean isWork() {
                        return isSDKWork;
                    }

                    @Override
                    public void requestInterAd(String pParamsJson, final ChannelInterNotifyAdListener pChannelInterNotifyAdListener) {
                        mChannelPluginInterAdapter = this;
                        mChannelInterNotifyAdListener = pChannelInterNotifyAdListener;

                        // A loaded, unshown ad is reported at once as a successful request without
                        // loading again.
                        if (isInterAdReady()) {
                            CommonLogUtil.d(LOGGER_TAG, "vivo ad inter ready return");
                            if (null != mChannelInterNotifyAdListener) {
                                mChannelInterNotifyAdListener.sendChannelRequestSuccess(mChannelPluginInterAdapter);
                            }

                            return;
                        }

                        // The ad id from the first request is the one used; later requests reuse
                        // this object whatever adid they pass.
                        if (null == mVivoInterstialAd) {
                            String vivoAdId = mAdConfig.getChannelInterParams(pParamsJson, "adid");

                            mVivoInterstialAd = new VivoInterstialAd(pActivity, vivoAdId, new IAdListener() {
                                @Override
                                public void onAdShow() {
                                    CommonLogUtil.i(LOGGER_TAG, "vivo ad inter show success");

                                    if (mChannelInterNotifyAdListener != null) {
                                        mChannelInterNotifyAdListener.sendChannelShowSuccess(mChannelPluginInterAdapter);
                                    }
                                }

                                @Override
                                public void onAdFailed(VivoAdError vivoAdError) {
                                    CommonLogUtil.e(LOGGER_TAG, "vivo ad inter failed---" + vivoAdError);

                                    if (mChannelInterNotifyAdListener != null) {
                                        mChannelInterNotifyAdListener.sendChannelRequestFailure(mChannelPluginInterAdapter, "-1", "vivo ad inter failed---" + vivoAdError);
                                    }
                                }

                                @Override
                                public void onAdReady() {
                                    CommonLogUtil.i(LOGGER_TAG, "vivo ad inter ready");

                                    if (mChannelInterNotifyAdListener != null) {
                                        mChannelInterNotifyAdListener.sendChannelRequestSuccess(mChannelPluginInterAdapter);
                                    }

                                    // Set after the success notification, so isInterAdReady still
                                    // returns false while that callback runs.
                                    isInterReady = true;
                                }

                                @Override
                                public void onAdClick() {
                                    CommonLogUtil.i(LOGGER_TAG, "vivo ad inter click");
                                }

                                @Override
                                public void onAdClosed() {
                                    CommonLogUtil.i(LOGGER_TAG, "vivo ad inter closed");

                                    if (mChannelInterNotifyAdListener != null) {
                                        mChannelInterNotifyAdListener.sendChannelClosed(mChannelPluginInterAdapter, true);
                                    }

                                    // Cleared before reloading so the ready state never refers to
                                    // the ad that was just closed.
                                    isInterReady = false;

                                    // Loads the next ad straight away; its onAdReady will send
                                    // another request success to the stored listener.
                                    mVivoInterstialAd.load();
                                }
                            });
                        }

                        // Also runs right after the object is created, so the first request both
                        // builds the ad and starts its load.
                        mVivoInterstialAd.load();
                    }

                    @Override
                    public boolean isInterAdReady() {
                        return isInterReady;
                    }

                    @Override
                    public void showInterAd() {
                        if (null != mVivoInterstialAd) {
                            // Guards only against a missing ad object; it does not check
                            // isInterReady.
                            mVivoInterstialAd.showAd();
                        }
                    }
                })
                .addPluginRewardVideoAdapter(new ChannelPluginRewardVideoAdapter() {
                    ChannelPluginRewardVideoAdapter mChannelPluginRewardVideoAdapter;
                    ChannelRewardVideoNotifyListener mChannelRewardVideoNotifyListener;
                    // Created once on the first request; the adid of later requests is read but
                    // not used.
                    VideoAD mVivoVideoAd = null;
                    // Non-null only between onAdLoad and a close, show error or net error, which
                    // makes it the readiness signal for isVideoReady and showVideo.
                    VideoADResponse mVideoADResponse;

                    @Override
                    public boolean isWork() {
                        return isSDKWork;
                    }

                    @Override
                    public void requestVideo(String pParamsJson, final ChannelRewardVideoNotifyListener pChannelRewardVideoNotifyListener) {
                        mChannelPluginRewardVideoAdapter = this;
                        mChannelRewardVideoNotifyListener = pChannelRewardVideoNotifyListener;

                        String videoAdId = mAdConfig.getChannelVideoParams(pParamsJson, "adid");

                        // The VideoAD and its listener are created only on the first request;
                        // its callbacks read the notify listener of the latest request.
                        if (mVivoVideoAd == null) {
                            mVivoVideoAd = new VideoAD(pActivity, videoAdId, new VideoAdListener() {
                                @Override
                                public void onAdLoad(VideoADResponse adResponse) {
                                    CommonLogUtil.i(LOGGER_TAG, "vivo ad video request success");

                                    // Stored before the notification so a showVideo made from
                                    // inside that callback already finds the response.
                                    mVideoADResponse = adResponse;

                                    if (mChannelRewardVideoNotifyListener != null) {
                                        mChannelRewardVideoNotifyListener.sendChannelRequestSuccess(mChannelPluginRewardVideoAdapter);
                                    }
                                }

                                @Override
                                public void onAdFailed(String errorMsg) {
                                    CommonLogUtil.e(LOGGER_TAG, "vivo ad video request failed---" + errorMsg);

                                    if (mChannelRewardVideoNotifyListener != null) {
                                        mChannelRewardVideoNotifyListener.sendChannelRequestFailure(mChannelPluginRewardVideoAdapter, "-1", "vivo ad video request failed---" + errorMsg);
                                    }
                                }

                                @Override
                                public void onVideoStart() {
                                    CommonLogUtil.i(LOGGER_TAG, "vivo ad video start");

                                    if (mChannelRewardVideoNotifyListener != null) {
                                        mChannelRewardVideoNotifyListener.sendChannelShowSuccess(mChannelPluginRewardVideoAdapter);
                                    }
                                }

                                @Override
                                public void onVideoCompletion() {
                                    CommonLogUtil.i(LOGGER_TAG, "vivo ad video completion");

                                    if (mChannelRewardVideoNotifyListener != null) {
                                        // The reward is granted on completion, before the close
                                        // callbacks fire.
                                        mChannelRewardVideoNotifyListener.sendChannelRewarded(mChannelPluginRewardVideoAdapter, true);
                                    }
                                }

                                @Override
                                public void onVideoClose(int position) {
                                    CommonLogUtil.i(LOGGER_TAG, "vivo ad video close");

                                    // Cleared first so isVideoReady turns false before the
                                    // framework hears of the close.
                                    mVideoADResponse = null;

                                    if (mChannelRewardVideoNotifyListener != null) {
                                        mChannelRewardVideoNotifyListener.sendChannelClosed(mChannelPluginRewardVideoAdapter, true);
                                    }

                                    // Every close reloads, so the next showVideo has a video
                                    // ready.
                                    mVivoVideoAd.loadAd();
                                }

                                @Override
                                public void onVideoCloseAfterComplete() {
                                    // This close path mirrors onVideoClose: clear the response,
                                    // notify closed with true, then load again.
                                    CommonLogUtil.i(LOGGER_TAG, "vivo ad video close after complete");

                                    mVideoADResponse = null;

                                    if (mChannelRewardVideoNotifyListener != null) {
                                        mChannelRewardVideoNotifyListener.sendChannelClosed(mChannelPluginRewardVideoAdapter, true);
                                    }

                                    mVivoVideoAd.loadAd();
                                }

                                @Override
                                public void onVideoError(String errorMsg) {
                                    CommonLogUtil.e(LOGGER_TAG, "vivo ad video show failed---" + errorMsg);

                                    // Unlike a close, a show error does not start a new load; the
                                    // next requestVideo must do that.
                                    mVideoADResponse = null;

                                    if (mChannelRewardVideoNotifyListener != null) {
                                        mChannelRewardVideoNotifyListener.sendChannelShowFailure(mChannelPluginRewardVideoAdapter, "-2", "vivo ad video show failed---" + errorMsg);
                                    }
                                }

                                @Override
                                public void onFrequency() {
                                    // A frequency event leaves the stored response and listener
                                    // untouched.
                                    CommonLogUtil.i(LOGGER_TAG, "vivo ad video frequency");
                                }

                                @Override
                                public void onNetError(String pErrorMsg) {
                                    CommonLogUtil.e(LOGGER_TAG, "vivo ad video net error---" + pErrorMsg);

                                    // A network error is sent as a request failure with code "-2",
                                    // not as a show failure.
                                    mVideoADResponse = null;

                                    if (mChannelRewardVideoNotifyListener != null) {
                                        mChannelRewardVideoNotifyListener.sendChannelRequestFailure(mChannelPluginRewardVideoAdapter, "-2", "vivo ad video net error---" + pErrorMsg);
                                    }
                                }
                            });
                        }

                        // Every request loads again, even when a response is already held; a new
                        // onAdLoad replaces the stored response.
                        mVivoVideoAd.loadAd();
                    }

                    @Override
                    public boolean isVideoReady() {
                        return mVideoADResponse != null;
                    }

                    @Override
                    public void showVideo() {
                        if (mVideoADResponse != null) {
                            // Set before playback so initActivity's resume and pause, and the exit
                            // flow's back press, reach the playing video.
                            mActivityBridge = mVivoVideoAd;

                            // Does nothing when no response is held, and in that case no callback
                            // tells the framework.
                            mVideoADResponse.playVideoAD(pActivity);
                        }
                    }
                })
                .addPluginSplashAdapter(new ChannelPluginSplashAdapter() {
                    ChannelPluginSplashAdapter mChannelPluginSplashAdapter;

                    @Override
                    public boolean isWork() {
                        return isSDKWork;
                    }

                    @Override
                    public void showSplash(String pParamsJson, final ChannelSplashNotifyListener listener) {
                        mChannelPluginSplashAdapter = this;
                        // Each showSplash builds new params with a fetch timeout of 3000, a fixed
                        // title and a fixed description.
                        SplashAdParams.Builder builder = new SplashAdParams.Builder();
                        builder.setFetchTimeout(3000);
                        builder.setTitle("广告联盟");
                        builder.setDesc("娱乐休闲首选游戏");

                        String vivoAdId = mAdConfig.getChannelOpenParams(pParamsJson, "adid");
                        // The splash reports its show and its failure to the notify listener;
                        // dismiss and click are only logged.
                        VivoSplashAd splashAd = new VivoSplashAd(pActivity, vivoAdId, new SplashADListener() {

                            @Override
                            public void onADDismissed() {
                                CommonLogUtil.i(LOGGER_TAG, "vivo ad open dismissed");
                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                CommonLogUtil.e(LOGGER_TAG, "vivo ad open onNoAD---" + adError.getErrorCode() + "---" + adError.getErrorMsg());
                                // The vivo error code is turned into a string so it fits the
                                // framework's string-code failure call.
                                listener.sendChannelShowSplashFailure(mChannelPluginSplashAdapter, String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                            }

                            @Override
                            public void onADPresent() {
                                CommonLogUtil.i(LOGGER_TAG, "vivo ad present");
                                listener.sendChannelShowSplashSuccess(mChannelPluginSplashAdapter);
                            }

                            @Override
                            public void onADClicked() {
                                CommonLogUtil.i(LOGGER_TAG, "vivo ad clicked");
                            }
                        }, builder.build());
                    }
                })
                .builder();
    }

    /**
     * Installs the proxy callbacks that pass activity resume and pause on to the last shown video;
     * it has no effect until showVideo sets mActivityBridge.
     */
    public static void initActivity() {
        JCSDKProxy.setActivityCallback(new JCSDKActivityPluginAdapter() {
            @Override
            public void onResume() {
                // The parent adapter's behaviour runs first, then the vivo bridge, and the same
                // order holds in onPause.
                super.onResume();

                if (mActivityBridge != null) {
                    mActivityBridge.onResume();
                }
            }

            @Override
            public void onPause() {
                super.onPause();

                if (mActivityBridge != null) {
                    mActivityBridge.onPause();
                }
            }
        });
    }
    /****SDK逻辑 end****/

    /****banner逻辑 start****/
    private static void addBannerViewGroup(final boolean isTop, final int topMargin) {
        // Drops any earlier banner before a new container replaces the field, so at most one
        // attached container is tracked.
        hideBanner();

        // Built on the calling thread; it is attached to the window only inside the runnable
        // below.
        mBannerViewGroup = new FrameLayout(mActivity);
        final DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int widthPixels = dm.widthPixels;
        final int heightPixels = dm.heightPixels;
        // Example: a 1920x1080 landscape screen gives width 1820 and, since height is less than
        // width, height 1080/6 = 180; a 1080x1920 portrait screen gives 980 and 1920/10 = 192.
        final int bannerWidth = widthPixels - 100;
        final int bannerHeight = heightPixels / (heightPixels < widthPixels ? 6 : 10);
        // Captured so the runnable can tell whether a later call has replaced the container before
        // it ran.
        final ViewGroup aBannerViewGroup = mBannerViewGroup;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A container that a later showBanner replaced before this ran is not attached.
                if (aBannerViewGroup != mBannerViewGroup) {
                    return;
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
                // Together with the width of screen minus 100, this 50 left margin centres the
                // banner horizontally.
                params.leftMargin = 50;

                if (isTop) {
                    params.topMargin = 50 + topMargin;
                } else {
                    // Bottom banners sit 50 above the screen edge, raised by topMargin; for
                    // 1920x1080 with topMargin 0 this gives (1080-50)-180-0 = 850.
                    params.topMargin = (heightPixels - 50) - bannerHeight - topMargin;
                }

                params.gravity = Gravity.TOP | Gravity.LEFT;
                mBannerViewGroup.setLayoutParams(params);
                // The alpha byte is 00, so the container itself is fully transparent.
                mBannerViewGroup.setBackgroundColor(Color.parseColor("#00FF0000"));
                // The same params go both to setLayoutParams and to addContentView, which attaches
                // the container over the activity's content.
                mActivity.addContentView(mBannerViewGroup, params);
            }
        });
    }

    /**
     * Destroys the banner ad, then detaches the container and clears the field, but only if the
     * container already has a parent.
     */
    private static void hideBanner() {
        if (mBannerViewGroup != null) {
            if (mVivoBannerAd != null) {
                mVivoBannerAd.destroy();
            }

            ViewGroup parent = (ViewGroup) mBannerViewGroup.getParent();

            // A container whose attaching runnable has not run yet has no parent, so the field is
            // left unchanged; the next addBannerViewGroup then replaces it, and the identity check
            // in that pending runnable skips attaching it.
            if (null == parent) {
                return;
            }

            parent.removeView(mBannerViewGroup);

            mBannerViewGroup = null;
        }
    }
    /****banner逻辑 end****/
}
