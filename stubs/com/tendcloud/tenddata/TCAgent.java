// Stand-in for the TalkingData analytics SDK (not served by any registry): only the members this project calls.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TCAgent {
    public static boolean LOG_ON = true;
    public static final List<String> events = new ArrayList<>();

    public static void init(Context ctx, String appId, String channel) {
        if (LOG_ON) {
            Log.i("TalkingData", "init appId=" + appId + " channel=" + channel);
        }
    }

    /**
     * The flag is ignored here, unlike TalkingData, which then reports uncaught exceptions.
     */
    public static void setReportUncaughtExceptions(boolean b) {
    }

    public static void onEvent(Context ctx, String eventId, String label, Map<String, String> params) {
        String event = params == null ? eventId : eventId + " " + new TreeMap<>(params);
        events.add(event);
        if (LOG_ON) {
            Log.i("TalkingData", event);
        }
    }
}
