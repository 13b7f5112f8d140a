/*
 * A balloon overlay that is added to an activity's content view at its top-left corner, drifts
 * across the screen on chained translation animations, and removes itself when the last leg ends
 * or when it is tapped. Building it attaches it and caches the screen size in pixels;
 * startFlutterAnimation must then be called for it to move. Landscape uses two 8 s legs, and
 * portrait uses three 5 s legs that zig-zag down the screen. A tap removes it, tells
 * FloatController's close listener, logs a statistics event and sets the next balloon time.
 */
package com.jc.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jc.jinchanlib.common.CommonDeviceUtil;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.CommonUtil;
import com.jc.jinchanlib.common.ResourceUtil;
import com.jc.jinchanlib.control.UmengHelper;
import com.jc.view.core.AutoBallonController;
import com.jc.view.core.FloatController;

public class BallonView extends FrameLayout {

    private Activity mActivity;
    /**
     * Screen size in pixels, read once at construction; the animation end points are computed from
     * it.
     */
    private int mScreenWidth, mScreenHeight;
    private WindowManager mWindowManager;

    public BallonView(Activity activity) {
        super(activity);
        init(activity);
    }

    /**
     * Constructing the view attaches it at once: the inflated child is added to this frame, and
     * this frame is added to the activity's content.
     */
    private void init(Activity activity) {
        this.mActivity = activity;

        View vBallon = createView(activity);
        this.addView(vBallon);

        FrameLayout.LayoutParams flParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flParams.gravity = Gravity.START | Gravity.TOP;
        // WRAP_CONTENT with START|TOP gravity puts the balloon at the top-left, which is the 0,0
        // start point of every translation below.
        this.mActivity.addContentView(this, flParams);

        mWindowManager = (WindowManager) this.mActivity.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }


    private View createView(Context context){
        // Because it is inflated with a null parent, the layout params on the XML root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "jc_ballon_layout"), null);

        ImageView ivIcon = view.findViewById(ResourceUtil.getId(context, "jc_ballon_iv"));
        // The tap handler removes the view first, then notifies the close listener, logs the event
        // and sets the next balloon time.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();

                FloatController.viewCloseListener.close();

                UmengHelper.upJinchanNomalEvent(UmengHelper.EVENT_JC_FLOAT_BALLON, "click float ballon");

                AutoBallonController.updateNextBallonTime();
            }
        });

        // Measured with no constraints so that its natural size is known before layout.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return view;
    }

    public void startFlutterAnimation(){
        // The travel range uses a fixed 100 dp converted to pixels, not the measured size. For
        // example, at density 3 it is 300 px.
        int ballonSize = CommonUtil.dip2px(mActivity, 100);

        // Example in landscape with a 2340×1080 screen and a 300 px balloon: leg one moves Y from
        // 0 to 540-150 = 390 and X from 0 to 2040; leg two moves Y from 390 to 1080 and X from
        // 2040 to -300, leaving past the bottom-left.
        if(CommonDeviceUtil.orientation(mActivity) == Configuration.ORIENTATION_LANDSCAPE){

            //横屏
            //动画
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "translationY", new float[]{0, mScreenHeight/2-ballonSize/2});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "translationX", new float[]{0, mScreenWidth-ballonSize});

            // The second-leg animators are built up front and captured by the listener; each
            // starts exactly where the first leg ends.
            ObjectAnimator animator5 = ObjectAnimator.ofFloat(this, "translationY", new float[]{mScreenHeight/2-ballonSize/2, mScreenHeight});
            ObjectAnimator animator6 = ObjectAnimator.ofFloat(this, "translationX", new float[]{mScreenWidth-ballonSize, -ballonSize});

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);
            // Each leg lasts 8000 ms, so the flight takes 16 s unless it is tapped.
            animatorSet.setDuration(8000);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view", "ballon onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view", "ballon onAnimationEnd");
                    // The next leg is built only when this set ends. Cancelling the set also
                    // reaches onAnimationEnd, so the next leg starts in that case too.
                    AnimatorSet set2 = new AnimatorSet();
                    set2.playTogether(animator5, animator6);
                    set2.setDuration(8000);
                    set2.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The end of the last leg removes the balloon from its parent.
                            destroy();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    set2.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view", "ballon onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view", "ballon onAnimationRepeat");
                }
            });
            animatorSet.start();




        } else {
            //竖屏
            //curveAnim om [0,H/3-plusH]
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "translationY", new float[]{0, mScreenHeight/3-ballonSize});
            // Example in portrait with a 1080×2340 screen and a 300 px balloon: leg one moves Y
            // from 0 to 780-300 = 480 and X from 0 to 780. Leg two moves Y from 480 to 1560-300 =
            // 1260 and X back to 0. Leg three moves Y from 1260 to 2340 and X from 0 to 1380,
            // exiting past the bottom-right. H/3*2 uses integer division first, so 2340/3*2 =
            // 1560.
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "translationX", new float[]{0, mScreenWidth-ballonSize});

            //om [H/3-plusH,H/3*2-plusH] om [W-plusW,0]
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(this, "translationY", new float[]{mScreenHeight/3-ballonSize, mScreenHeight/3*2-ballonSize});
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(this, "translationX", new float[]{mScreenWidth-ballonSize, 0});

            //om [H/3*2-plusH,H] om [0,W+plusW]
            ObjectAnimator animator5 = ObjectAnimator.ofFloat(this, "translationY", new float[]{mScreenHeight/3*2-ballonSize, mScreenHeight});
            ObjectAnimator animator6 = ObjectAnimator.ofFloat(this, "translationX", new float[]{0, mScreenWidth+ballonSize});

            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);
            // Each leg lasts 5000 ms, 15 s for the three legs together.
            animatorSet.setDuration(5000);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view", "ballon onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view", "ballon onAnimationEnd");
                    AnimatorSet secondSet = new AnimatorSet();
                    secondSet.playTogether(animator3, animator4);
                    secondSet.setDuration(5000);
                    secondSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // The third leg is built only after the second ends, chaining the legs
                            // the same way as the first listener does.
                            AnimatorSet thirdSet = new AnimatorSet();
                            thirdSet.playTogether(animator5, animator6);
                            thirdSet.setDuration(5000);
                            thirdSet.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    destroy();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            thirdSet.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    secondSet.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view", "ballon onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    CommonLogUtil.i("jcExtlog-view", "ballon onAnimationRepeat");
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Changes visibility only when the view is not already visible.
     */
    public void show(){
        if(getVisibility() != View.VISIBLE){
            setVisibility(View.VISIBLE);
        }
    }

    public void hide(){
        setVisibility(View.GONE);
    }

    /**
     * Detaches from whatever parent holds the view. Once detached, getParent is null and later
     * calls do nothing.
     */
    private void removeBallonView(){
        try {
            if(getParent() != null){
                ((ViewGroup)getParent()).removeView(this);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Can run more than once, for example on a tap and again when the still-running animation
     * ends. The second call hides the view again and finds no parent.
     */
    public void destroy() {
        hide();
        removeBallonView();
    }

}
