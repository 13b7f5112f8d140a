/*
 * Runs a draggable floating icon window added through WindowManager that snaps to the left or
 * right screen edge on release, opens a three-entry menu on tap, and fades after a period of no
 * touches. onTouch moves the window by rewriting mWmParams, then calls refreshFloatMenu and
 * timerForHide. One Timer posts messages to mTimerHandler, so the fade and the end of the loader
 * run on the handler's thread rather than the timer thread. show plays a one-time loading
 * animation and adds the badge when it ends. hide and destroy stop pending work, and destroy also
 * detaches the window.
 */
package com.jc.view.floating;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jc.jinchanlib.common.ResourceUtil;
import com.jc.jinchanlib.control.UmengHelper;
import com.jc.view.core.FloatController;
import com.jc.view.widget.BadgeView;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {
	private WindowManager.LayoutParams mWmParams;// 窗口参数
	private WindowManager mWindowManager;// 窗口管理器
	/**
	 * One background Timer runs both the repeating fade task and the one-shot loader task; its
	 * tasks only post messages, never touching views themselves.
	 */
	private Timer mTimer;
	/**
	 * The currently scheduled repeating fade task, or null; kept so the next touch can cancel it
	 * before a new one is scheduled.
	 */
	private TimerTask mTimerTask;
	/**
	 * The touch-down position inside the view, subtracted from raw screen coordinates while
	 * dragging so the finger keeps its offset in the window; reset to 0 on release.
	 */
	private float mTouchStartX;
	private float mTouchStartY;

	private int mScreenWidth;// 屏幕宽度
	private int mScreenHeight;// 屏幕高度
	/**
	 * Set on release when the window ends at or past half the screen width; drives the logo
	 * gravity, the menu margins, the badge margin and placement after rotation.
	 */
	private boolean mIsRight;// 悬浮窗口是否位于屏幕最右边
	/**
	 * Armed by timerForHide and cleared by the first fade message, so the repeating ticks fade the
	 * icon once until the next touch re-arms it.
	 */
	private boolean mCanHide;// 控制悬浮窗图标透明并隐藏退出菜单

	private BadgeView badge;// 悬浮窗图标红点

	/** Layout start **/
	private LinearLayout mLlFloatMenu;
	private TextView mBBSTv, mAdsTv, mQuitTv;// 悬浮窗口点击时拉出功能菜单
	private ImageView mIvFloatLogo;// 悬浮窗AppIcon
	private FrameLayout mFlFloatLogo;// AppIcon容器
	private ImageView mIvFloatLoader;// 悬浮窗加载动画视图
	/**
	 * Filled in onWindowFocusChanged and used as the badge's left margin when docked left; stays 0
	 * until the window first gains focus.
	 */
	private int mIvFloatLogoWidth;// 悬浮窗宽度
	private int mIvFloatLogoHeight;// 悬浮窗高度
	/** Layout end **/

	private Drawable appIcon = null;// 应用图标

	private Context mContext;

	private final int HANDLER_TYPE_HIDE_LOGO = 100;// 控制悬浮窗
	private final int HANDLER_TYPE_CANCEL_ANIM = 101;// 取消Loading动画
	/**
	 * True until the first show() starts the loader, so the loader plays at most once per
	 * instance.
	 */
	private boolean mShowLoader = true;// 控制悬浮窗加载动画显示

	@SuppressLint("HandlerLeak")
	final Handler mTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
				// 隐藏菜单窗口
				if (mCanHide) {
					mCanHide = false;
					refreshFloatMenu(mIsRight);
					mLlFloatMenu.setVisibility(View.GONE);
					// Fades the logo from full to 40% opacity over one second; setFillAfter keeps
					// it at 0.4 until a touch or tap clears the animation.
					AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,
							0.4f);
					alphaAnimation.setDuration(1000);
					alphaAnimation.setFillAfter(true);
					mIvFloatLogo.startAnimation(alphaAnimation);
				}
			} else if (msg.what == HANDLER_TYPE_CANCEL_ANIM) {
				// 取消加载动画
				mIvFloatLoader.clearAnimation();
				mIvFloatLoader.setVisibility(View.GONE);
				mShowLoader = false;
				// The badge is attached only after the loader ends, using the current side and the
				// cached logo width.
				setBadgeToFloat();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Latched when a drag starts while the menu is open on the right edge; it holds for the rest
	 * of that gesture and is cleared on up or cancel.
	 */
	private boolean rightStartToMoveAndVisible = false;

	public FloatView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Reads the screen size, builds the window params, inflates the child, attaches the window,
	 * then creates the Timer and hides the view, so callers must call show() before anything is
	 * visible.
	 */
	private void init(Context context) {
		mContext = context;

		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕宽度和高度
		DisplayMetrics metrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;

		mWmParams = new WindowManager.LayoutParams();
		// TYPE_APPLICATION ties the window to the app's own activity window rather than a system
		// overlay.
		mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 设置window type
		mWmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		// 设置Window flag：全屏、布局在屏幕内、不获取焦点
		mWmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
		mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
		mWmParams.x = 0;
		// Starts at the left edge, halfway down with top-left gravity; for example, a height of
		// 1920 gives y = 960.
		mWmParams.y = mScreenHeight / 2;
		// 设置悬浮窗口长宽数据
		mWmParams.width = LayoutParams.WRAP_CONTENT;
		mWmParams.height = LayoutParams.WRAP_CONTENT;
		addView(createView(context));
		// Attached before the Timer exists and before hide(); every later updateViewLayout call
		// relies on the view being attached here.
		mWindowManager.addView(this, mWmParams);
		mTimer = new Timer();
		hide();
	}

	/**
	 * 监听手机屏幕的方向变化，并进行悬浮窗的移动。
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics metrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;

		// After rotation, a right-docked window gets x equal to the new width, the same value the
		// release handler assigns; a left-docked window keeps its x, and y is kept in both cases.
		int viewX = mWmParams.x;
		int viewY = mWmParams.y; // 获取当前View的position
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT :// 竖屏
				if (mIsRight) {
					mWmParams.x = mScreenWidth;
					mWmParams.y = viewY;
				} else {
					mWmParams.x = viewX;
					mWmParams.y = viewY;
				}
				break;
			case Configuration.ORIENTATION_LANDSCAPE :// 横屏
				if (mIsRight) {
					mWmParams.x = mScreenWidth;
					mWmParams.y = viewY;
				} else {
					mWmParams.x = viewX;
					mWmParams.y = viewY;
				}
				break;
		}
		mWindowManager.updateViewLayout(this, mWmParams);
	}

	/**
	 * 此方法用于在窗口从隐藏到显示时，获取悬浮窗口的宽度和高度。
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Measured sizes are read here because they are only reliable once the window has been
		// laid out and shown.
		if (hasWindowFocus) {
			mIvFloatLogoWidth = mIvFloatLogo.getMeasuredWidth();
			mIvFloatLogoHeight = mIvFloatLogo.getMeasuredHeight();
		}
	}

	private View createView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "jc_widget_float_view"), null);
		mFlFloatLogo = view.findViewById(ResourceUtil.getId(context, "jc_float_logo_view"));
		mIvFloatLogo = view.findViewById(ResourceUtil.getId(context, "jc_float_logo_iv"));
		mIvFloatLoader = view.findViewById(ResourceUtil.getId(context, "jc_float_logo_loader_iv"));
		mLlFloatMenu = view.findViewById(ResourceUtil.getId(context, "jc_float_menu"));
		mBBSTv = view.findViewById(ResourceUtil.getId(context, "jc_bbs_tv"));
		mAdsTv = view.findViewById(ResourceUtil.getId(context, "jc_ads_tv"));
		mQuitTv = view.findViewById(ResourceUtil.getId(context, "jc_quit_tv"));

		mBBSTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLlFloatMenu.setVisibility(View.GONE);
				FloatController.novice(mContext);
			}
		});

		mAdsTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLlFloatMenu.setVisibility(View.GONE);
				FloatController.rewardAds(mContext);
			}
		});

		mQuitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLlFloatMenu.setVisibility(View.GONE);
				FloatController.quit(mContext);
			}
		});

		// onTouch returns false, so the click listener still receives the gesture; it checks
		// mDraging to ignore the click that ends a drag.
		view.setOnTouchListener(this);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mDraging) {
					// Clearing the fade brings the icon back to full opacity as soon as it is
					// tapped.
					mIvFloatLogo.clearAnimation();
					if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
						mLlFloatMenu.setVisibility(View.GONE);
					} else {
						mLlFloatMenu.setVisibility(View.VISIBLE);
					}
					UmengHelper.upJinchanNomalEvent(
							UmengHelper.EVENT_JC_FLOAT_CLICK, "click float");
				}
			}
		});

		// Measured with unspecified specs so the child has a size before its first layout pass.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view;
	}

	private boolean mDraging;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch cancels the pending fade; ACTION_UP arms a new one.
		removeTimerTask();
		// 获取相对屏幕的坐标，即以屏幕左上角为原点
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :

				mTouchStartX = event.getX();
				mTouchStartY = event.getY();

				mIvFloatLogo.clearAnimation();
				if (appIcon == null) {
					mIvFloatLogo.setImageResource(ResourceUtil.getDrawableId(mContext,
							"jc_icon_float_logo"));
				} else {
					mIvFloatLogo.setImageDrawable(appIcon);
				}

				// Resets the window alpha, which is separate from the icon's own alpha animation.
				mWmParams.alpha = 1F;// 设置View完全不透明
				mWindowManager.updateViewLayout(this, mWmParams);

				mDraging = false;

				break;
			case MotionEvent.ACTION_MOVE :
				float moveX = event.getX();
				float moveY = event.getY();
				// 如果移动量大于3才移动
				if (Math.abs(mTouchStartX - moveX) > 3
						|| Math.abs(mTouchStartY - moveY) > 3) {
					// 更新浮动窗口位置参数
					mDraging = true;
					if (mLlFloatMenu.getVisibility() == View.VISIBLE
							&& mIsRight) {// 如果此时为右侧展开菜单时开始移动，移动效果稍微特别
						rightStartToMoveAndVisible = true;
					}
					if (!rightStartToMoveAndVisible) {
						// Keeps the finger offset: if the finger touched 20 px into the view and
						// raw x is now 500, the window x becomes 480.
						mWmParams.x = (int) (x - mTouchStartX);
					} else {
						// When the drag began with the right-side menu open, x is set 25 dp left
						// of the finger instead, since the touch offset was measured in the wider
						// view that still included the menu.
						int rightViewWidth = (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 25, mContext
										.getResources().getDisplayMetrics());
						mWmParams.x = x - rightViewWidth;
					}
					mWmParams.y = (int) (y - mTouchStartY);
					mWindowManager.updateViewLayout(this, mWmParams); // 刷新显示
					// 移动时影藏悬浮菜单
					mLlFloatMenu.setVisibility(View.GONE);
					return false;
				}
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				rightStartToMoveAndVisible = false;
				// Snaps to the nearer edge: with a width of 1080, x = 540 or more goes to 1080 on
				// the right, and x = 539 goes to 0 on the left; the two conditions are
				// complements, so exactly one runs.
				if (mWmParams.x >= (mScreenWidth / 2)) {
					mWmParams.x = mScreenWidth;
					mIsRight = true;
				} else if (mWmParams.x < (mScreenWidth / 2)) {
					mIsRight = false;
					mWmParams.x = 0;
				}
				mIvFloatLogo.clearAnimation();
				if (appIcon == null) {
					mIvFloatLogo.setImageResource(ResourceUtil.getDrawableId(mContext,
							"jc_icon_float_logo"));
				} else {
					mIvFloatLogo.setImageDrawable(appIcon);
				}
				// Re-lays out the menu for the new side and arms the fade before pushing the final
				// position to the window manager.
				refreshFloatMenu(mIsRight);
				timerForHide();
				mWindowManager.updateViewLayout(this, mWmParams);
				mTouchStartY = mTouchStartX = 0;
				break;
		}
		return false;
	}

	/**
	 * Cancels only the tracked repeating fade task; the one-shot loader task scheduled in show is
	 * not held here.
	 */
	private void removeTimerTask() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	private void removeFloatView() {
		// A failure such as the view not being attached is printed rather than thrown, so callers
		// need no try block.
		try {
			if (mWindowManager != null) {
				mWindowManager.removeView(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hide() {
		// Posts a fade message, which acts only if mCanHide is armed, then cancels the repeating
		// task so no further fades arrive while hidden.
		setVisibility(GONE);
		Message msg = mTimerHandler.obtainMessage();
		msg.what = HANDLER_TYPE_HIDE_LOGO;
		mTimerHandler.sendMessage(msg);
		removeTimerTask();
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void show() {
		// Acts only when not already visible, so repeated show() calls do nothing; the loader
		// branch runs only on the first successful show.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			if (mShowLoader) {
				appIcon = ResourceUtil.getAppIcon(mContext);
				if (appIcon == null) {
					mIvFloatLogo.setImageResource(ResourceUtil.getDrawableId(mContext,
							"jc_icon_float_logo"));
				} else {
					mIvFloatLogo.setImageDrawable(appIcon);
				}
				mWmParams.alpha = 1F;// 设置View完全不透明
				mWindowManager.updateViewLayout(this, mWmParams);
				mShowLoader = false;
				Animation operatingAnim = AnimationUtils.loadAnimation(
						mContext, ResourceUtil.getAnimId(mContext, "jc_float_loading_anim"));
				operatingAnim.setInterpolator(new LinearInterpolator());
				mIvFloatLoader.startAnimation(operatingAnim);
				// 启动计时器取消动画显示
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);
					}
				}, 3000L);
			}
		}
	}

	public void setBadgeToFloat() {
		// Replaces any existing badge; the left margin is the logo width when docked left and 0
		// when docked right, and 0 whenever focus has not yet cached the width.
		removeBadge();
		badge = new BadgeView(mContext);
		badge.setBadgeText();
		int badgeLeft = 0;
		if (!mIsRight) {
			badgeLeft = mIvFloatLogoWidth;
		}
		badge.setBadgeMargin(badgeLeft, 0, 0, 0);
		badge.setTargetView(mIvFloatLogo);
	}

	public void removeBadge() {
		if (badge != null) {
			badge.removeBadge();
			badge = null;
		}
	}

	private void refreshFloatMenu(boolean isRight) {
		// The entry next to the logo gets a 52 dp margin so the menu clears the icon, and all
		// other sides get 4 dp. On the right, quit has a 52 dp right margin; on the left, BBS has
		// a 52 dp left margin. Only the left branch resets the logo margins to zero.
		int smallMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources()
						.getDisplayMetrics());
		int logoSideMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 52, mContext.getResources()
						.getDisplayMetrics());
		if (isRight) {
			FrameLayout.LayoutParams ivLayoutParams = (LayoutParams) mIvFloatLogo
					.getLayoutParams();
			ivLayoutParams.gravity = Gravity.RIGHT;
			mIvFloatLogo.setLayoutParams(ivLayoutParams);

			FrameLayout.LayoutParams flLayoutParams = (LayoutParams) mFlFloatLogo
					.getLayoutParams();
			flLayoutParams.gravity = Gravity.RIGHT;
			mFlFloatLogo.setLayoutParams(flLayoutParams);

			LinearLayout.LayoutParams bbsLayoutParams = (LinearLayout.LayoutParams) mBBSTv
					.getLayoutParams();
			bbsLayoutParams.rightMargin = smallMargin;
			bbsLayoutParams.leftMargin = smallMargin;
			mBBSTv.setLayoutParams(bbsLayoutParams);

			LinearLayout.LayoutParams adsLayoutParams = (LinearLayout.LayoutParams) mAdsTv
					.getLayoutParams();
			adsLayoutParams.rightMargin = smallMargin;
			adsLayoutParams.leftMargin = smallMargin;
			mAdsTv.setLayoutParams(adsLayoutParams);

			LinearLayout.LayoutParams quitLayoutParams = (LinearLayout.LayoutParams) mQuitTv
					.getLayoutParams();
			quitLayoutParams.rightMargin = logoSideMargin;
			quitLayoutParams.leftMargin = smallMargin;
			mQuitTv.setLayoutParams(quitLayoutParams);
		} else {
			FrameLayout.LayoutParams ivLayoutParams = (LayoutParams) mIvFloatLogo
					.getLayoutParams();
			ivLayoutParams.setMargins(0, 0, 0, 0);
			ivLayoutParams.gravity = Gravity.LEFT;
			mIvFloatLogo.setLayoutParams(ivLayoutParams);

			FrameLayout.LayoutParams flLayoutParams = (LayoutParams) mFlFloatLogo
					.getLayoutParams();
			flLayoutParams.gravity = Gravity.LEFT;
			mFlFloatLogo.setLayoutParams(flLayoutParams);

			LinearLayout.LayoutParams bbsLayoutParams = (LinearLayout.LayoutParams) mBBSTv
					.getLayoutParams();
			bbsLayoutParams.rightMargin = smallMargin;
			bbsLayoutParams.leftMargin = logoSideMargin;
			mBBSTv.setLayoutParams(bbsLayoutParams);

			LinearLayout.LayoutParams adsLayoutParams = (LinearLayout.LayoutParams) mAdsTv
					.getLayoutParams();
			adsLayoutParams.rightMargin = smallMargin;
			adsLayoutParams.leftMargin = smallMargin;
			mAdsTv.setLayoutParams(adsLayoutParams);

			LinearLayout.LayoutParams quitLayoutParams = (LinearLayout.LayoutParams) mQuitTv
					.getLayoutParams();
			quitLayoutParams.rightMargin = smallMargin;
			quitLayoutParams.leftMargin = smallMargin;
			mQuitTv.setLayoutParams(quitLayoutParams);
		}
	}

	/**
	 * 启动定时器,控制悬浮窗的隐藏，需要在每次触摸之后调用
	 */
	private void timerForHide() {
		// Arms the fade: the first tick comes after 6 s and later ones every 3 s, but only the
		// first one acts, because the handler clears mCanHide.
		mCanHide = true;
		if (mTimerTask != null) {
			try {
				// Cancelling the old task first keeps at most one repeating fade task scheduled on
				// the shared Timer.
				mTimerTask.cancel();
				mTimerTask = null;
			} catch (Exception e) {
			}
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = mTimerHandler.obtainMessage();
				msg.what = HANDLER_TYPE_HIDE_LOGO;
				mTimerHandler.sendMessage(msg);
			}
		};
		if (mCanHide) {
			mTimer.schedule(mTimerTask, 6000, 3000);
		}
	}

	public void destroy() {
		// Collapses and fades the icon, detaches the window, cancels the fade task, then cancels
		// the Timer, which also drops a pending loader task.
		hide();
		removeFloatView();
		removeTimerTask();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		try {
			// Drops queued messages so none of them runs against the detached view.
			mTimerHandler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
		}
	}

}
