package com.jc;

import android.app.Service;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jc.example.ExampleGame;
import com.jc.example.GameActivity;
import com.jc.h5adlib.AdHelper;
import com.jc.jinchanlib.JCSDK;
import com.jc.jinchanlib.JCSDKManage;
import com.jc.jinchanlib.control.UmengHelper;
import com.jc.jinchanlib.core.AdRunTimeController;
import com.jc.jinchanlib.core.PluginAdapterManager;
import com.jc.plugin.JCSDKProxy;
import com.jc.view.core.AutoBallonController;
import com.jc.view.core.FloatController;
import com.jc.view.impl.JCViewImpl;
import com.jc.view.manager.FloatManager;
import com.jc.vivolib.VivoAdHelper;
import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test is one launch of the game: Robolectric creates JCSDKApplication (the SDK's start) with
 * the config server stand-in running, the test waits for the cached configs, and afterwards the
 * SDK's process-wide state is cleared as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SharedPreferences mpext;
    private final List<Service> services = new ArrayList<>();

    @BeforeClass
    public static void startConfigServer() throws Exception {
        ExampleGame.startConfigServer();
        // Turns off echoing log output; ShadowLog still records it for getLogsForTag.
        ShadowLog.stream = null;
    }

    @Before
    public void waitForConfigs() throws Exception {
        // Runs before each test, once the application has started the SDK. mpext is the
        // preferences file where the SDK caches its configs.
        mpext = ExampleGame.waitForConfigs();
    }

    protected JSONObject config(String key) throws JSONException {
        // Throws JSONException when the key holds no cached JSON object.
        return new JSONObject(mpext.getString(key, ""));
    }

    /** Replaces a cached config, as a later fetch would. */
    protected void save(String key, JSONObject config) {
        // commit writes synchronously, so the SDK sees the value when the game starts later in the
        // same test.
        mpext.edit().putString(key, config.toString()).commit();
    }

    /** Sets one ad param of a channel entry (0 Vivo, 1 h5ad) of group_1 or group_2 in the cached ad config. */
    protected void setAdParam(String group, int index, String type, String key, Object value) throws JSONException {
        JSONObject ad = config("SPU_APP_ADCONFIG");
        // Throws if the group, the entry or the ad type is absent from the cached config.
        ad.getJSONArray(group).getJSONObject(index).getJSONObject(type).put(key, value);
        save("SPU_APP_ADCONFIG", ad);
    }

    protected static String latestDialogTitle() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    protected static void idle() {
        ExampleGame.idle();
    }

    /** Requests an inter, shows it, checks the dialog's title and closes it. */
    protected static void showInterAndClose(String title) {
        JCSDK.requestInterAd();
        idle();
        assertTrue(JCSDK.isInterAdReady());
        JCSDK.showInterAd();
        idle();
        assertEquals(title, latestDialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
    }

    /** Waits up to ms (idling the main looper) for what background threads or timers bring. */
    protected static boolean waitFor(long ms, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, the main looper is idled, then the deadline
        // is checked, with a 100 ms sleep between rounds. The method returns true as soon as the
        // condition holds.
        for (long end = System.currentTimeMillis() + ms; !condition.getAsBoolean(); Thread.sleep(100)) {
            idle();
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    protected GameActivity startGame() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        return game;
    }

    /** Creates the service as Android does on bind; its ticks stop reaching the SDK after the test. */
    protected <T extends Service> T createService(Class<T> type) {
        // The service is recorded so newProcess can cut its handler off from the SDK.
        T service = Robolectric.buildService(type).create().get();
        services.add(service);
        return service;
    }

    /** Destroys the service as Android does and waits for its ticker thread to end. */
    protected static void assertTickerEndsOnDestroy(Service service) throws Exception {
        // getDeclaredField sees only fields declared in the service's own class, not in its
        // superclasses.
        Field ticker = service.getClass().getDeclaredField("mTicker");
        ticker.setAccessible(true);
        Thread thread = (Thread) ticker.get(service);
        service.onDestroy();
        // The timeout makes a ticker that never stops fail the assert instead of hanging the run.
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    @After
    public void newProcess() throws Exception {
        for (Service service : services) {
            Field handler = service.getClass().getDeclaredField("mHandler");
            handler.setAccessible(true);
            // The replacement callback returns true, so every message posted afterwards is
            // consumed without running the service's own handling.
            handler.set(service, new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return true;
                }
            }));
        }
        // Every static the SDK keeps must appear in these lists; a static left out carries its
        // value into the next test.
        reset(JCSDKManage.class, "channelSDKListener", "adapterManager", "groupId", "appStrategy", "isInited", "sBuilder");
        reset(PluginAdapterManager.class, "sdkAdapterMap", "bannerAdapterMap", "interAdapterMap", "videoAdapterMap",
                "splashAdapterMap", "canWorkSDKNumber", "clickTime", "isInterReadyAdapterMap", "isVideoReadyAdapterMap");
        reset(AdRunTimeController.class, "instance");
        reset(VivoAdHelper.class, "isSDKWork", "mBannerViewGroup", "mVivoBannerAd", "mActivityBridge");
        reset(AdHelper.class, "isSDKWork");
        reset(JCViewImpl.class, "floatStrategy", "floatManager", "floatIsShowed", "adapterManager");
        reset(FloatManager.class, "sInstance");
        reset(FloatController.class, "showCount", "quitDialog", "viewCloseListener");
        reset(AutoBallonController.class, "BALLON_SHOWTIME");
        reset(UmengHelper.class, "sContext");
        reset(JCSDKProxy.class, "sActivityCallback");
        // These event lists are static, so they are shared between tests.
        StatService.events.clear();
        TCAgent.events.clear();
    }

    protected static void reset(Class<?> owner, String... names) throws Exception {
        for (String name : names) {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            // Maps are cleared in place, which also works for a final field. Other fields are set
            // to false, 0, 0L or null; a primitive of any other type makes Field.set throw.
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                Class<?> type = field.getType();
                field.set(null, type == boolean.class ? (Object) false : type == int.class ? (Object) 0
                        : type == long.class ? (Object) 0L : null);
            }
        }
    }
}
