// Stand-in for the vivo union (game) SDK (not served by any registry): only the members this project calls.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class VivoUnionSDK {
    /**
     * Only logs the arguments, where the vivo union SDK's initSdk sets the SDK up for use.
     */
    public static void initSdk(Context context, String appId, boolean isDebug) {
        Log.i("VivoUnionSDK", "initSdk appId=" + appId + " debug=" + isDebug);
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }
}
