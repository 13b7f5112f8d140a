// Stand-in for the vivo ad SDK (not served by any registry): only the members this project calls.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;

public class VivoSplashAd {
    private AlertDialog dialog;
    private boolean dismissed;

    public VivoSplashAd(final Activity activity, String adId, final SplashADListener listener,
                        final SplashAdParams params) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (adId == null || adId.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(new AdError(-1, "empty splash ad id"));
                }
            });
            return;
        }
        // Shows a local dialog rather than an ad fetched over the network as the vivo SDK does,
        // and below reuses fetchTimeout as the time before the dialog closes itself.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String title = params != null && params.title != null ? params.title : "开屏广告（替身）";
                dialog = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(params != null ? params.desc : null)
                        .setPositiveButton("关闭", null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface d) {
                                if (!dismissed) {
                                    dismissed = true;
                                    listener.onADDismissed();
                                }
                            }
                        })
                        .show();
                listener.onADPresent();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!dismissed && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, params != null ? params.fetchTimeout : 0);
            }
        });
    }
}
