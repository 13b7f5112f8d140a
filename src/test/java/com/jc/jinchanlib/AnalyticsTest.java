/*
 * Starts the game once through an activity controller so it can be paused, sends one game event,
 * then checks that the SDK's init, net and splash events reached the MTA and TalkingData event
 * lists and that Umeng wrote its event names into its local database.
 */
package com.jc.jinchanlib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jc.SdkTestBase;
import com.jc.example.GameActivity;
import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Analytics reporting in a JVM of its own: Umeng keeps the context of the process's first start. */
public class AnalyticsTest extends SdkTestBase {

    @Test
    public void analyticsReachUmengMtaAndTalkingData() throws Exception {
        // The controller, unlike startGame, keeps a handle that can pause the activity below.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        final GameActivity game = controller.get();
        idle();
        Map<String, String> params = new HashMap<>();
        params.put("level", "1");
        JCSDK.upGameEvent("game_level_start", params);
        controller.pause();
        // Umeng keeps what it is given in its own database
        assertTrue(waitFor(5000, () -> umengEvents(game).containsAll(
                Arrays.asList("event_jc_initsdk_success", "$$_onUMengEnterForeground", "game_level_start"))));
        assertTrue(hasEvent(StatService.events, "event_jc_initsdk_success {code=0,", "type=Vivo-[Vivo]-init}"));
        assertTrue(hasEvent(TCAgent.events, "event_jc_initsdk_success {code=0,", "type=Vivo-[Vivo]-init}"));
        assertTrue(hasEvent(StatService.events, "event_jc_net {code=init_net::Vivo", "net="));
        // the splash that trySplash shows after vivo's init reports through its notify listener
        assertTrue(hasEvent(StatService.events, "event_jc_showSplash {", "type=Vivo-[Vivo]-splash"));
    }

    /**
     * True when some event string starts with start and also contains part anywhere, so the order
     * of parameters after the prefix does not matter.
     */
    private static boolean hasEvent(List<String> events, String start, String part) {
        for (String event : events) {
            if (event.startsWith(start) && event.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> umengEvents(GameActivity game) {
        List<String> names = new ArrayList<>();
        // Until Umeng creates ua.db the list is empty, which keeps the waitFor condition polling.
        if (!game.getDatabasePath("ua.db").exists()) {
            return names;
        }
        try {
            // Reads the __e column of every row of the __et table; a missing table throws here and
            // the catch below leaves the list empty.
            Cursor cursor = SQLiteDatabase.openDatabase(game.getDatabasePath("ua.db").getPath(), null,
                    SQLiteDatabase.OPEN_READONLY).rawQuery("select __e from __et", null);
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            cursor.close();
        } catch (SQLiteException e) {
            // Umeng has not written its event table yet
        }
        return names;
    }
}
