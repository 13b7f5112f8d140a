/*
 * Checks the next-show times and counters in mpext against a strategy set before each test: inter
 * 30 s, video 90 s, banner 60 s, service 30 s and three expected shows. next and near read a
 * stored time and judge it, and tests that need a fresh singleton call reset on its instance field
 * first.
 */
package com.jc.jinchanlib.core;

import com.jc.SdkTestBase;
import com.jc.jinchanlib.JCSDKManage;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.control.AppStrategy;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pacing that AdRunTimeController keeps in "mpext". */
public class AdRunTimeControllerTest extends SdkTestBase {
    private AdRunTimeController controller;

    @Before
    public void strategy() {
        // Pacings are in seconds, but stored times come out as milliseconds, so the banner is due
        // about 60000 ms ahead.
        JCSDKManage.appStrategy = new AppStrategy("{\"interpacing\":30,\"videopacing\":90,\"bannerpacing\":60,"
                + "\"servicetime\":30,\"gameExpected\":3}");
        controller = AdRunTimeController.getInstance();
    }

    /**
     * Milliseconds from now to the stored time; a key never written reads 0, which gives a large
     * negative value.
     */
    private long next(String key) {
        return mpext.getLong(key, 0) - System.currentTimeMillis();
    }

    /**
     * Allows up to 3000 ms of clock drift after the write, so an expected 60000 accepts anything
     * from 57001 to 60000.
     */
    private static void near(long expected, long actual) {
        assertTrue("expected about " + expected + " but was " + actual, actual <= expected && actual > expected - 3000);
    }

    @Test
    public void eachShowOrFailureSetsTheNextTimeOfItsType() {
        long now = System.currentTimeMillis();
        assertTrue(controller.isTimeToRefreshBanner(now));
        controller.bannerShowSuccess();
        near(60000, next("SPU_LAST_SHOW_BANNERTIME"));
        assertFalse(controller.isTimeToRefreshBanner(now));
        // A failure waits a third of the pacing: 60000 / 3 = 20000 for the banner, with inter
        // giving 10000 and video 30000 below.
        controller.allBannerShowFailure(null);
        near(20000, next("SPU_LAST_SHOW_BANNERTIME"));

        controller.interShowStart();
        assertTrue(controller.hasInterShow());
        controller.interShowSuccessAndClosed();
        assertFalse(controller.hasInterShow());
        controller.allInterRequestFailure(null);
        near(10000, next("SPU_LAST_SHOW_INTERTIME"));
        assertFalse(controller.isTimeToShowInter(now));

        controller.videoShowStart();
        assertTrue(controller.hasVideoShow());
        controller.videoShowSuccessAndClosed();
        assertFalse(controller.hasVideoShow());
        near(90000, next("SPU_LAST_SHOW_VIDEOTIME"));
        controller.allVideoRequestFailure(null);
        near(30000, next("SPU_LAST_SHOW_VIDEOTIME"));
    }

    @Test
    public void interPacingHalvesAfterALaunchBelowGameExpectedDownToTenSecondsAndResets() throws Exception {
        SDKContext.getInstance().firstStart(false);
        // This is not a first start, and two inters last launch is below gameExpected 3, so init
        // halves 30000 to 15000 and zeroes the count.
        mpext.edit().putInt("SPU_LAST_INTER_SHOW_NUM", 2).putLong("SPU_LAST_INTER_PACING", 30000).commit();
        controller.sdkInitSuccess(null);
        assertEquals(15000, mpext.getLong("SPU_LAST_INTER_PACING", 0));
        assertEquals(0, mpext.getInt("SPU_LAST_INTER_SHOW_NUM", -1));
        near(15000, next("SPU_LAST_SHOW_INTERTIME"));

        // A fresh controller halves again, and the resulting 7500 is expected to be held at a
        // 10000 floor.
        reset(AdRunTimeController.class, "instance");
        AdRunTimeController.getInstance().interPacingControl();
        assertEquals(10000, mpext.getLong("SPU_LAST_INTER_PACING", 0));

        // the game's expected shows bring the full pacing back
        for (int i = 0; i < 3; i++) {
            // The count is 0 after init, so three starts reach gameExpected.
            AdRunTimeController.getInstance().interShowStart();
        }
        assertEquals(30000, mpext.getLong("SPU_LAST_INTER_PACING", 0));

        reset(AdRunTimeController.class, "instance");
        // When a fresh controller finds the 10000 floor stored, it is expected to restore 30000.
        mpext.edit().putLong("SPU_LAST_INTER_PACING", 10000).commit();
        AdRunTimeController.getInstance().interPacingControl();
        assertEquals(30000, mpext.getLong("SPU_LAST_INTER_PACING", 0));
    }

    @Test
    public void aFirstStartTakesTheStrategyPacing() {
        // A first start replaces the stored 12000 with the strategy's 30000.
        SDKContext.getInstance().firstStart(true);
        mpext.edit().putLong("SPU_LAST_INTER_PACING", 12000).commit();
        controller.interPacingControl();
        assertEquals(30000, mpext.getLong("SPU_LAST_INTER_PACING", 0));
    }

    @Test
    public void serviceTimeComesServiceTimeAfterTheFirstStart() {
        long now = System.currentTimeMillis();
        // 25 s since the start is under servicetime 30, while 31 s is past it.
        mpext.edit().putLong("SPU_SERVICE_START_TIME", now - 25000).commit();
        assertFalse(controller.isServiceTime());
        mpext.edit().putLong("SPU_SERVICE_START_TIME", now - 31000).commit();
        assertTrue(controller.isServiceTime());
    }
}
