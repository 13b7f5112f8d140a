// Stand-in for the vivo ad SDK (not served by any registry): only the members this project calls.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private TextView view;

    public VivoBannerAd(Activity activity, String adId, final IAdListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (adId == null || adId.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(new VivoAdError(-1, "empty banner ad id"));
                }
            });
            return;
        }
        // Builds a fixed local label and posts ready and shown at once, where the vivo SDK fetches
        // a banner over the network.
        view = new TextView(activity);
        view.setText("横幅广告（替身）");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1565C0);
        view.setGravity(Gravity.CENTER);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    public View getAdView() {
        return view;
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
