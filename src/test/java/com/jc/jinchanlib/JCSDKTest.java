/*
 * Starts the game for each scenario and drives the SDK's public calls (init, banner, inter, reward
 * video, splash, exit, permissions and service ticks), checking the game's callback log, the
 * dialogs shown for ads, the times cached in mpext and the SDK's static maps.
 */
package com.jc.jinchanlib;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jc.SdkTestBase;
import com.jc.example.ExampleGame;
import com.jc.example.GameActivity;
import com.jc.gameAdapter.JCChannel;
import com.jc.jinchanlib.control.AdConfig;
import com.jc.jinchanlib.control.AppStrategy;
import com.jc.jinchanlib.control.UmengHelper;
import com.jc.jinchanlib.core.AutoRunTimeController;
import com.jc.jinchanlib.core.PluginAdapterManager;
import com.jc.jinchanlib.extS.SdkExternalService;
import com.jc.plugin.JCSDKProxy;
import com.jc.view.FloatContext;
import com.jc.vivolib.VivoOpenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's ad flows, each from the start a game uses. */
public class JCSDKTest extends SdkTestBase {

    @Test
    public void startCachesTheThreeConfigsAndTellsAFirstStartFromALaterOne() throws Exception {
        assertEquals(JCChannel.CHANNEL_VIVO, new AdConfig(mpext.getString("SPU_APP_ADCONFIG", "")).getCurrMainChannel());
        assertEquals("group_1", new AppStrategy(mpext.getString("SPU_APP_STRATEGY", "")).getGroupId());
        assertEquals("group_2", FloatContext.getInstance().getStrategy().getGroupId());
        assertTrue(SDKContext.getInstance().isFirstStart());
        // The service start time is written on the first start; the value read here is compared
        // after the second attach below.
        long serviceStart = mpext.getLong("SPU_SERVICE_START_TIME", 0);
        assertTrue(serviceStart > 0);

        // A second attach acts as a later start: isFirstStart turns false, the service start time
        // stays and the activity callback is set.
        JCSDK.onProxyAttachBaseContext(RuntimeEnvironment.getApplication());
        assertFalse(SDKContext.getInstance().isFirstStart());
        assertEquals(serviceStart, mpext.getLong("SPU_SERVICE_START_TIME", 0));
        java.lang.reflect.Field callback = JCSDKProxy.class.getDeclaredField("sActivityCallback");
        callback.setAccessible(true);
        assertNotNull(callback.get(null));
    }

    @Test
    public void initInitsEveryChannelCachesAdsStartsStatsServiceAndFloat() {
        GameActivity game = startGame();
        // Two channel entries are configured, so two init successes reach the game and
        // canWorkSDKNumber counts 2; only the Vivo inter and video adapters of group_1 are checked
        // as already cached.
        assertEquals(Arrays.asList("onChannelSDKInitSuccess", "onChannelSDKInitSuccess"), game.calls);
        assertEquals(2, PluginAdapterManager.canWorkSDKNumber);
        assertTrue(PluginAdapterManager.interAdapterMap.get("group_1").get(JCChannel.CHANNEL_VIVO).isInterAdReady());
        assertTrue(PluginAdapterManager.videoAdapterMap.get("group_1").get(JCChannel.CHANNEL_VIVO).isVideoReady());
        assertEquals(game, UmengHelper.sContext);
        // Finding SdkExternalService.conn among the bound connections shows init bound the
        // service.
        assertTrue(shadowOf(game.getApplication()).getBoundServiceConnections().contains(SdkExternalService.conn));
        assertEquals(View.VISIBLE, ExampleGame.floatView(game).getVisibility());
    }

    @Test
    public void initSdkWithoutTheGamesListenerStillInitsEveryChannel() {
        // A plain Activity gets no channel callbacks, yet both channels still init and the splash
        // still shows.
        JCSDKManage.initSDK(Robolectric.buildActivity(Activity.class).setup().get());
        idle();
        assertEquals(2, PluginAdapterManager.canWorkSDKNumber);
        assertEquals("广告联盟", latestDialogTitle());
    }

