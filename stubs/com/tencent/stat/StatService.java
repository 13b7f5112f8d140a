// Stand-in for the Tencent MTA analytics SDK (not served by any registry): only the members this project calls.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

public class StatService {
    /**
     * Collects each tracked event as text for tests to read; MTA's real StatService keeps no such
     * list.
     */
    public static final List<String> events = new ArrayList<>();

    public static void startStatService(Context ctx, String appKey, String sdkVersion) throws MtaSDkException {
        if (appKey == null || appKey.isEmpty()) {
            throw new MtaSDkException("empty MTA app key");
        }
        Log.i("MTA", "started appKey=" + appKey + " sdkVersion=" + sdkVersion);
    }

    public static void onResume(Context ctx) {
        Log.i("MTA", "onResume " + ctx);
    }

    public static void onPause(Context ctx) {
        Log.i("MTA", "onPause " + ctx);
    }

    public static void trackCustomKVEvent(Context ctx, String eventId, Properties props) {
        String event = props == null ? eventId : eventId + " " + new TreeMap<>(props);
        events.add(event);
        Log.i("MTA", event);
    }
}
