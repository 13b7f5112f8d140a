/*
 * Starts the example game on the stub ad SDKs and checks PluginAdapterManager through JCSDK. A
 * failed request falls to the next level, the ads flag or an HTTP proxy holds other channels back,
 * an exhausted chain schedules a retry, and exit takes two presses. Tests read the callbacks the
 * game heard, in order, from its calls list.
 */
package com.jc.jinchanlib.core;

import com.jc.SdkTestBase;
import com.jc.example.GameActivity;
import com.jc.jinchanlib.JCSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How PluginAdapterManager walks the priority chain, gates channels and exits. */
public class PluginAdapterManagerTest extends SdkTestBase {

    @Test
    public void aFailedRequestMovesToTheNextLevelWhereH5adServes() throws Exception {
        // An empty ad id makes the first inter level of group_1 fail.
        setAdParam("group_1", 0, "inter", "adid", "");
        GameActivity game = startGame();
        game.calls.clear();
        // The dialog title belongs to the MagicAPI stub, which shows that h5ad served the inter.
        showInterAndClose("H5互动广告（替身）");
        // the next level is asked before the game hears of the failure
        assertEquals(Arrays.asList("onChannelRequestInterSuccess",
                "onChannelRequestInterFailure -1 vivo ad inter failed---VivoAdError{code=-1,msg=empty interstitial ad id}",
                "onChannelShowInterSuccess", "onChannelInterClosed"), game.calls);
    }

    @Test
    public void adsOffHoldsOtherChannelsBackWhileTheMainChannelServes() throws Exception {
        JSONObject strategy = config("SPU_APP_STRATEGY").put("ads", 0);
        save("SPU_APP_STRATEGY", strategy);
        setAdParam("group_1", 0, "inter", "adid", "");
        GameActivity game = startGame();
        JCSDK.requestInterAd();
        idle();
        // The inter is not loaded while ads is 0, yet the main channel's banner still shows.
        assertFalse(JCSDK.isInterAdReady());
        assertFalse(game.calls.contains("onChannelRequestInterSuccess"));
        JCSDK.showBanner();
        idle();
        assertTrue(game.calls.contains("onChannelShowBannerSuccess"));
    }

    @Test
    public void aWifiProxyHoldsOtherChannelsBack() throws Exception {
        setAdParam("group_1", 0, "inter", "adid", "");
        GameActivity game = startGame();
        // These properties make a proxy visible, and finally clears them so later requests and
        // tests run without one.
        System.setProperty("http.proxyHost", "proxy.game.example");
        System.setProperty("http.proxyPort", "8080");
        try {
            JCSDK.requestInterAd();
            idle();
            assertFalse(JCSDK.isInterAdReady());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // Once the proxy is gone, the same request succeeds.
        JCSDK.requestInterAd();
        idle();
        assertTrue(JCSDK.isInterAdReady());
        assertTrue(game.calls.contains("onChannelRequestInterSuccess"));
    }

    @Test
    public void aChainThatRunsOutRetriesAfterAThirdOfThePacing() throws Exception {
        setAdParam("group_1", 0, "banner", "adid", "");
        setAdParam("group_1", 0, "inter", "adid", "");
        setAdParam("group_1", 0, "video", "adid", "");
        // h5ad fails its init, so no inter level serves and the chain ends past its last key
        JSONObject ad = config("SPU_APP_ADCONFIG");
        ad.getJSONArray("group_1").getJSONObject(1).remove("init");
        // The config is saved before startGame so the SDK reads the changed config at launch.
        save("SPU_APP_ADCONFIG", ad);
        GameActivity game = startGame();
        JCSDK.showBanner();
        JCSDK.requestInterAd();
        JCSDK.requestVideo();
        idle();
        assertTrue(game.calls.contains("onChannelShowBannerFailure -1 vivo ad banner show failedVivoAdError{code=-1,msg=empty banner ad id}"));
        // Each wait is a third of that type's pacing in the base config.
        assertNext("SPU_LAST_SHOW_BANNERTIME", 10000);
        assertNext("SPU_LAST_SHOW_INTERTIME", 20000);
        assertNext("SPU_LAST_SHOW_VIDEOTIME", 40000);
    }

    /**
     * Passes when the stored time lies between 3000 ms short of pacing and pacing itself, counted
     * from now.
     */
    private void assertNext(String key, long pacing) {
        long next = mpext.getLong(key, 0) - System.currentTimeMillis();
        assertTrue(key + " in " + next, next > pacing - 3000 && next <= pacing);
    }

    @Test
    public void exitNeedsASecondPressWithinTwoSeconds() throws Exception {
        startGame();
        JCSDK.exitGame();
        idle();
        Field clickTime = PluginAdapterManager.class.getDeclaredField("clickTime");
        clickTime.setAccessible(true);
        // Moving the last press 2500 ms back, past the two-second window, makes the next press
        // count as a first one, so it only toasts.
        clickTime.set(null, (Long) clickTime.get(null) - 2500);
        ShadowToast.reset();
        JCSDK.exitGame();
        idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The shown dialogs are counted first, so that exactly one new dialog, the exit dialog, is
        // checked after the quick third press.
        int dialogs = ShadowDialog.getShownDialogs().size();
        JCSDK.exitGame();
        idle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("退出游戏", latestDialogTitle());
    }
}
