/*
 * Registers the h5ad channel with JCSDKManage by building it with two anonymous adapters: one
 * initializes MagicAPI from a JSON parameter string, and the other serves interstitial ads through
 * MagicAPI. The static isSDKWork flag written during init is what the interstitial adapter's
 * isWork reports. That adapter expects requestInterAd to be called with a non-null listener before
 * isInterAdReady or showInterAd, because both report through the listener stored there. Both use
 * pActivity, or the application's current activity when pActivity is null or finishing.
 */
package com.jc.h5adlib;

import android.app.Activity;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.callbacknotify.ChannelInterNotifyAdListener;
import com.jc.gameAdapter.callbacknotify.ChannelSDKNotifyInterface;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;
import com.jc.jinchanlib.JCSDKManage;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.plugin.JCSDKApplication;
import com.magich5.H5Listener;
import com.magich5.MagicAPI;

import org.json.JSONObject;

public class AdHelper {

    /**
     * 程序中的log的Tag
     */
    private static final String LOGGER_TAG = AdHelper.class.getSimpleName();
    /**
     * Static, so it is shared by every adapter that initSDK builds. It stays false until an init
     * attempt succeeds and is reset to false if one throws.
     */
    private static boolean isSDKWork = false;

    public static void initSDK(final Activity pActivity, String groupId) {


        new JCSDKManage.Builder(pActivity, groupId, JCChannel.CHANNEL_H5AD)
                .addPluginSDKAdapter(new ChannelPluginSDKAdapter() {

                    @Override
                    public void startInitChannelSDK(String initParams,
                                                    ChannelSDKNotifyInterface notifyInterface) {

                        try {
                            JSONObject jsonObject = new JSONObject(initParams);
                            // Expects a shape like {"init":{"gameid":...,"channelid":...}}.
                            // Missing keys become empty strings through optString. A missing
                            // "init" object leaves initObject null, so the next line throws and
                            // the catch reports failure.
                            JSONObject initObject = jsonObject.optJSONObject("init");
                            String gameId = initObject.optString("gameid");
                            String channelid = initObject.optString("channelid");
                            MagicAPI.init(pActivity, gameId, channelid);
                            // Set before the success callback is sent, so the interstitial
                            // adapter's isWork already reads true inside that callback.
                            isSDKWork = true;
                            if (notifyInterface != null) {
                                CommonLogUtil.d(LOGGER_TAG, "h5ad sdk init success");
                                notifyInterface.sendChannelSDKInitSuccessCallback(this);
                            }
                        } catch (Exception e) {
                            isSDKWork = false;
                            if (notifyInterface != null) {
                                CommonLogUtil.e(LOGGER_TAG, "h5ad sdk init failure");
                                // Any exception, whether a JSON parse error or one thrown by
                                // MagicAPI.init, is reported with code "-1" and the exception's
                                // message.
                                notifyInterface.sendChannelSDKInitFailureCallback("-1",
                                        e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void channelExitGame() {

                    }

                    @Override
                    public String getChannelName() {
                        return JCChannel.CHANNEL_H5AD.getChannelName();
                    }

                    @Override
                    public String getChannelVersion() {
                        return "1.0";
                    }

                    @Override
                    public boolean isWork() {
                        return false;
                    }
                })
                .addPluginInterAdapter(new ChannelPluginInterAdapter() {

                    ChannelInterNotifyAdListener _channelInterNotifyAdListener;
                    ChannelPluginInterAdapter _channelPluginInterAdapter;

                    @Override
                    public void requestInterAd(String paramsJson,
                                               ChannelInterNotifyAdListener adListener) {
                        // No SDK work is done: the listener is stored and success is reported at
                        // once. With a null listener nothing is stored and no callback is sent.
                        if (adListener != null) {
                            _channelInterNotifyAdListener = adListener;
                            adListener.sendChannelRequestSuccess(this);
                            CommonLogUtil.d(LOGGER_TAG, "h5ad sdk request success");
                        }
                    }

                    @Override
                    public boolean isInterAdReady() {

                        // Falls back to the application's current activity when the captured one
                        // is null or finishing.
                        Activity activity = pActivity;
                        if (activity == null || activity.isFinishing()) {
                            activity = JCSDKApplication.getInstance().getCurrentActivity();
                        }
                        boolean isOver = MagicAPI.isCapOver(activity);

                        // When the cap is reached, a request failure goes through the listener
                        // saved by requestInterAd, so that call must come first.
                        if (isOver) {
                            CommonLogUtil.e(LOGGER_TAG, "h5ad sdk overcap!!!");
                            _channelInterNotifyAdListener.sendChannelRequestFailure(this, "-1",
                                    "overcap!!");
                        }
                        // Returns the negation of a fresh isCapOver call, so ready means the cap
                        // is not reached.
                        return !MagicAPI.isCapOver(activity);
                    }

                    @Override
                    public void showInterAd() {

                        Activity activity = pActivity;
                        if (activity == null || activity.isFinishing()) {
                            activity = JCSDKApplication.getInstance().getCurrentActivity();
                        }
                        // Saved so that the H5Listener callbacks below can pass the adapter, since
                        // this inside them refers to the listener.
                        _channelPluginInterAdapter = this;

                        if (!MagicAPI.isCapOver(activity)) {

                            MagicAPI.show(activity, new H5Listener() {

                                @Override
                                public void onShowed(String adspace) {
                                    CommonLogUtil.d(LOGGER_TAG, "h5ad sdk show inter success---" + adspace);

                                    _channelInterNotifyAdListener
                                            .sendChannelShowSuccess(_channelPluginInterAdapter);
                                }

                                @Override
                                public void onClosed(String adspace, boolean state) {
                                    CommonLogUtil.d(LOGGER_TAG, "h5ad sdk close inter---" + adspace + "---" + state);
                                    // Always passes true to sendChannelClosed, whatever state the
                                    // SDK reports; state appears only in the log.
                                    _channelInterNotifyAdListener
                                            .sendChannelClosed(_channelPluginInterAdapter, true);
                                }

                                @Override
                                public void onError(String adspace, int code, String msg) {
                                    CommonLogUtil.d(LOGGER_TAG, "h5ad sdk show inter error---" + adspace + "---" + code + "---" + msg);
                                    // The failure code joins adspace and the numeric code, so
                                    // adspace "a1" with code 5 gives "a1---5".
                                    _channelInterNotifyAdListener
                                            .sendChannelShowFailure(_channelPluginInterAdapter,
                                                    adspace + "---" + code, msg);
                                }
                            });
                        } else {
                            CommonLogUtil.d(LOGGER_TAG, "h5ad sdk show inter ad ready---failure");
                            // With the cap reached no show is attempted, and the failure goes out
                            // with code "-1" through the listener stored by requestInterAd.
                            _channelInterNotifyAdListener
                                    .sendChannelShowFailure(this, "-1", "overcap!!");
                        }
                    }

                    @Override
                    public boolean isWork() {
                        // Reports the static init flag, so an adapter from one initSDK call
                        // reflects the latest init attempt from any call.
                        return isSDKWork;
                    }
                })
                .builder();
    }
}
