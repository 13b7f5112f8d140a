package com.jc.example;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.jc.jinchanlib.JCSDK;
import com.jc.plugin.JCSDKApplication;
import com.jc.view.floating.FloatView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.Map;

import configserver.ConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example game, run by `mvn -q test -Dtest=ExampleGame`: the config server stand-in serves the
 * configs, Robolectric creates JCSDKApplication from the manifest (the SDK's start), and a game
 * activity inits the SDK and calls each facade method once.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    private static String server;

    /** Starts the config server stand-in once and points the SDK's loaders at it. */
    @BeforeClass
    public static void startConfigServer() throws Exception {
        if (server == null) {
            // Port 0 is passed to ConfigServer, and the value start() returns becomes the scheme
            // and host of every loader request.
            server = new ConfigServer(0).start();
        }
        // AbsHttpLoader reads this property on each request, so it has to be set before the SDK
        // begins loading its configs.
        System.setProperty("jcsdk.server", server);
        ShadowLog.stream = System.out;
    }

    /** Runs the main looper's due work. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (idling the main looper) until the three configs are cached in "mpext". */
    public static SharedPreferences waitForConfigs() throws InterruptedException {
        SharedPreferences mpext = JCSDKApplication.getInstance().getSharedPreferences("mpext", Context.MODE_PRIVATE);
        // Polls at most 200 times at 50 ms, about 10 s. The prefs are returned even if a config
        // never arrives, and the prints below then show "".
        for (int i = 0; i < 200 && !(mpext.contains("SPU_APP_ADCONFIG") && mpext.contains("SPU_APP_STRATEGY")
                && mpext.contains("SPU_FLOAT_STRATEGY")); i++) {
            Thread.sleep(50);
            // Idling each round lets any work the loaders posted to the main looper run.
            idle();
        }
        return mpext;
    }

    @Test
    public void play() throws Exception {
        SharedPreferences mpext = waitForConfigs();
        System.out.println("[game] ad config: " + mpext.getString("SPU_APP_ADCONFIG", ""));
        System.out.println("[game] app strategy: " + mpext.getString("SPU_APP_STRATEGY", ""));
        System.out.println("[game] float strategy: " + mpext.getString("SPU_FLOAT_STRATEGY", ""));

        // setup() drives create, start and resume, so JCSDK.init and JCSDK.onResume run here.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();

        JCSDK.showBanner();
        idle();
        JCSDK.requestInterAd();
        idle();
        System.out.println("[game] isInterAdReady: " + JCSDK.isInterAdReady());
        JCSDK.showInterAd();
        idle();
        // Relies on showInterAd having opened a dialog. With none, getLatestDialog() is null and
        // this line throws.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        JCSDK.requestVideo();
        idle();
        System.out.println("[game] isRewardVideoReady: " + JCSDK.isRewardVideoReady());
        JCSDK.showRewardVideo();
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        JCSDK.exitGame();
        idle();
        System.out.println("[game] toast: " + ShadowToast.getTextOfLatestToast());
        // The toast is read after the first exitGame and the exit dialog after the second, so the
        // two calls stay in this order.
        JCSDK.exitGame();
        idle();
        System.out.println("[game] exit dialog showing: " + ShadowDialog.getLatestDialog().isShowing());
        Map<String, String> params = new HashMap<>();
        params.put("level", "1");
        JCSDK.upGameEvent("game_level_start", params);
        JCSDK.requestPermission(game);
        // getLastRequestedPermission() is null when nothing was requested.
        System.out.println("[game] permissions asked: " + (shadowOf(game).getLastRequestedPermission() != null));
        // floatView() is null when no FloatView was added, and this line would then throw.
        System.out.println("[game] float shown: " + (floatView(game).getVisibility() == View.VISIBLE));
        System.out.println("[game] callbacks: " + game.calls);
    }

    /** The float assistant's view in the activity's window manager, or null. */
    public static FloatView floatView(Activity activity) {
        // The float view is added to the window manager, not the content view, so it is found
        // through Robolectric's window manager shadow.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view instanceof FloatView) {
                return (FloatView) view;
            }
        }
        return null;
    }
}
