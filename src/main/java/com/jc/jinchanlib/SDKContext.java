/*
 * Holds process-wide SDK state in a lazily created singleton: the context, app id, channel, start
 * time and log level. It also fetches two remote JSON documents, the ad configuration and the app
 * strategy, and caches them in SharedPreferences. init must run first, because the loaders and the
 * preference reads use the context, id and channel it stores. The getters build AdConfig or
 * AppStrategy from the cached JSON; with nothing cached they start a new request and return null,
 * so callers must retry after a load has stored its result. Helpers post work to the main thread
 * and check for a VPN or an HTTP proxy.
 */
package com.jc.jinchanlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SharedPreferencesUtil;
import com.jc.jinchanlib.common.net.OnHttpLoaderListener;
import com.jc.jinchanlib.control.AdConfig;
import com.jc.jinchanlib.control.AppStrategy;
import com.jc.jinchanlib.core.net.AdConfigLoader;
import com.jc.jinchanlib.core.net.AppStrategyLoader;
import com.jc.plugin.JCSDKApplication;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public class SDKContext {
    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a non-null reference to an object whose fields are not yet initialised.
     */
    private static volatile SDKContext instance = null;
    private String mAppId;
    private String mAppKey;
    /**
     * The channel name is passed to both loaders at request time, so it must be set before either
     * request runs.
     */
    private String mChannal;
    /**
     * Written only through firstStart and read only through isFirstStart; nothing in this class
     * acts on it.
     */
    private boolean isFirstStart;
    /**
     * Used as the context for every SharedPreferences read and write and for both loaders; it
     * stays null until setContext or init runs.
     */
    private Context mContext;
    private Application mApplication;
    /**
     * Stored here for callers; nothing in this class reads it except getLogLevel.
     */
    private int logLevel = 1;

    /**
     * Whole seconds since the epoch, not milliseconds; it stays zero until init runs.
     */
    private long mGameStartTime;
    /**
     * Bound to the main looper when the singleton is constructed, so tasks posted through it run
     * on the UI thread whichever thread posts them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private static final String TEST_APPSTRATEGY_CONTENT = "{\n" +
            "        \"umengchannel\": \"Taptap\",\n" +
            "        \"float\": 1,\n" +
            "        \"adjg\": 600,\n" +
            "        \"groupid\": 1,\n" +
            "        \"dayExpected\": \"30\",\n" +
            "        \"ads\": 1,\n" +
            "        \"umengkey\": \"asdasdas\",\n" +
            "        \"interpacing\": \"600\",\n" +
            "        \"talkingkey\": \"YOUR_TALKINGDATA_KEY\",\n" +
            "        \"logLevel\": 1,\n" +
            "        \"gameExpected\": \"1\",\n" +
            "        \"mtakey\": \"YOUR_MTA_KEY\",\n" +
            "        \"videoendshowinter\": \"0\",\n" +
            "        \"videopacing\": \"1200\",\n" +
            "        \"bannerpacing\": \"1000\",\n" +
            "        \"servicetime\": \"30\"\n" +
            "    }";
    private static final String TEST_ADCONFIG_CONTENT = "{\n" +
            "    \t\"mainChannel\":\"Taptap\",\n" +
            "        \"1\": [\n" +
            "            {\n" +
            "                \"name\": \"Taptap\",\n" +
            "                \"init\": {\n" +
            "                    \"appid\": \"YOUR_APP_ID\",\n" +
            "                    \"appkey\": \"YOUR_APP_KEY\"\n" +
            "                },\n" +
            "                \"banner\": {\n" +
            "                    \"adid\": \"bannerid\",\n" +
            "                    \"priority\": 2,\n" +
            "                    \"location\": \"top\",\n" +
            "                    \"topmargin\": 20,\n" +
            "                    \"status\": 0\n" +
            "                },\n" +
            "                \"inter\": {\n" +
            "                    \"adid\": \"YOUR_INTER_AD_ID_1\",\n" +
            "                    \"priority\": 2,\n" +
            "                    \"status\": 0\n" +
            "                },\n" +
            "                \"video\": {\n" +
            "                    \"adid\": \"videoadid\",\t\n" +
            "                    \"priority\":" +
            " 1,\n" +
            "                    \"status\": 0\n" +
            "                },\n" +
            "                \"open\": {\n" +
            "                    \"adid\": \"videoadid\",\n" +
            "                    \"priority\":" +
            " 1,\n" +
            "                    \"status\": 0\n" +
            "                }\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"uparpu\",\n" +
            "                \"viceChannel\":" +
            " 1,\n" +
            "                \"init\": {\n" +
            "                    \"appid\": \"YOUR_APP_ID\",\n" +
            "                    \"appkey\": \"YOUR_APP_KEY\"\n" +
            "                },\n" +
            "                \"banner\": {\n" +
            "                    \"adid\": \"bannerid\",\n" +
            "                    \"priority\": 1,\n" +
            "                    \"location\": \"top\",\n" +
            "                    \"topmargin\": 20,\n" +
            "                    \"status\": 0\n" +
            "                },\n" +
            "                \"inter\": {\n" +
            "                    \"adid\": \"YOUR_INTER_AD_ID_2\",\n" +
            "                    \"priority\": 0,\n" +
            "                    \"status\": 1\n" +
            "                },\n" +
            "                \"video\": {\n" +
            "                    \"adid\": \"YOUR_VIDEO_AD_ID\",\n" +
            "                    \"priority\": 0,\n" +
            "                    \"status\": 1\n" +
            "                },\n" +
            "                \"open\": {\n" +
            "                    \"adid\": \"videoadid\",\n" +
            "                    \"priority\":" +
            " 1,\n" +
            "                    \"status\": 0\n" +
            "                }\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"h5ad\",\n" +
            "                \"init\": {\n" +
            "                    \"gameid\": \"YOUR_GAME_ID\",\n" +
            "                    \"channelid\": \"Taptap\"\n" +
            "                },\n" +
            "                \"inter\": {\n" +
            "                    \"adid\": \"\",\n" +
            "                    \"priority\":" +
            " 1,\n" +
            "                    \"status\": 1\n" +
            "                }\n" +
            "            }\n" +
            "        ],\n" +
            "        \"2\": [\n" +
            "            {\n" +
            "                \"name\": \"Taptap\",\n" +
            "                \"init\": {\n" +
            "                    \"appid\": \"appid\",\n" +
            "                    \"appkey\": \"appkey\"\n" +
            "                },\n" +
            "                \"banner\": {\n" +
            "                    \"adid\": \"bannerid\",\n" +
            "                    \"priority\": 2,\n" +
            "                    \"location\": \"top\",\n" +
            "                    \"topmargin\": 20,\n" +
            "                    \"status\": 0\n" +
            "                },\n" +
            "                \"inter\": {\n" +
            "                    \"adid\": \"interadid\",\n" +
            "                    \"priority\":" +
            " 2,\n" +
            "                    \"status\": 0\n" +
            "                },\n" +
            "                \"video\": {\n" +
            "                    \"adid\": \"videoadid\",\n" +
            "                    \"priority\":" +
            " 1,\n" +
            "                    \"status\": 0\n" +
            "                },\n" +
            "                \"open\": {\n" +
            "                    \"adid\": \"videoadid\",\n" +
            "                    \"priority\":" +
            " 1,\n" +
            "                    \"status\": 0\n" +
            "                }\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"uparpu\",\n" +
            "                \"viceChannel\":" +
            " 1,\n" +
            "                \"init\": {\n" +
            "                    \"appid\": \"YOUR_APP_ID\",\n" +
            "                    \"appkey\": \"YOUR_APP_KEY\"\n" +
            "                },\n" +
            "                \"banner\": {\n" +
            "                    \"adid\": \"bannerid\",\n" +
            "                    \"priority\": 1,\n" +
            "                    \"location\": \"top\",\n" +
            "                    \"topmargin\": 20,\n" +
            "                    \"status\": 0\n" +
            "                },\n" +
            "                \"inter\": {\n" +
            "                    \"adid\": \"YOUR_INTER_AD_ID_3\",\n" +
            "                    \"priority\": 0,\n" +
            "                    \"status\": 1\n" +
            "                },\n" +
            "                \"video\": {\n" +
            "                    \"adid\": \"videoadid\",\n" +
            "                    \"priority\":" +
            " 1,\n" +
            "                    \"status\": 0\n" +
            "                },\n" +
            "                \"open\": {\n" +
            "                    \"adid\": \"videoadid\",\n" +
            "                    \"priority\":" +
            " 1,\n" +
            "                    \"status\": 0\n" +
            "                }\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"h5ad\",\n" +
            "                \"init\": {\n" +
            "                    \"gameid\": \"YOUR_GAME_ID\",\n" +
            "                    \"channelid\": \"Taptap\"\n" +
            "                },\n" +
            "                \"inter\": {\n" +
            "                    \"adid\": \"\",\n" +
            "                    \"priority\":" +
            " 1,\n" +
            "                    \"status\": 1\n" +
            "                }\n" +
            "            }\n" +
            "        ]\n" +
            "    }";

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static SDKContext getInstance() {
        if (instance == null) {
            synchronized (SDKContext.class) {
                if (instance == null) {
                    instance = new SDKContext();
                }
            }
        }
        return instance;
    }

    /**
     * The order matters: the context, id and channel are stored before the two requests, because
     * each loader is built from those fields. Calling init again overwrites them, resets the start
     * time and starts both requests again.
     */
    public void init(final Context ctx, final String pAppId, final String pChannal) {
        CommonLogUtil.i("jcExtlog>", "[SDKContext.init] start...appid:" + pAppId + ",pChannal:" + pChannal);
        setContext(ctx);
        setAppId(pAppId);
        setChannal(pChannal);
        // Recorded before the requests start, so the start time does not depend on network
        // latency.
        setGameStartTime();
        requestAdConfig();
        requestAppStrategy();
    }

    public void setContext(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Asks JCSDKApplication for its current activity rather than using mContext, so the result can
     * differ from the stored context.
     */
    public Activity getCurrActivity() {
        return JCSDKApplication.getInstance().getCurrentActivity();
    }

    public Context getContext() {
        return mContext;
    }

    public void setApplication(Application app) {
        this.mApplication = app;
    }

    public Application getApplication() {
        return this.mApplication;
    }

    /**
     * Integer division truncates the remainder, for example 12345678 ms becomes 12345 s.
     */
    private void setGameStartTime() {
        this.mGameStartTime = System.currentTimeMillis() / 1000;
    }

    public long getGameStartTime() {
        return this.mGameStartTime;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public String getChannal() {
        return mChannal;
    }

    public void setChannal(String channal) {
        this.mChannal = channal;
    }

    /**
     * Only stores the flag; the caller decides whether this is a first start.
     */
    public void firstStart(boolean pIsFirst) {
        this.isFirstStart = pIsFirst;
    }

    public boolean isFirstStart() {
        return this.isFirstStart;
    }

    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    public int getLogLevel() {
        return this.logLevel;
    }

    //===============AppStrategy============

    public AdConfig getAdConfig() {
        // Reads preference file "mpext", key "SPU_APP_ADCONFIG", with "" as the default, so a
        // missing key and an empty stored value are both treated as not cached.
        String adsJson = SharedPreferencesUtil.getString(mContext, "mpext", "SPU_APP_ADCONFIG", "");
        if (TextUtils.isEmpty(adsJson)) {
            // Has a side effect: each call made while nothing is cached starts another loader, so
            // repeated calls before a load finishes produce several concurrent requests.
            requestAdConfig();
            return null;
        }
        CommonLogUtil.d("jcExtlog>", "ads json - >" + adsJson);
        // A new AdConfig is parsed from the stored string on every call; nothing is kept in memory
        // between calls.
        return new AdConfig(adsJson);
    }

    public void requestAdConfig() {
        // The app id and channel are read at the moment of the call, so requesting before init
        // sends null values and a null context.
        AdConfigLoader loader = new AdConfigLoader(mContext, mAppId, getChannal());
        // Request code 0 is passed through to the listener callbacks. Only a successful, non-null
        // result reaches the cache.
        loader.start(0, new OnHttpLoaderListener() {
            @Override
            public void onLoadStart(int reqCode) {
                CommonLogUtil.d("jcExtlog>", "ads onLoadStart");
            }

            @Override
            public void onLoadFinish(int reqCode, Object target) {
                CommonLogUtil.d("jcExtlog>", "ads onLoadFinish");
                // A non-null result is stored as its toString form and replaces any earlier cached
                // JSON; a null result is logged as an error and leaves the cache unchanged.
                if (target != null) {
                    String jsonStr = target.toString();
                    CommonLogUtil.i("jcExtlog>", "app ads json---->:" + jsonStr);
                    SharedPreferencesUtil.putString(mContext, "mpext", "SPU_APP_ADCONFIG", jsonStr);
                } else {
                    CommonLogUtil.e("jcExtlog>", "app ads f!");
                }
            }

            // Errors and cancellations are only logged: the previous cached value stays, and no
            // retry is scheduled.
            @Override
            public void onLoadError(int errorCode, String message, JCError error) {
                CommonLogUtil.d("jcExtlog>", "ads onLoadError");
            }

            @Override
            public void onLoadCanceled(int reqCode) {
                CommonLogUtil.d("jcExtlog>", "ads onLoadCanceled");
            }
        });
    }

    public AppStrategy getAppStrategy() {
        // Same pattern as getAdConfig, using key "SPU_APP_STRATEGY" in the same "mpext" file; an
        // empty or missing value starts a request and returns null.
        String stJson = SharedPreferencesUtil.getString(mContext, "mpext", "SPU_APP_STRATEGY", "");
        if (TextUtils.isEmpty(stJson)) {
            requestAppStrategy();
            return null;
        }
        CommonLogUtil.d("jcExtlog>", "app strategy json - >" + stJson);
        // Parsed anew from the cached string on every call.
        return new AppStrategy(stJson);
    }

    public void requestAppStrategy() {
        // Built from the current app id, channel and context, just like the ad-config loader.
        AppStrategyLoader loader = new AppStrategyLoader(mContext, mAppId, getChannal());
        loader.start(0, new OnHttpLoaderListener() {
            @Override
            public void onLoadStart(int reqCode) {
                CommonLogUtil.d("jcExtlog>", "strategy onLoadStart");
            }

            @Override
            public void onLoadFinish(int reqCode, Object target) {
                CommonLogUtil.d("jcExtlog>", "strategy onLoadFinish");
                // As with the ad config, only a non-null result overwrites the cached strategy; a
                // null result leaves the old value in place.
                if (target != null) {
                    String jsonStr = target.toString();
                    CommonLogUtil.i("jcExtlog>", "app strategy json---->:" + jsonStr);
                    SharedPreferencesUtil.putString(mContext, "mpext", "SPU_APP_STRATEGY", jsonStr);
                } else {
                    CommonLogUtil.e("jcExtlog>", "app strg f!");
                }
            }

            // Failure leaves the cached strategy untouched, so getAppStrategy keeps returning the
            // last stored value or null.
            @Override
            public void onLoadError(int errorCode, String message, JCError error) {
                CommonLogUtil.d("jcExtlog>", "strategy onLoadError");
            }

            @Override
            public void onLoadCanceled(int reqCode) {
                CommonLogUtil.d("jcExtlog>", "strategy onLoadCanceled");
            }
        });
    }

    /**
     * Posting always queues the task, even when the caller is already on the main thread, so it
     * runs later rather than inline. The else branch creates a main-looper handler first, so the
     * task is still posted if mHandler is null.
     */
    public void runOnMainThread(Runnable task) {
        if (mHandler != null) {
            mHandler.post(task);
        } else {
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(task);
        }
    }

    /**
     * Reports true only when an interface named tun0 or ppp0 is up and has at least one address.
     * Any exception, including a security or socket error while listing interfaces, gives false.
     */
    public boolean isVpnUsed() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                // Collections.list copies the enumeration into a list so it can be used in a
                // for-each loop.
                for (NetworkInterface intf : Collections.list(niList)) {
                    // Interfaces that are down or have no addresses are skipped, so a tunnel
                    // device that exists but is idle does not count as an active VPN.
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true; // The VPN is up
                    }
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return false;
    }

    /**
     * Returns true only when both a proxy host and a port are known. Any exception while reading
     * them gives false.
     */
    public boolean isWifiProxy(Context context) {
        try {
            // On API 14 and later the proxy is read from the JVM system properties. Older versions
            // use android.net.Proxy, which needs the context.
            final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
            String proxyAddress;
            int proxyPort;
            if (IS_ICS_OR_LATER) { //Build.VERSION_CODES.ICE_CREAM_SANDWICH = 14 android 4.0
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                // A missing port property becomes -1 and so yields false. A non-numeric value
                // makes parseInt throw, which the catch turns into false. For example, with a host
                // set and port "8080" the result is true, and with the port unset it is false.
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                proxyAddress = Proxy.getHost(context);
                proxyPort = Proxy.getPort(context);
            }
            // A host with no port, or a port with an empty host, both give false.
            return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
        } catch (Throwable e) {
            // ignore
        }
        return false;
    }
}
