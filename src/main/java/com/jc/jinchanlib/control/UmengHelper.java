/*
 * Sends the SDK's analytics to three libraries at once: Umeng's MobclickAgent, Tencent MTA's
 * StatService and TalkingData's TCAgent, each set up by its own init method. initUmeng also stores
 * the Context in sContext, which every later upload and lifecycle call reads, so it has to run
 * before any of them. Each upJinchan*Event method builds one key/value set as a Map for
 * MobclickAgent and TCAgent and a separate Properties for StatService, then posts the same event
 * name to all three. Network uploads first turn the connection state into a text label, then send
 * it under one fixed event id.
 */
package com.jc.jinchanlib.control;

import android.content.Context;

import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.CommonUtil;
import com.jc.jinchanlib.common.PermissionUtil;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UmengHelper {
    /**
     * SimpleDateFormat is not thread-safe, and this one instance is shared by every caller of
     * getStringDate, which is synchronized for that.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Nothing in this class but this method assigns sContext; initMta and initTalking don't.
     * Without this call sContext keeps its default null for every later upload and lifecycle call.
     * Logging is switched on and the device type is fixed to phone before init.
     */
    public static void initUmeng(Context context, String appKey, String channel) {
        sContext = context;

        CommonLogUtil.i("jcExtlog>", "[initUmeng] init...key:" + appKey + "..channel:" + channel);
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * A MtaSDkException from startup is caught and logged, so a failed MTA start doesn't stop the
     * caller; later StatService calls still run either way.
     */
    public static void initMta(Context context, String appKey, String channel) {
        try {
            StatConfig.setDebugEnable(false);
            StatConfig.setInstallChannel(channel);
            StatService.startStatService(context, appKey, "3.4.7");
        } catch (MtaSDkException e) {
            e.printStackTrace();
            CommonLogUtil.e("jcExtlog>", "mta exception---" + e);
        }
    }

    /**
     * Turns TCAgent's own logging off, then inits it, then has it report uncaught exceptions.
     */
    public static void initTalking(Context context, String appKey, String channel) {
        TCAgent.LOG_ON = false;
        TCAgent.init(context, appKey, channel);
        TCAgent.setReportUncaughtExceptions(true);
    }

    /**
     * Shared Context for all uploads and for onResume and onPause; assigned in initUmeng.
     */
    public static Context sContext;

    /**
     * Only MobclickAgent and StatService get the resume signal; TCAgent gets no lifecycle calls
     * here, and onPause follows the same pattern.
     */
    public static void onResume() {
        MobclickAgent.onResume(sContext);
        StatService.onResume(sContext);
    }

    public static void onPause() {
        MobclickAgent.onPause(sContext);
        StatService.onPause(sContext);
    }

    public static synchronized String getStringDate() {
        Date currentTime = new Date();
        return formatter.format(currentTime);
    }


    /**
     * Builds the common Map for ad events. type joins the channel from AssetsCommonHelper, the msg
     * argument in brackets and showTag: channel "abc", msg "timeout" and tag "inter" give
     * "abc-[timeout]-inter". The code argument fills both the code and msg keys. interval is the
     * current time in whole seconds minus SDKContext's game start value, so 125900 ms with a start
     * of 100 gives "25".
     */
    private static Map<String, String> getJcBaseParams(String code,String msg,String showTag) {
        long currtime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", code);
        params.put("type",AssetsCommonHelper.getMChannel() + "-[" + msg + "]-" +showTag);
        params.put("currtime", "" + currtime);
        params.put("currtime-str", getStringDate());
        params.put("interval",""+(currtime/1000 - SDKContext.getInstance().getGameStartTime()));
        return params;
    }

    /**
     * Same fields as getJcBaseParams, but in a Properties for StatService and with the key
     * currtime_str instead of currtime-str. It reads the clock again, so its currtime can be a few
     * milliseconds later than the Map built just before.
     */
    private static Properties getJcMtaBaseParams(String code,String msg,String showTag) {
        long currtime = System.currentTimeMillis();
        Properties params = new Properties();
        params.put("code", code);
        params.put("msg", code);
        params.put("type",AssetsCommonHelper.getMChannel() + "-[" + msg + "]-" +showTag);
        params.put("currtime", "" + currtime);
        params.put("currtime_str", getStringDate());
        params.put("interval",""+(currtime/1000 - SDKContext.getInstance().getGameStartTime()));
        return params;
    }


    /**
     * Each ad-type upload builds the Map and the Properties separately and sends one event name to
     * all three services. Among the splash, init, inter, banner and plain video uploads, only the
     * showTag differs.
     */
    public static void upJinchanSplashEvent(String eventName, String code, String msg) {
        Map<String, String> params = getJcBaseParams(code,msg,"splash");
        MobclickAgent.onEvent(sContext, eventName, params);

        Properties mtaParams = getJcMtaBaseParams(code,msg,"splash");
        StatService.trackCustomKVEvent(sContext, eventName, mtaParams);

        // TCAgent gets the same Map as MobclickAgent, with an empty label.
        TCAgent.onEvent(sContext, eventName, "", params);
    }

    public static void upJinchanInitEvent(String eventName, String code, String msg) {
        Map<String, String> params = getJcBaseParams(code,msg,"init");
        MobclickAgent.onEvent(sContext, eventName, params);

        Properties mtaParams = getJcMtaBaseParams(code,msg,"init");
        StatService.trackCustomKVEvent(sContext, eventName, mtaParams);

        TCAgent.onEvent(sContext, eventName, "", params);
    }

    public static void upJinchanInterEvent(String eventName, String code, String msg) {
        Map<String, String> params = getJcBaseParams(code,msg,"inter");
        MobclickAgent.onEvent(sContext, eventName, params);

        Properties mtaParams = getJcMtaBaseParams(code,msg,"inter");
        StatService.trackCustomKVEvent(sContext, eventName, mtaParams);

        TCAgent.onEvent(sContext, eventName, "", params);
    }

    public static void upJinchanBannerEvent(String eventName, String code, String msg) {
        Map<String, String> params = getJcBaseParams(code,msg,"banner");
        MobclickAgent.onEvent(sContext, eventName, params);

        Properties mtaParams = getJcMtaBaseParams(code,msg,"banner");
        StatService.trackCustomKVEvent(sContext, eventName, mtaParams);

        TCAgent.onEvent(sContext, eventName, "", params);
    }

    public static void upJinchanVideoRewardEvent(String eventName, String code, String msg,boolean rewarded) {
        Map<String, String> params = getJcBaseParams(code,msg,"video");
        // reward is added to both the Map and the Properties as "true" or "false"; the plain video
        // upload below sends no reward key.
        params.put("reward",""+rewarded);
        MobclickAgent.onEvent(sContext, eventName, params);

        Properties mtaParams = getJcMtaBaseParams(code,msg,"video");
        mtaParams.put("reward",""+rewarded);
        StatService.trackCustomKVEvent(sContext, eventName, mtaParams);

        TCAgent.onEvent(sContext, eventName, "", params);
    }

    public static void upJinchanVideoEvent(String eventName, String code, String msg) {
        Map<String, String> params = getJcBaseParams(code,msg,"video");
        MobclickAgent.onEvent(sContext, eventName, params);

        Properties mtaParams = getJcMtaBaseParams(code,msg,"video");
        StatService.trackCustomKVEvent(sContext, eventName, mtaParams);

        TCAgent.onEvent(sContext, eventName, "", params);
    }

    /**
     * Unlike the ad-type uploads, this one has no type or interval and sends the channel under its
     * own key. It reads the clock once, so both parameter sets share one currtime, though
     * getStringDate is called twice.
     */
    public static void upJinchanNomalEvent(String eventName, String code) {

        long currtime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", code);
        params.put("channel", AssetsCommonHelper.getMChannel());
        params.put("currtime", "" + currtime);
        params.put("currtime-str", getStringDate());
        MobclickAgent.onEvent(sContext, eventName, params);

        Properties mtaParams = new Properties();
        mtaParams.put("code", code);
        mtaParams.put("msg", code);
        mtaParams.put("channel", AssetsCommonHelper.getMChannel());
        mtaParams.put("currtime", "" + currtime);
        mtaParams.put("currtime_str", getStringDate());
        StatService.trackCustomKVEvent(sContext, eventName, mtaParams);

        TCAgent.onEvent(sContext, eventName, "", params);
    }

    /**
     * Prefixes a caller can pass as eventName to upJinchanNetEvent; the netType part is appended
     * straight after them.
     */
    public static final String NORMAL_NET = "normal_net::";
    public static final String INIT_NET = "init_net::";
    public static final String REQUEST_VIDEO_NET = "request_video_net::";
    public static final String REQUEST_INTER_NET = "request_inter_net::";
    /**
     * Event id used for every network upload; the caller's eventName only ends up inside the code
     * value.
     */
    private static final String EVENT_JC_NETTYPE = "event_jc_net";

    /**
     * Takes the first case that matches: missing permission, then no connection, then CommonUtil's
     * APN type. That type maps 0 to "no net", 1 to "wifi", 2, 3 and 4 to "2G", "3G" and "4G", and
     * any other value to "2G". With INIT_NET on wifi, the code sent is "init_net::netType[wifi]".
     */
    public static void upJinchanNetEvent(String eventName){
        String netType;
        if (!PermissionUtil.hasNetPermission(sContext)) {
            netType = "no net permission";
        } else if (!CommonUtil.isNetConnect(sContext)) {
            netType = "no net connect";
        } else {
            int apnType = CommonUtil.getAPNType(sContext);
            if (apnType == 0)
                netType = "no net";
            else if (apnType == 1)
                netType = "wifi";
            else if (apnType == 2)
                netType = "2G";
            else if (apnType == 3)
                netType = "3G";
            else if (apnType == 4)
                netType = "4G";
            else
                netType ="2G";
        }

        upNetEvent(eventName +"netType["+netType+"]",netType);
    }

    /**
     * code fills both code and msg, while net carries the bare label next to the combined code.
     */
    private static void upNetEvent(String code, String netType) {
        CommonLogUtil.i("jcExtlog>", "Umeng upNetEvent---code["+code+"]---msg["+code+"]---net["+netType+"]");
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", code);
        params.put("net", netType);
        MobclickAgent.onEvent(sContext, EVENT_JC_NETTYPE, params);

        CommonLogUtil.i("jcExtlog>", "MTA upNetEvent---code["+code+"]---msg["+code+"]---net["+netType+"]");
        Properties mtaParams = new Properties();
        mtaParams.put("code", code);
        mtaParams.put("msg", code);
        mtaParams.put("net", netType);
        StatService.trackCustomKVEvent(sContext,EVENT_JC_NETTYPE,mtaParams);

        TCAgent.onEvent(sContext, EVENT_JC_NETTYPE, "", params);

    }

    /**
     * Game events go to MobclickAgent only. The caller's Map is passed straight through, with no
     * base fields added and nothing sent to StatService or TCAgent.
     */
    public static void upGameEvent(String eventName,Map<String, String> params) {
        CommonLogUtil.i("jcExtlog>", "Umeng upGameEvent---"+eventName);

        MobclickAgent.onEvent(sContext, eventName, params);
    }

    /**
     * These event names are public static but not final, so any code can reassign them; their
     * values are the ids the services receive.
     */
    public static String EVENT_JC_FLOAT_ADS = "event_jc_float_ads";
    public static String EVENT_JC_FLOAT_NOVICE = "event_jc_float_novice";
    public static String EVENT_JC_FLOAT_QUIT = "event_jc_float_quit";
    public static String EVENT_JC_FLOAT_BALLON = "event_jc_float_ballon";
    public static String EVENT_JC_FLOAT_CLICK = "event_jc_float_click";

    public static String EVENT_JC_INITSDK_0 = "event_jc_initsdk_0";
    public static String EVENT_JC_INITSDK_SUCCESS = "event_jc_initsdk_success";
    public static String EVENT_JC_INITSDK_FAILURE = "event_jc_initsdk_failure";

    public static String EVENT_JC_REQUESTINTER_0 = "event_jc_requestInter_0";
    public static String EVENT_JC_REQUESTINTER = "event_jc_requestInter";
    public static String EVENT_JC_SHOWINTER = "event_jc_showInter";
    public static String EVENT_JC_CLOSEINTER = "event_jc_closeInter";
    public static String EVENT_JC_REQUESTINTER_FAILURE = "event_jc_requestInterFailure";
    public static String EVENT_JC_SHOWINTER_FAILURE = "event_jc_showInterFailure";

    public static String EVENT_JC_REQUESTVIDEO_0 = "event_jc_requestVideo_0";
    public static String EVENT_JC_REQUESTVIDEO = "event_jc_requestVideo";
    public static String EVENT_JC_SHOWVIDEO = "event_jc_showVideo";
    public static String EVENT_JC_CLOSEVIDEO = "event_jc_closeVideo";
    public static String EVENT_JC_VIDEOREWARD = "event_jc_videoReward";
    public static String EVENT_JC_REQUESTVIDEO_FAILURE = "event_jc_requestVideoFailure";
    public static String EVENT_JC_SHOWVIDEO_FAILURE = "event_jc_showVideoFailure";

    public static String EVENT_JC_SHOWBANNER = "event_jc_showBanner";
    public static String EVENT_JC_SHOWBANNER_0 = "event_jc_showbanner_0";
    public static String EVENT_JC_SHOWBANNER_FAILURE = "event_jc_showBannerFailure";

    public static String EVENT_JC_SHOWSPLASH = "event_jc_showSplash";
    public static String EVENT_JC_SHOWSPLASH_FAILURE = "event_jc_showSplashFailure";

    public static String EVENT_EX_REQUESTINTER = "event_ex_requestInter";
    public static String EVENT_EX_SHOWINTER = "event_ex_showInter";
    public static String EVENT_EX_CLOSEINTER = "event_ex_closeInter";
    public static String EVENT_EX_REQUESTINTER_FAILURE = "event_ex_requestInterFailure";
    public static String EVENT_EX_SHOWINTER_FAILURE = "event_ex_showInterFailure";


}
