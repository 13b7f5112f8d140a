/*
 * Holds one FloatView for the whole process. getInstance builds the view only on its first call,
 * so the context passed then is kept and contexts passed later are ignored. destroy clears the
 * singleton so that the next getInstance builds a fresh view.
 */
package com.jc.view.manager;

import android.content.Context;

import com.jc.view.floating.FloatView;

public class FloatManager {

    private static FloatManager sInstance;
    private Context mContext;
    private FloatView mFloatView;

    private FloatManager(Context context) {
        mContext = context;
    }

    public static FloatManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FloatManager(context);
            sInstance.setupFloat();
        }
        return sInstance;
    }

    private void setupFloat() {
        mFloatView = new FloatView(mContext);
    }

    public void showFloatingView() {
        if (mFloatView != null) {
            mFloatView.show();
        }
    }

    /**
     * Clears the badge before hiding the view.
     */
    public void hideFloatingView() {
        if (mFloatView != null) {
            mFloatView.removeBadge();
            mFloatView.hide();
        }
    }

    public void setBadgeToFloat() {
        if (mFloatView != null) {
            mFloatView.setBadgeToFloat();
        }
    }

    public void removeBadge() {
        if (mFloatView != null) {
            mFloatView.removeBadge();
        }
    }

    /**
     * Exceptions from the view's destroy are swallowed. When one is thrown, mFloatView and
     * sInstance keep their values.
     */
    public void destroy() {
        try {
            if (mFloatView != null) {
                mFloatView.destroy();
            }
            mFloatView = null;
            sInstance = null;
        } catch (Exception e) {
        }
    }
}