    @Test
    public void bannerShowsAtTheTopWithItsMarginAndStoresTheNextRefresh() {
        GameActivity game = startGame();
        JCSDK.showBanner();
        idle();
        assertTrue(game.calls.contains("onChannelShowBannerSuccess"));
        FrameLayout container = bannerContainer(game);
        assertEquals(1, container.getChildCount());
        assertEquals(50 + 20, ((FrameLayout.LayoutParams) container.getLayoutParams()).topMargin);
        // SPU_LAST_SHOW_BANNERTIME holds the next allowed refresh, not the last show, so it lies
        // between 25 and 30 seconds ahead; the 5 second band absorbs the time the test itself
        // takes.
        long next = mpext.getLong("SPU_LAST_SHOW_BANNERTIME", 0) - System.currentTimeMillis();
        assertTrue(next > 25000 && next <= 30000);
    }

    @Test
    public void twoBannersAskedOffTheUiThreadAttachOneContainer() throws Exception {
        GameActivity game = startGame();
        ViewGroup content = game.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // Showing twice from a non-UI thread before the looper runs must still add just one
        // container to the content view, not one per call.
        Thread glThread = new Thread(() -> {
            JCSDK.showBanner();
            JCSDK.showBanner();
        });
        glThread.start();
        glThread.join();
        idle();
        assertEquals(children + 1, content.getChildCount());
        assertEquals(1, bannerContainer(game).getChildCount());
    }

    @Test
    public void bannerWithAnotherLocationShowsAtTheBottom() throws Exception {
        setAdParam("group_1", 0, "banner", "location", "bottom");
        setAdParam("group_1", 0, "banner", "topMargin", 10);
        GameActivity game = startGame();
        JCSDK.showBanner();
        idle();
        DisplayMetrics dm = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Banner height is a sixth of the screen height in landscape and a tenth in portrait; e.g.
        // a height of 800 in portrait gives 80, so topMargin is 800 - 50 - 80 - 10 = 660.
        int height = dm.heightPixels / (dm.heightPixels < dm.widthPixels ? 6 : 10);
        assertEquals(dm.heightPixels - 50 - height - 10,
                ((FrameLayout.LayoutParams) bannerContainer(game).getLayoutParams()).topMargin);
    }

    @Test
    public void interIsRequestedShownAndClosedAndPacingUpdated() {
        GameActivity game = startGame();
        game.calls.clear();
        showInterAndClose("插屏广告（替身）");
        // After the close the next inter is requested at once, hence the fourth callback; the show
        // counter becomes 1 and the next inter is allowed up to 60 seconds later.
        assertEquals(Arrays.asList("onChannelRequestInterSuccess", "onChannelShowInterSuccess", "onChannelInterClosed",
                "onChannelRequestInterSuccess"), game.calls.subList(0, 4));
        assertEquals(1, mpext.getInt("SPU_LAST_INTER_SHOW_NUM", 0));
        long next = mpext.getLong("SPU_LAST_SHOW_INTERTIME", 0) - System.currentTimeMillis();
        assertTrue(next > 55000 && next <= 60000);
    }

