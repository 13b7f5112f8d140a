// Stand-in for the vivo ad SDK (not served by any registry): only the members this project calls.
package com.vivo.ad.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class VideoADResponse {
    private final VideoAdListener listener;

    VideoADResponse(VideoAdListener listener) {
        this.listener = listener;
    }

    public void playVideoAD(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("视频广告（替身）")
                .setPositiveButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onVideoCloseAfterComplete();
                    }
                })
                .show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoStart();
                listener.onVideoCompletion();
            }
        });
    }
}
