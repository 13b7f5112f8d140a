/*
 * Application subclass that starts the SDK from attachBaseContext, keeps itself in a static for
 * global access, and tracks the latest created or resumed activity through lifecycle callbacks.
 * Resume and pause of any activity are passed on to JCSDKProxy.sActivityCallback whenever it is
 * set.
 */
package com.jc.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.jc.jinchanlib.JCSDK;

/**
 * 游戏的 Application：attachBaseContext 时启动 SDK，并记录当前 Activity
 */
public class JCSDKApplication extends Application {
    /**
     * Set in attachBaseContext, so getInstance returns null before the application is attached.
     */
    private static JCSDKApplication sInstance;
    private Activity mCurrentActivity;

    public static JCSDKApplication getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned before the SDK starts, so SDK code run from onProxyAttachBaseContext can
        // already reach getInstance.
        sInstance = this;
        JCSDK.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Creation also updates the current activity, so it is set before the first
                // resume.
                mCurrentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentActivity = activity;
                // The null check lets activities resume before any callback is installed; pause
                // uses the same check.
                if (JCSDKProxy.sActivityCallback != null) {
                    JCSDKProxy.sActivityCallback.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (JCSDKProxy.sActivityCallback != null) {
                    JCSDKProxy.sActivityCallback.onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