    @Test
    public void rewardVideoIsShownRewardedClosedAndFollowedByAnInter() {
        GameActivity game = startGame();
        JCSDK.requestVideo();
        idle();
        assertTrue(game.calls.contains("onChannelRequestVideoSuccess"));
        assertTrue(JCSDK.isRewardVideoReady());
        game.calls.clear();
        JCSDK.showRewardVideo();
        idle();
        assertEquals("视频广告（替身）", latestDialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        // Closing the video grants the reward, then an inter and a new video are requested in that
        // order.
        assertEquals(Arrays.asList("onChannelShowVideoSuccess", "onChannelRewarded true", "onChannelVideoClosed",
                "onChannelRequestInterSuccess", "onChannelRequestVideoSuccess"), game.calls);
    }

    @Test
    public void splashShowsAfterVivoInitAndDismissesItself() {
        startGame();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertEquals("广告联盟", latestDialogTitle());
        assertTrue(splash.isShowing());
        // The splash closes itself within three seconds of looper time, without any input.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.isShowing());
    }

    @Test
    public void openActivityShowsItsSplashAndFinishesWhenDismissedOrWithoutAd() {
        Application app = RuntimeEnvironment.getApplication();
        // The ad id extra picks the splash to show; an empty id makes the activity finish at once.
        VivoOpenActivity open = Robolectric.buildActivity(VivoOpenActivity.class,
                new Intent(app, VivoOpenActivity.class).putExtra("Vivo_OpenAdId", "vivo_open_g1")).setup().get();
        idle();
        assertEquals("金蟾游戏", latestDialogTitle());
        assertFalse(open.isFinishing());
        // Five seconds of looper time let the splash dismiss itself, after which the activity
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(open.isFinishing());

        VivoOpenActivity noAd = Robolectric.buildActivity(VivoOpenActivity.class,
                new Intent(app, VivoOpenActivity.class).putExtra("Vivo_OpenAdId", "")).setup().get();
        idle();
        assertTrue(noAd.isFinishing());
    }

    @Test
    public void exitToastsFirstThenShowsTheReadyInterAndTheExitDialog() {
        GameActivity game = startGame();
        JCSDK.requestInterAd();
        idle();
        // The first exit only toasts and shows no ad; the second shows the ready inter together
        // with the exit dialog, whose negative button closes it and keeps the game running.
        JCSDK.exitGame();
        idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(game.calls.contains("onChannelShowInterSuccess"));
        JCSDK.exitGame();
        idle();
        assertTrue(game.calls.contains("onChannelShowInterSuccess"));
        AlertDialog exit = dialogTitled("退出游戏");
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void exitShowsAReadyVideoWhenNoInterIsReady() throws Exception {
        // Turning off inter for both channel entries of group_1 leaves the video as the only ad
        // exit can show.
        setAdParam("group_1", 0, "inter", "status", 0);
        setAdParam("group_1", 1, "inter", "status", 0);
        GameActivity game = startGame();
        JCSDK.requestVideo();
        idle();
        JCSDK.exitGame();
        // Two calls in a row get past the first-press toast.
        JCSDK.exitGame();
        idle();
        assertTrue(game.calls.contains("onChannelShowVideoSuccess"));
        assertNotNull(dialogTitled("退出游戏"));
    }

    @Test
    public void permissionsAreAskedOnlyWhileOneIsMissing() {
        GameActivity game = startGame();
        // With both permissions granted no request is made; denying one asks for both again, in
        // the order shown.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        JCSDK.requestPermission(game);
        assertNull(shadowOf(game).getLastRequestedPermission());

        shadowOf(game.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        JCSDK.requestPermission(game);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void serviceTicksRefreshTheBannerThenRequestAdsOnceTheServiceTimeHasPassed() throws Exception {
        GameActivity game = startGame();
        game.calls.clear();
        // Creating the service starts its ticker, whose first tick refreshes the banner exactly
        // once.
        SdkExternalService service = createService(SdkExternalService.class);
        idle();
        assertEquals(Collections.singletonList("onChannelShowBannerSuccess"), game.calls);

        long now = System.currentTimeMillis();
        // Moving the service start 31 seconds back passes the service time, and setting the inter
        // and video times to now makes both due, so a later tick requests both; the banner is not
        // refreshed again meanwhile.
        mpext.edit().putLong("SPU_SERVICE_START_TIME", now - 31000).putLong("SPU_LAST_SHOW_INTERTIME", now)
                .putLong("SPU_LAST_SHOW_VIDEOTIME", now).commit();
        assertTrue(waitFor(8000, () -> game.calls.contains("onChannelRequestInterSuccess")
                && game.calls.contains("onChannelRequestVideoSuccess")));
        assertEquals(1, Collections.frequency(game.calls, "onChannelShowBannerSuccess"));
        // Destroying the service must end its ticker thread within two seconds.
        assertTickerEndsOnDestroy(service);
    }

    @Test
    public void aShowingInterHoldsTheTicksVideoRequestBack() {
        GameActivity game = startGame();
        JCSDK.requestInterAd();
        idle();
        JCSDK.showInterAd();
        idle();
        long now = System.currentTimeMillis();
        // Service time has passed and the video is due, yet a tick while the inter is on screen
        // requests no video; after the dialog closes the next tick does.
        mpext.edit().putLong("SPU_SERVICE_START_TIME", now - 31000).putLong("SPU_LAST_SHOW_VIDEOTIME", now).commit();
        game.calls.clear();
        // tick is called directly with the activity instead of waiting for the service's thread.
        AutoRunTimeController.tick(game);
        idle();
        assertFalse(game.calls.contains("onChannelRequestVideoSuccess"));

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        AutoRunTimeController.tick(game);
        idle();
        assertTrue(game.calls.contains("onChannelRequestVideoSuccess"));
    }

    /**
     * Takes the content view's last child as the banner container that showBanner added.
     */
    private static FrameLayout bannerContainer(GameActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        return (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    }

    private static AlertDialog dialogTitled(String title) {
        // Searches every dialog shown during the test and returns the first AlertDialog with the
        // title, or null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

}
