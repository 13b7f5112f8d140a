// Stand-in for the vivo ad SDK (not served by any registry): only the members this project calls.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstialAd {
    private final Activity activity;
    private final String adId;
    private final IAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VivoInterstialAd(Activity activity, String adId, IAdListener listener) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
    }

    /**
     * Only checks the id, with no network request as the vivo SDK makes, so any non-empty id
     * reports ready.
     */
    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adId == null || adId.isEmpty()) {
                    listener.onAdFailed(new VivoAdError(-1, "empty interstitial ad id"));
                } else {
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd() {
        new AlertDialog.Builder(activity)
                .setTitle("插屏广告（替身）")
                .setPositiveButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onAdClosed();
                    }
                })
                .show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }
}
