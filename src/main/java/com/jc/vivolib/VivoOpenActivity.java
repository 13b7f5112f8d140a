/*
 * Activity that shows a vivo splash ad for the ad id in the "Vivo_OpenAdId" intent extra, titled
 * with the app's label, and finishes once the splash is dismissed or no ad comes.
 */
package com.jc.vivolib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

public class VivoOpenActivity extends Activity {
    private static final String LOGGER_TAG = "VivoOpenActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String openAdId = getIntent().getStringExtra("Vivo_OpenAdId");

        SplashAdParams.Builder builder = new SplashAdParams.Builder();

        // Allows 5000 here, longer than the 3000 the in-game splash in VivoAdHelper uses.
        builder.setFetchTimeout(5000);
        String appName = null;
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            pm = getApplicationContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads the label from the application info looked up in the try block above.
        appName = pm.getApplicationLabel(applicationInfo).toString();

        builder.setTitle(appName);
        builder.setDesc("娱乐休闲首选游戏");

        VivoSplashAd splashAd = new VivoSplashAd(this, openAdId, new SplashADListener() {

            @Override
            public void onADDismissed() {
                CommonLogUtil.i(LOGGER_TAG, "vivo ad open dismissed");

                finish();
            }

            @Override
            public void onNoAD(AdError adError) {
                CommonLogUtil.i(LOGGER_TAG, "vivo ad open onNoAD---" + adError.getErrorCode() + "---" + adError.getErrorMsg());

                // With no ad, the activity closes at once instead of waiting for a timeout.
                finish();
            }

            @Override
            public void onADPresent() {
                // Presentation and clicks are only logged; the activity stays open until
                // dismissal.
                CommonLogUtil.i(LOGGER_TAG, "vivo ad open onADPresent");
            }

            @Override
            public void onADClicked() {
                CommonLogUtil.i(LOGGER_TAG, "vivo ad open onADClicked");
            }
        }, builder.build());
    }
}
