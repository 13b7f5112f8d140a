// Stand-in for the vivo ad SDK (not served by any registry): only the members this project calls.
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad(VideoADResponse response);

    void onAdFailed(String msg);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int position);

    void onVideoCloseAfterComplete();

    void onVideoError(String msg);

    void onFrequency();

    void onNetError(String msg);
}
