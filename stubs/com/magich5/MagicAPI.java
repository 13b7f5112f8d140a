// Stand-in for the MagicH5 interactive ad SDK (not served by any registry): only the members this project calls.
package com.magich5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MagicAPI {
    private static String gameId;

    public static void init(Activity activity, String gameId, String channelId) {
        MagicAPI.gameId = gameId;
        Log.i("MagicAPI", "init gameId=" + gameId + " channelId=" + channelId);
    }

    public static boolean isCapOver(Activity activity) {
        return false;
    }

    public static void show(Activity activity, final H5Listener listener) {
        final String adspace = gameId;
        new AlertDialog.Builder(activity)
                .setTitle("H5互动广告（替身）")
                .setPositiveButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onClosed(adspace, true);
                    }
                })
                .show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onShowed(adspace);
            }
        });
    }
}
