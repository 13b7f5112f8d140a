/*
 * Draws a small red dot as a TextView and attaches it beside a target view inside that view's
 * FrameLayout parent; margins shift it from the parent's top-left corner.
 */
package com.jc.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jc.jinchanlib.common.CommonUtil;

/**
 * 悬浮窗图标上的红点，放在目标 View 所在的 FrameLayout 中
 */
public class BadgeView extends TextView {

    private FrameLayout.LayoutParams badgeParams;

    public BadgeView(Context context) {
        super(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int size = CommonUtil.dip2px(context, 10);
        // The same params object is used by setBadgeMargin and setTargetView, so margins set
        // before attaching still apply.
        badgeParams = new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.TOP);
    }

    /**
     * 只显示红点，不带数字
     */
    public void setBadgeText() {
        setText("");
    }

    public void setBadgeMargin(int left, int top, int right, int bottom) {
        badgeParams.setMargins(left, top, right, bottom);
        setLayoutParams(badgeParams);
    }

    public void setTargetView(View target) {
        // Detaching first keeps the badge in one parent at a time; when the target has no
        // FrameLayout parent it ends up detached.
        removeBadge();
        if (target != null && target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this, badgeParams);
            setVisibility(View.VISIBLE);
        }
    }

    public void removeBadge() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
