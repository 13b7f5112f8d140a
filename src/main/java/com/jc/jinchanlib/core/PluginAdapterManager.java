/*
 * Routes ad calls for one placement group to per-channel plugin adapters kept in static maps that
 * every instance shares. Each non-main channel falls through a per-group priority list of channels
 * until one works. initALLSDK must run before any other method, because it is the only place the
 * shared ad config is loaded and every ad path reads that config. Banner, interstitial and video
 * each walk priority levels 0 to 4 by recursion, and adapter callbacks start the next level, while
 * splash tries only the channel it is given. Interstitial and video are loaded first, the loaded
 * adapter is stored per group, and a later show call plays it; exitGame combines these with the
 * main channel's exit flow.
 */
package com.jc.jinchanlib.core;

import android.content.Context;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.callbacknotify.ChannelBannerNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelInterNotifyAdListener;
import com.jc.gameAdapter.callbacknotify.ChannelRewardVideoNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelSDKNotifyInterface;
import com.jc.gameAdapter.callbacknotify.ChannelSplashNotifyListener;
import com.jc.gameAdapter.listeners.AdListener;
import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSplashAdapter;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SDKUtils;
import com.jc.jinchanlib.control.ABCRequest;
import com.jc.jinchanlib.control.AdConfig;
import com.jc.jinchanlib.control.AssetsCommonHelper;
import com.jc.jinchanlib.control.UmengHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instances differ only in groupId, listener and status; the adapter maps, ready-adapter maps,
 * config, counter and exit timer are all static, so two managers with the same groupId share
 * loaded ads.
 */
public class PluginAdapterManager implements AdAdapterInteface {
    private static final String LOGTAG = "jcExtlog>";
    /**
     * Maps each channel to its SDK adapter; initALLSDK starts every non-null entry, and exitGame
     * looks up the main channel here.
     */
    public static Map<JCChannel,ChannelPluginSDKAdapter> sdkAdapterMap =  new ConcurrentHashMap<>();
    //groupId -> 广告源 -> banner适配器
    public static Map<String, Map<JCChannel,ChannelPluginBannerAdapter>> bannerAdapterMap = new ConcurrentHashMap<>();
    /**
     * Same layout as the banner map: groupId, then channel, then the interstitial adapter for that
     * pair.
     */
    public static Map<String, Map<JCChannel,ChannelPluginInterAdapter>> interAdapterMap = new ConcurrentHashMap<>();
    public static Map<String, Map<JCChannel,ChannelPluginRewardVideoAdapter>> videoAdapterMap =new ConcurrentHashMap<>();
    /**
     * trySplash checks that this manager's groupId has an entry here, but it then reads only the
     * group_1 entry.
     */
    public static Map<String, Map<JCChannel,ChannelPluginSplashAdapter>> splashAdapterMap =new ConcurrentHashMap<>();

    /**
     * Assigned only in initALLSDK; until then it is null, and any method that reads it throws a
     * NullPointerException.
     */
    private static AdConfig _adConfig;

    /**
     * Reset to 0 by each initALLSDK and raised by one in each init success callback, so it counts
     * the channels that reported success since the last init.
     */
    public static int canWorkSDKNumber = 0;

    /**
     * Time of the last exit tap that showed the toast; because it is static, the two-tap window is
     * shared by all managers.
     */
    private static long clickTime = 0;
    /**
     * Key into every per-group adapter map, the priority map and the channel parameter lookup.
     */
    private String groupId;
    /**
     * May be null; every callback checks it before notifying.
     */
    private AdListener adListener;
    //融合的请求控制
    public boolean status;

    /**
     * status starts false, so until something sets it true, checkChannelCanDoWork blocks every
     * channel except the main one.
     */
    public PluginAdapterManager(String groupId,AdListener adListener) {
        this.status = false;
        this.groupId = groupId;
        this.adListener = adListener;
    }

