// Stand-in for the vivo ad SDK (not served by any registry): only the members this project calls.
package com.vivo.ad.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class VideoAD implements ActivityBridge {
    private final String adId;
    private final VideoAdListener listener;

    public VideoAD(Activity activity, String adId, VideoAdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adId == null || adId.isEmpty()) {
                    listener.onAdFailed("empty video ad id");
                } else {
                    listener.onAdLoad(new VideoADResponse(listener));
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
