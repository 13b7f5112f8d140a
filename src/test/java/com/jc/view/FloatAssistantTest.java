/*
 * Starts the example game under Robolectric and drives the float assistant it shows: loader and
 * badge, the logo tap that toggles the menu, dragging with a snap to the screen edge, the guide
 * page, the reward and quit items, the balloon service and removal on destroy. The stub SDKs'
 * dialog titles tell which ad served. Helpers at the end find views by resource name, open the
 * quit dialog and make the balloon due through reflection.
 */
package com.jc.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.jc.SdkTestBase;
import com.jc.example.ExampleGame;
import com.jc.example.GameActivity;
import com.jc.jinchanlib.JCSDK;
import com.jc.jinchanlib.common.ResourceUtil;
import com.jc.view.control.FloatStrategy;
import com.jc.view.core.AutoBallonController;
import com.jc.view.floating.FloatView;
import com.jc.view.impl.JCViewImpl;
import com.jc.view.serv.BallonService;
import com.jc.view.widget.BadgeView;
import com.jc.view.widget.BallonView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float assistant that JCSDK.init shows. */
public class FloatAssistantTest extends SdkTestBase {

    @Test
    public void floatShowsItsLoaderThenBadgeTogglesItsMenuSnapsToAnEdgeAndFades() throws Exception {
        GameActivity game = startGame();
        FloatView floatView = ExampleGame.floatView(game);
        assertEquals(View.VISIBLE, floatView.getVisibility());
        // The loader animates first and must be gone within 5 s.
        final View loader = find(floatView, "jc_float_logo_loader_iv");
        assertNotNull(loader.getAnimation());
        assertTrue(waitFor(5000, () -> loader.getVisibility() == View.GONE));
        ViewGroup logo = find(floatView, "jc_float_logo_view");
        assertTrue(logo.getChildAt(logo.getChildCount() - 1) instanceof BadgeView);

        View root = floatView.getChildAt(0);
        View menu = find(floatView, "jc_float_menu");
        // Each tap on the root view toggles the menu.
        root.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        idle();
        // After layout, the menu's first item starts past the logo's width, so the menu opens
        // beside the logo.
        assertTrue(menu.getLeft() + find(floatView, "jc_bbs_tv").getLeft() >= logo.getWidth());
        root.performClick();
        assertEquals(View.GONE, menu.getVisibility());

        DisplayMetrics dm = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Three quarters across lies in the right half, so the release should snap right.
        int x = dm.widthPixels * 3 / 4;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        // The window's x and y follow the finger minus the 10 px touch-down offset: 110 gives 100,
        // and (x, 200) gives x - 10 and 190.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 110, 10, 0));
        assertEquals(100, params.x);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 200, 0));
        assertEquals(x - 10, params.x);
        assertEquals(190, params.y);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, 200, 0));
        // Released in the right half, x becomes the full screen width, which is the right edge.
        assertEquals(dm.widthPixels, params.x);

        final View logoImage = find(floatView, "jc_float_logo_iv");
        // Left untouched, the logo starts an alpha fade within 9 s.
        assertTrue(waitFor(9000, () -> logoImage.getAnimation() instanceof AlphaAnimation));
    }

    @Test
    public void noviceItemOpensTheGuideWhoseCloseShowsAReadyAd() {
        GameActivity game = startGame();
        find(ExampleGame.floatView(game), "jc_bbs_tv").performClick();
        idle();
        // The guide item launches NoviceActivity with its URL as the NOVICE_URL extra.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(NoviceActivity.class.getName(), started.getComponent().getClassName());
        String url = "https://guide.game.example/novice.html";
        assertEquals(url, started.getStringExtra(NoviceActivity.NOVICE_URL));

        // The activity is built from the captured intent, so it reads the same extra and loads
        // that URL.
        NoviceActivity novice = Robolectric.buildActivity(NoviceActivity.class, started).setup().get();
        WebView web = find(novice, "jc_novice_webview");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the page's alert, confirm and prompt are answered, so its script goes on
        JsResult alert = new JsResult(null), confirm = new JsResult(null);
        JsPromptResult prompt = new JsPromptResult(null);
        // Each result must come back cancelled by the client.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onJsAlert(web, url, "a", alert);
        chrome.onJsConfirm(web, url, "c", confirm);
        chrome.onJsPrompt(web, url, "p", "", prompt);
        assertTrue(shadowOf(alert).wasCancelled() && shadowOf(confirm).wasCancelled() && shadowOf(prompt).wasCancelled());
        // Closing finishes the guide and shows the ready video, which the video stub's dialog
        // title confirms.
        find(novice, "jc_close_button").performClick();
        idle();
        assertTrue(novice.isFinishing());
        assertEquals("视频广告（替身）", latestDialogTitle());

        NoviceActivity back = Robolectric.buildActivity(NoviceActivity.class, started).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void rewardAdsItemToasts() {
        GameActivity game = startGame();
        find(ExampleGame.floatView(game), "jc_ads_tv").performClick();
        assertEquals("亲爱的玩家，广告激励功能测试中，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quitDialogCountsDownTheWatchedAdsAndRemovesTheFloatAtZero() throws Exception {
        // With group_2's video status at 0, the confirm shows an inter; the next test, with video
        // on, shows a video.
        setAdParam("group_2", 0, "video", "status", 0);
        GameActivity game = startGame();
        Dialog quit = openQuitDialog(game);
        // At first, the quit dialog asks for 2 ads watched in a row.
        assertEquals("连续观看 2 次广告可关闭游戏助手", ((TextView) find(quit, "jc_dialog_message")).getText().toString());
        find(quit, "jc_dialog_confirm_btn").performClick();
        idle();
        assertFalse(quit.isShowing());
        assertEquals("插屏广告（替身）", latestDialogTitle());

        // the inter's close brings the dialog back with one ad to go
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        quit = ShadowDialog.getLatestDialog();
        assertEquals("连续观看 1 次广告可关闭游戏助手", ((TextView) find(quit, "jc_dialog_message")).getText().toString());
        // With one ad to go, this confirm is expected to remove the float view from the game.
        find(quit, "jc_dialog_confirm_btn").performClick();
        idle();
        assertNull(ExampleGame.floatView(game));
    }

    @Test
    public void aQuitTapAfterAWatchedVideoGoesOnWithTheCount() {
        GameActivity game = startGame();
        find(openQuitDialog(game), "jc_dialog_confirm_btn").performClick();
        idle();
        assertEquals("视频广告（替身）", latestDialogTitle());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // Reopened from the menu, the dialog shows 1 ad to go, so the watched video was counted.
        Dialog quit = openQuitDialog(game);
        assertEquals("连续观看 1 次广告可关闭游戏助手", ((TextView) find(quit, "jc_dialog_message")).getText().toString());
    }

    @Test
    public void balloonFliesWhenAnAdIsReadyAndItsTapShowsTheAd() throws Exception {
        GameActivity game = startGame();
        // The balloon is made due before its service is created.
        ballonTimeHasCome();
        // frames run only as the test moves the clock, so the flight can be seen under way
        ShadowChoreographer.setPaused(true);
        // Creating the service and then idling lets it add a BallonView to the game's content
        // view.
        BallonService service = createService(BallonService.class);
        idle();
        BallonView ballon = ballon(game);
        assertNotNull(ballon);
        // 50 steps of 20 ms advance the paused clock by 1 s, so flight frames run and both
        // translations turn positive.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(ballon.getTranslationX() > 0 && ballon.getTranslationY() > 0);

        ballonTimeHasCome();
        // Tapping the balloon removes it and plays the video.
        ballon.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(ballon(game));
        assertEquals("视频广告（替身）", latestDialogTitle());
        long next = (Long) ballonShowTime().get(null) - System.currentTimeMillis();
        // The next show is set about 30 s after the tap, and the 5 s slack covers the time the
        // test took.
        assertTrue(next > 25000 && next <= 30000);
        assertTickerEndsOnDestroy(service);
    }

    @Test
    public void destroyRemovesTheFloatAndALaterShowBringsItBack() {
        GameActivity game = startGame();
        // onDestroy removes the float from this activity, and showFloat adds it back.
        JCSDK.onDestroy();
        idle();
        assertNull(ExampleGame.floatView(game));
        JCViewImpl.showFloat(game);
        idle();
        assertNotNull(ExampleGame.floatView(game));
    }

    @Test
    public void noviceItemToastsWhenTheGuideIsOffOrHasNoUrl() {
        GameActivity game = startGame();
        View bbs = find(ExampleGame.floatView(game), "jc_bbs_tv");
        // Both cases must fall back to the toast: novice 0 even with a URL, and novice 1 with no
        // novice_url.
        for (String strategy : new String[]{"{\"novice\":0,\"novice_url\":\"u\"}", "{\"novice\":1}"}) {
            JCViewImpl.floatStrategy = new FloatStrategy(strategy);
            // Resetting the toasts makes each pass read its own toast.
            ShadowToast.reset();
            bbs.performClick();
            assertEquals("亲爱的玩家，新手引导功能测试中，敬请期待", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(game).getNextStartedActivity());
        }
    }

    @Test
    public void withNoAdReadyTheQuitDialogSaysSoAndNoBalloonFlies() throws Exception {
        // With float ads at 0 and group_2's inter and video both off, no ad is ready.
        save("SPU_FLOAT_STRATEGY", config("SPU_FLOAT_STRATEGY").put("ads", 0));
        setAdParam("group_2", 0, "inter", "status", 0);
        setAdParam("group_2", 0, "video", "status", 0);
        GameActivity game = startGame();
        Dialog quit = openQuitDialog(game);
        find(quit, "jc_dialog_confirm_btn").performClick();
        // The confirm only toasts and leaves the dialog open; cancel closes it.
        assertEquals("Ad is not ready", ShadowToast.getTextOfLatestToast());
        assertTrue(quit.isShowing());
        find(quit, "jc_dialog_cancel_btn").performClick();
        assertFalse(quit.isShowing());

        ballonTimeHasCome();
        createService(BallonService.class);
        idle();
        // Even when the balloon is due, none is added without a ready ad.
        assertNull(ballon(game));
    }

    /**
     * Taps the quit item and returns the latest shown dialog, which is the one the tap opened.
     */
    private static Dialog openQuitDialog(GameActivity game) {
        find(ExampleGame.floatView(game), "jc_quit_tv").performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * BALLON_SHOWTIME is a static long holding epoch milliseconds, which is why the test reads it
     * against currentTimeMillis.
     */
    private static Field ballonShowTime() throws Exception {
        Field showTime = AutoBallonController.class.getDeclaredField("BALLON_SHOWTIME");
        showTime.setAccessible(true);
        return showTime;
    }

    private static void ballonTimeHasCome() throws Exception {
        // 0 lies in the past, so the next check finds the balloon due.
        ballonShowTime().set(null, 0L);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(Object holder, String name) {
        View view = holder instanceof View ? (View) holder
                : holder instanceof Dialog ? ((Dialog) holder).getWindow().getDecorView()
                : ((android.app.Activity) holder).getWindow().getDecorView();
        return (T) view.findViewById(ResourceUtil.getId(view.getContext(), name));
    }

    /**
     * Returns the first BallonView among the content view's direct children, or null when there is
     * none.
     */
    private static BallonView ballon(GameActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BallonView) {
                return (BallonView) content.getChildAt(i);
            }
        }
        return null;
    }
}