    /**
     * Starts each registered channel SDK with its parameters for this manager's groupId. The
     * counter, runtime controller and listener are updated in the callbacks, not when this method
     * returns. A null context aborts before the counter is reset or the config is loaded.
     */
    @Override
    public void initALLSDK(Context context){
        if(context==null){
            CommonLogUtil.e(LOGTAG," 初始化失败！！！Context is null");
            return;
        }
        // Reset before the loop so success callbacks from this run count from zero.
        canWorkSDKNumber = 0;
        UmengHelper.upJinchanInitEvent(UmengHelper.EVENT_JC_INITSDK_0,"init all sdk", AssetsCommonHelper.getMChannel());
        _adConfig = SDKContext.getInstance().getAdConfig();
        for(final JCChannel key : sdkAdapterMap.keySet()){
            // Captured as final so the failure callback can pass this adapter to the controller,
            // because that callback receives no adapter argument.
            final ChannelPluginSDKAdapter _channelPluginSDKAdapter = sdkAdapterMap.get(key);
            if(_channelPluginSDKAdapter !=null){
                UmengHelper.upJinchanNetEvent(UmengHelper.INIT_NET+key.getChannelName());
                _channelPluginSDKAdapter.startInitChannelSDK(
                        _adConfig.getChannelParamJson(groupId, key),
                        new ChannelSDKNotifyInterface() {
                            @Override
                            public void sendChannelSDKInitSuccessCallback(ChannelPluginSDKAdapter adapter) {
                                CommonLogUtil.i(LOGTAG, "渠道[" + key.getChannelName() + "][" + adapter.getChannelName() + "] 初始化成功");
                                canWorkSDKNumber++;
                                AdRunTimeController.getInstance().sdkInitSuccess(adapter);
                                UmengHelper.upJinchanInitEvent(UmengHelper.EVENT_JC_INITSDK_SUCCESS,"0",key.getChannelName());
                                if(PluginAdapterManager.this.adListener!=null){
                                    // The listener receives the map key, while the log line also
                                    // prints the adapter's own channel name.
                                    PluginAdapterManager.this.adListener.onChannelSDKInitSuccess(key);
                                }
                            }

                            @Override
                            public void sendChannelSDKInitFailureCallback(String errorCode ,String errorMessage) {
                                CommonLogUtil.e(LOGTAG, "渠道[" + key.getChannelName() + "] 初始化失败["+errorCode+"] ["+errorMessage+"]");
                                AdRunTimeController.getInstance().sdkInitShowFailure(_channelPluginSDKAdapter,errorCode,errorMessage);
                                UmengHelper.upJinchanInitEvent(UmengHelper.EVENT_JC_INITSDK_FAILURE,"appid ["+ AssetsCommonHelper.getMGameid()+"] init error by["+errorCode+"]["+errorMessage,key.getChannelName());
                                if(PluginAdapterManager.this.adListener!=null){
                                    PluginAdapterManager.this.adListener.onChannelSDKInitFailure(errorCode,errorMessage);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Two-tap exit, run inside a runnable given to runOnMainThread. The first tap, or any tap more
     * than 2000 ms after the last toast, only shows a toast. A tap within 2000 ms tries an ad and
     * then the main channel's exit flow. Example: toast at 10000 and a tap at 11500 gives 1500,
     * which is not above 2000, so the exit path runs.
     */
    @Override
    public void exitGame() {
        SDKContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();

                if(currentTime - clickTime > 2000){
                    SDKUtils.toast(SDKContext.getInstance().getContext(), "再按一次退出程序");
                    // Only the toast path updates clickTime. After an exit tap at 11500, a tap at
                    // 11900 is still 1900 ms after 10000 and takes the exit path again.
                    clickTime = currentTime;
                }else{
                    CommonLogUtil.e(LOGTAG, "try to exit game");
                    //尝试展示插屏
                    if (isInterReady()) {
                        CommonLogUtil.i(LOGTAG,"exit game---has inter ready, try to show inter");
                        showInter();
                    } else if (isVideoReady()) {
                        CommonLogUtil.i(LOGTAG,"exit game---has video ready, try to show video");
                        //尝试显示视频
                        showVideo();
                    }
                    //尝试显示主渠道的退出弹框
                    CommonLogUtil.i(LOGTAG,"exit game---try to show exit dialog");
                    // The exit flow runs in the same pass whether or not an ad was shown; the loop
                    // matches the main channel by reference and calls channelExitGame on its
                    // adapter when one is present.
                    Iterator<JCChannel> _iter = sdkAdapterMap.keySet().iterator();
                    while (_iter.hasNext()) {
                        JCChannel _itemChannel = _iter.next();
                        if(_itemChannel != _adConfig.getCurrMainChannel()) continue;
                        ChannelPluginSDKAdapter _item = sdkAdapterMap.get(_itemChannel);
                        if (_item != null)
                            _item.channelExitGame();
                    }
                }
            }
        });
    }

    //主渠道直接放行，其它渠道需通过地区与融合请求检查
    private boolean checkChannelCanDoWork(JCChannel _jcChannel){
        if(_jcChannel == _adConfig.getCurrMainChannel()){
            return true;
        }

        // A non-main channel must pass the location check first, then this instance's status flag.
        if(!ABCRequest.canReqByLocation(SDKContext.getInstance().getContext())) return false;

        if(!canBastRequest()) return false;

        return true;
    }

    /**
     * 能否群控融合请求
     */
    private boolean canBastRequest(){
        // Reads the per-instance status field, which the constructor sets to false.
        return this.status;
    }


    // ======================================
    //	integration banner ad
    // ======================================
    @Override
    public void tryBanner(final int index) {
        // Tries banner priority level index for this group, starting from banner_0. A failed show
        // callback, or a missing or non-working adapter, moves on to index + 1, and the first
        // level that shows ends the chain. A group with no banner map, or a blocked channel, ends
        // the call with a log line only.
        if(!bannerAdapterMap.containsKey(groupId)){
            CommonLogUtil.e(LOGTAG, "未录入该组广告位banner适配器");
            return;
        }
        final Map<JCChannel,ChannelPluginBannerAdapter> _adMap = bannerAdapterMap.get(groupId);
        if(_adMap == null){
            CommonLogUtil.e(LOGTAG, "该组广告位所有平台均未接入banner");
            return;
        }

        CommonLogUtil.i(LOGTAG, "显示banner----->" + index);

        // Only level 0 counts as a new overall banner attempt, since higher levels come from
        // recursion.
        if(index == 0){
            UmengHelper.upJinchanBannerEvent(UmengHelper.EVENT_JC_SHOWBANNER_0,"try to show banner total", AssetsCommonHelper.getMChannel());
        }
        // Unlike inter and video, a level with no channel is not skipped: it ends the chain. The
        // index test runs after the lookup, so the highest level shown is 4; if banner_0 to
        // banner_4 all fail, tryBanner(5) reports allBannerShowFailure for the whole group map.
        final JCChannel _jcChannel = _adConfig.getChannelPriorityMap(groupId).get("banner_" + index);
        if ((index > 4) || (_jcChannel == null)) {
            AdRunTimeController.getInstance().allBannerShowFailure(_adMap);
            return;
        }

        // A blocked channel stops the chain here, without trying lower levels or reporting failure
        // to the controller or listener.
        if(!checkChannelCanDoWork(_jcChannel)){
            CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "],不显示广告by(s | w | p)");
            return;
        }


        final ChannelPluginBannerAdapter _adapter = _adMap.get(_jcChannel);
        if (_adapter != null && _adapter.isWork()) {
            CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "],尝试显示广告");
            _adapter.showBanner( _adConfig.getChannelParamJson(groupId, _jcChannel),new ChannelBannerNotifyListener() {
                @Override
                public void sendChannelShowBannerSuccess(ChannelPluginBannerAdapter adapter) {
                    CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]显示banner-----> 成功 ！！！");
                    UmengHelper.upJinchanBannerEvent(UmengHelper.EVENT_JC_SHOWBANNER,"appid ["+ AssetsCommonHelper.getMGameid()+"] banner show.",_jcChannel.getChannelName());
                    if(PluginAdapterManager.this.adListener!=null){
                        PluginAdapterManager.this.adListener.onChannelShowBannerSuccess();
                    }
                }

                @Override
                public void sendChannelShowBannerFailure(ChannelPluginBannerAdapter adapter, String errorCode, String errorMessage) {
                    CommonLogUtil.e(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]显示banner-----> 失败["+errorCode+"]["+errorMessage+"] ！！！");
                    UmengHelper.upJinchanBannerEvent(UmengHelper.EVENT_JC_SHOWBANNER_FAILURE,"banner show error by ["+errorCode+"]["+errorMessage+"]",_jcChannel.getChannelName());
                    // The next level starts before the listener hears of this failure, so the
                    // listener can get failures for several levels in a row.
                    tryBanner(index+1);
                    if(PluginAdapterManager.this.adListener!=null){
                        PluginAdapterManager.this.adListener.onChannelShowBannerFailure(errorCode,errorMessage);
                    }
                }
            });




        } else {
            CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]初始化失败，尝试下一级广告源banner");
            tryBanner(index + 1);
        }
    }


