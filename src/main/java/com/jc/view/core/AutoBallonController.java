/*
 * Throttles balloon display: each tick shows a balloon through FloatController once the stored
 * next-show time has passed, then pushes that time forward by the strategy's balloon pacing.
 */
package com.jc.view.core;

import android.app.Activity;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.view.impl.JCViewImpl;

public class AutoBallonController {

    /**
     * Starts at 0, so the first tick always qualifies.
     */
    private static long BALLON_SHOWTIME = 0;

    public static void tick(Activity activity) {
        CommonLogUtil.i("jcExtlog-view", "JCView.Ballon tick");
        if(isBallonTime()) {
            FloatController.showBallon(activity);
            updateNextBallonTime();
        }
    }

    public static void updateNextBallonTime() {
        BALLON_SHOWTIME = System.currentTimeMillis() + JCViewImpl.floatStrategy.getBalonPacing();
    }

    /*
    根据给定的时间回调气泡显示
     */
    private static boolean isBallonTime() {
        return System.currentTimeMillis() > BALLON_SHOWTIME;
    }


}