    // ======================================
    //	integration inter ad
    // ======================================
    private static Map<String, ChannelPluginInterAdapter> isInterReadyAdapterMap = new HashMap<String, ChannelPluginInterAdapter>();
    /**
     * isInterReadyAdapterMap, static and keyed by groupId, holds the adapter whose last request
     * succeeded; when none is stored, nothing is ready, and otherwise the adapter itself decides.
     */
    @Override
    public boolean isInterReady() {
        ChannelPluginInterAdapter _adapter = isInterReadyAdapterMap.get(this.groupId);
        return _adapter == null ? false : _adapter.isInterAdReady();
    }
    //展示插屏
    @Override
    public void showInter() {
        // If nothing is ready, this starts a new request chain at level 0. This call does not show
        // that ad once it loads, because the success callback only stores the adapter, so a later
        // showInter is needed.
        SDKContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(isInterReady()){
                    ChannelPluginInterAdapter _adapter = isInterReadyAdapterMap.get(PluginAdapterManager.this.groupId);
                    if(_adapter != null)
                        _adapter.showInterAd();
                }else{
                    CommonLogUtil.e(LOGTAG, "没有ready插屏，尝试请求插屏");
                    tryRequestInter(0);
                }
            }
        });
    }
    /**
     * Loads an interstitial from priority level index for this group. It falls to index + 1 on a
     * request failure, a show failure, or a missing or non-working adapter; a successful request
     * stores the adapter for isInterReady and showInter.
     */
    @Override
    public void tryRequestInter(final int index) {
        if(!interAdapterMap.containsKey(this.groupId)){
            CommonLogUtil.e(LOGTAG, "未录入该组广告位inter适配器");
            return;
        }
        final Map<JCChannel,ChannelPluginInterAdapter> _adMap = interAdapterMap.get(this.groupId);
        if(_adMap == null){
            CommonLogUtil.e(LOGTAG, "该组广告位所有平台未接入插屏");
            return;
        }
        if(index == 0){
            // Clearing at level 0 makes isInterReady false for the whole new chain, even if an
            // earlier ad was still loaded.
            isInterReadyAdapterMap.remove(this.groupId);
            UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_REQUESTINTER_0,"try to request inter total", AssetsCommonHelper.getMChannel());
        }
        CommonLogUtil.i(LOGTAG, "请求inter----->" + index);

        // A level with no priority key is skipped silently. Skipping only continues while the next
        // level is below 4, so a missing key at level 3 ends the chain with allInterRequestFailure.
        // Level 4 can only be reached from a failure callback or a non-working adapter at level 3.
        if (!_adConfig.getChannelPriorityMap(this.groupId).containsKey("inter_" + index)){
            int _next = index + 1;
            CommonLogUtil.i(LOGTAG, "后台优先级只有更低级广告源，尝试请求 " + _next + " 级广告源");
            if (_next < 4 ) {
                tryRequestInter(_next);
            } else {
                AdRunTimeController.getInstance().allInterRequestFailure(_adMap);
            }
            return;
        }

        final JCChannel _jcChannel = _adConfig.getChannelPriorityMap(this.groupId).get("inter_" + index);
        // A key that exists but maps to no channel, or an index past 4, ends the chain with a
        // failure for the group's whole inter map, as a missing key at level 3 does above.
        if ((index > 4) || (_jcChannel == null)) {
            AdRunTimeController.getInstance().allInterRequestFailure(_adMap);
            return;
        }

        // A blocked channel ends the chain silently, as in tryBanner; if this was level 0, the
        // stored ready adapter stays cleared.
        if(!checkChannelCanDoWork(_jcChannel)){
            CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "],不请求广告by(s | w | p)");
            return;
        }

        ChannelPluginInterAdapter _adapter = _adMap.get(_jcChannel);
        if (_adapter != null && _adapter.isWork()) {
            UmengHelper.upJinchanNetEvent(UmengHelper.REQUEST_INTER_NET+_jcChannel.getChannelName());
            UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_REQUESTINTER,"appid ["+ AssetsCommonHelper.getMGameid()+"]request inter.",_jcChannel.getChannelName());
            _adapter.requestInterAd( _adConfig.getChannelParamJson(groupId, _jcChannel), new ChannelInterNotifyAdListener() {

                @Override
                public void sendChannelShowSuccess(ChannelPluginInterAdapter adapter) {
                    CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]显示inter-----> 成功！！！");
                    UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_SHOWINTER,"appid ["+ AssetsCommonHelper.getMGameid()+"]show inter",_jcChannel.getChannelName());
                    if(PluginAdapterManager.this.adListener!=null){
                        PluginAdapterManager.this.adListener.onChannelShowInterSuccess();
                    }
                }
                @Override
                public void sendChannelShowFailure(ChannelPluginInterAdapter adapter, String errorCode, String errorMessage) {
                    CommonLogUtil.e(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]显示inter-----> 失败["+errorCode+"]["+errorMessage+"] ！！！");
                    // A failed show starts loading from the next level, not from level 0, so the
                    // replacement ad comes from a lower-priority channel.
                    tryRequestInter(index + 1);
                    UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_SHOWINTER_FAILURE,"show inter error by ["+errorCode+"]["+errorMessage,_jcChannel.getChannelName());
                    if(PluginAdapterManager.this.adListener!=null){
                        PluginAdapterManager.this.adListener.onChannelShowInterFailure(errorCode,errorMessage);
                    }
                }

                @Override
                public void sendChannelRequestSuccess(ChannelPluginInterAdapter adapter) {
                    CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]请求inter-----> 成功！！！");
                    // Stored under this manager's groupId, replacing any adapter an earlier chain
                    // stored for the same group.
                    isInterReadyAdapterMap.put(PluginAdapterManager.this.groupId, adapter);
                    if(PluginAdapterManager.this.adListener!=null){
                        PluginAdapterManager.this.adListener.onChannelRequestInterSuccess();
                    }
                }
                @Override
                public void sendChannelRequestFailure(ChannelPluginInterAdapter adapter, String errorCode, String errorMessage) {
                    CommonLogUtil.e(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]请求inter-----> 失败["+errorCode+"]["+errorMessage+"] ！！！");
                    // The next level is requested before analytics and the listener are told of
                    // this failure.
                    tryRequestInter(index + 1);
                    UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_REQUESTINTER_FAILURE,"request inter error by ["+errorCode+"]["+errorMessage,_jcChannel.getChannelName());
                    if(PluginAdapterManager.this.adListener!=null){
                        PluginAdapterManager.this.adListener.onChannelRequestInterFailure(errorCode,errorMessage);
                    }
                }
                @Override
                public void sendChannelClosed(ChannelPluginInterAdapter adapter,boolean closed) {
                    // Only a true flag counts as a close; false is ignored.
                    if(closed)
                    {
                        if(PluginAdapterManager.this.adListener!=null){
                            PluginAdapterManager.this.adListener.onChannelInterClosed();
                        }
                        UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_CLOSEINTER,"close inter",_jcChannel.getChannelName());
                    }
                }
            });
        } else {
            CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]初始化失败，尝试下一级广告源inter");
            tryRequestInter(index + 1);
        }
    }



    // ======================================
    //	integration video ad
    // ======================================
    private static Map<String, ChannelPluginRewardVideoAdapter> isVideoReadyAdapterMap = new HashMap<String,ChannelPluginRewardVideoAdapter>();
    /**
     * Video counterpart of tryRequestInter, using video_ priority keys and isVideoReadyAdapterMap.
     * It moves to index + 1 on request failure, show failure, or a missing or non-working adapter.
     */
    @Override
    public void tryRequestVideo(final int index) {
        if(!videoAdapterMap.containsKey(this.groupId)){
            CommonLogUtil.e(LOGTAG, "未录入该组广告位video适配器");
            return;
        }
        final Map<JCChannel,ChannelPluginRewardVideoAdapter> _adMap =videoAdapterMap.get(this.groupId);
        if(_adMap == null){
            CommonLogUtil.e(LOGTAG, "该组广告位所有平台未接入视频");
            return;
        }
        if(index == 0){
            // Clearing at level 0 makes isVideoReady false until a level of this chain reports a
            // successful request.
            isVideoReadyAdapterMap.remove(this.groupId);
            UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_REQUESTVIDEO_0,"try to request video total", AssetsCommonHelper.getMChannel());
        }
        CommonLogUtil.i(LOGTAG, "请求Video----->" + index);

        // A level with no video_ key is skipped. Example: with only video_0 and video_2 set, a
        // level 0 failure calls level 1, which skips to 2; if 2 fails, level 3 is skipped, 4 is
        // not below 4, and allVideoRequestFailure runs. Level 4 is reached only through a failure
        // at level 3.
        if (!_adConfig.getChannelPriorityMap(this.groupId).containsKey("video_" + index)) {
            int _next = index + 1;
            CommonLogUtil.i(LOGTAG, "后台优先级只有更低级广告源，尝试请求 " + _next + " 级广告源");
            if (_next < 4 ) {
                tryRequestVideo(_next);
            } else {
                AdRunTimeController.getInstance().allVideoRequestFailure(_adMap);
            }
            return;
        }

        final JCChannel _jcChannel = _adConfig.getChannelPriorityMap(this.groupId).get("video_" + index);
        // A key that maps to no channel, or index 5 reached after a failure at level 4, ends the
        // chain with a failure for the whole group map.
        if ((index > 4) || (_jcChannel == null)) {
            AdRunTimeController.getInstance().allVideoRequestFailure(_adMap);
            return ;
        }

        // A blocked channel ends the chain without trying lower levels or reporting failure.
        if(!checkChannelCanDoWork(_jcChannel)){
            CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "],不请求广告by(s | w | p)");
            return;
        }

        ChannelPluginRewardVideoAdapter _adapter = _adMap.get(_jcChannel);
        if (_adapter != null && _adapter.isWork()) {
            UmengHelper.upJinchanNetEvent(UmengHelper.REQUEST_VIDEO_NET+_jcChannel.getChannelName());
            UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_REQUESTVIDEO,"appid ["+ AssetsCommonHelper.getMGameid()+"]request video.",_jcChannel.getChannelName());
            _adapter.requestVideo( _adConfig.getChannelParamJson(groupId, _jcChannel), new ChannelRewardVideoNotifyListener() {
                @Override
                public void sendChannelShowSuccess(ChannelPluginRewardVideoAdapter adapter) {
                    CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]显示video-----> 成功！！！");
                    UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_SHOWVIDEO,"appid ["+ AssetsCommonHelper.getMGameid()+"]show video",_jcChannel.getChannelName());
                    if(PluginAdapterManager.this.adListener!=null){
                        PluginAdapterManager.this.adListener.onChannelShowVideoSuccess();
                    }
                }

                @Override
                public void sendChannelShowFailure(ChannelPluginRewardVideoAdapter adapter, String errorCode, String errorMessage) {
                    CommonLogUtil.e(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]显示video-----> 失败["+errorCode+"]["+errorMessage+"] ！！！");
                    tryRequestVideo(index + 1);
                    UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_SHOWVIDEO_FAILURE,"show video error by ["+errorCode+"]["+errorMessage,_jcChannel.getChannelName());
                    if(PluginAdapterManager.this.adListener!=null){
                        PluginAdapterManager.this.adListener.onChannelShowVideoFailure(errorCode,errorMessage);
                    }
                }

                @Override
                public void sendChannelRequestSuccess(ChannelPluginRewardVideoAdapter adapter) {
                    CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]请求video-----> 成功！！！");
                    // Stored under this manager's groupId so isVideoReady and showVideo on any
                    // manager with that group find it.
                    isVideoReadyAdapterMap.put(PluginAdapterManager.this.groupId, adapter);
                    if(PluginAdapterManager.this.adListener!=null){
                        PluginAdapterManager.this.adListener.onChannelRequestVideoSuccess();
                    }
                }
                @Override
                public void sendChannelRequestFailure(ChannelPluginRewardVideoAdapter adapter, String errorCode, String errorMessage) {
                    CommonLogUtil.e(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]请求video-----> 失败["+errorCode+"]["+errorMessage+"] ！！！");
                    UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_REQUESTVIDEO_FAILURE,"request video error by ["+errorCode+"]["+errorMessage,_jcChannel.getChannelName());
                    if(PluginAdapterManager.this.adListener!=null){
                        PluginAdapterManager.this.adListener.onChannelRequestVideoFailure(errorCode,errorMessage);
                    }
                    // Unlike interstitial request failures, analytics and the listener hear of
                    // this failure before the next level is requested.
                    tryRequestVideo(index + 1);
                }
                @Override
                public void sendChannelRewarded(ChannelPluginRewardVideoAdapter adapter,boolean rewarded) {
                    CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]关闭广告，是否激励-----> " + rewarded+"！！！");
                    // The flag is passed on even when false, so the listener must check it before
                    // granting a reward.
                    UmengHelper.upJinchanVideoRewardEvent(UmengHelper.EVENT_JC_VIDEOREWARD,"video reward["+rewarded+"]",_jcChannel.getChannelName(),rewarded);
                    if(PluginAdapterManager.this.adListener!=null){
                        PluginAdapterManager.this.adListener.onChannelRewarded(rewarded);
                    }
                }
                @Override
                public void sendChannelClosed(ChannelPluginRewardVideoAdapter adapter,boolean isClosed) {
                    // Only a true flag counts as a close; false is ignored.
                    if(isClosed){
                        if(PluginAdapterManager.this.adListener!=null){
                            PluginAdapterManager.this.adListener.onChannelVideoClosed();
                        }
                        UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_CLOSEVIDEO,"video close",_jcChannel.getChannelName());
                    }
                }
            });
        } else {
            CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]初始化失败，尝试下一级广告源video");
            tryRequestVideo(index + 1);
        }
    }
    /**
     * With no stored adapter this is false; otherwise the adapter's own isVideoReady decides.
     */
    @Override
    public boolean isVideoReady() {
        ChannelPluginRewardVideoAdapter _adapter = isVideoReadyAdapterMap.get(groupId);
        return _adapter == null ? false : _adapter.isVideoReady();
    }
    /**
     * If nothing is ready, this starts a video request chain at level 0 but does not show the
     * video once it loads; a later showVideo is needed.
     */
    @Override
    public void showVideo() {
        SDKContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(isVideoReady()){
                    ChannelPluginRewardVideoAdapter _adapter = isVideoReadyAdapterMap.get(PluginAdapterManager.this.groupId);
                    if(_adapter != null)
                        _adapter.showVideo();
                }else{
                    CommonLogUtil.e(LOGTAG, "没有ready视频，尝试请求视频");
                    tryRequestVideo(0);
                }
            }
        });
    }

    /**
     * Shows a splash from the given channel only, with no fallback to other channels. The adapter
     * comes from the fixed group_1 map, while the parameters come from this manager's groupId.
     * Results are logged and sent to analytics but not passed to adListener.
     */
    @Override
    public void trySplash(JCChannel channel) {
        // This guard checks this manager's groupId, not group_1, so a group without its own splash
        // entry returns even when group_1 has one.
        if(!splashAdapterMap.containsKey(this.groupId)){
            CommonLogUtil.e(LOGTAG, "未录入该组广告位open适配器");
            return;
        }
        String _groupId = "group_1";
        //开屏固定使用 group_1 的适配器
        Map<JCChannel,ChannelPluginSplashAdapter> _adMap = splashAdapterMap.get(_groupId);
        if(_adMap == null){
            CommonLogUtil.e(LOGTAG, "该组广告位信息未接入开屏");
            return;
        }

        if (!_adMap.containsKey(channel)) {
            CommonLogUtil.i(LOGTAG, "当前广告源[" + channel.getChannelName() + "]未接入splash！！！");
            return;
        } else {
            final ChannelPluginSplashAdapter _item = _adMap.get(channel);
            // status is parsed before the adapter null check, so a value that Integer.parseInt
            // cannot read throws NumberFormatException even when the adapter is missing; 0 turns
            // splash off for this channel.
            int _status = Integer.parseInt(_adConfig.getChannelOpenParams(_adConfig.getChannelParamJson(groupId, channel),"status"));
            if (_status != 0 && _item != null && _item.isWork()) {
                CommonLogUtil.i(LOGTAG, "当前广告源[" + channel.getChannelName() + "],尝试显示开屏");
                _item.showSplash(_adConfig.getChannelParamJson(groupId, channel),new ChannelSplashNotifyListener() {
                    @Override
                    public void sendChannelShowSplashSuccess(ChannelPluginSplashAdapter adapter) {
                        CommonLogUtil.i(LOGTAG, "当前广告源[" + channel.getChannelName() + "]显示splash-----> 成功 ！！！");
                        UmengHelper.upJinchanSplashEvent(UmengHelper.EVENT_JC_SHOWSPLASH, "appid ["+ AssetsCommonHelper.getMGameid()+"] splash show." , channel.getChannelName());
                    }
                    @Override
                    public void sendChannelShowSplashFailure(ChannelPluginSplashAdapter adapter, String errorCode, String errorMessage) {
                        CommonLogUtil.e(LOGTAG, "当前广告源[" + channel.getChannelName() + "]显示splash-----> 失败["+ errorCode+"]["+errorMessage+"] ！！！");
                        UmengHelper.upJinchanSplashEvent(UmengHelper.EVENT_JC_SHOWSPLASH_FAILURE,"splash show error by ["+errorCode+"]["+errorMessage+"]", channel.getChannelName());

                    }
                });
            } else {
                // Reasons are checked in order: missing adapter first, then status 0, and
                // otherwise an adapter that is not working.
                if(_item==null){
                    CommonLogUtil.e(LOGTAG, "当前广告源[" + channel.getChannelName() + "]开屏未接入");
                }else if(_status==0){
                    CommonLogUtil.e(LOGTAG, "当前广告源开屏开关未开启");
                } else {
                    CommonLogUtil.e(LOGTAG, "当前广告源[" + channel.getChannelName() + "]SDK初始失败");
                }
            }
        }
    }
}
