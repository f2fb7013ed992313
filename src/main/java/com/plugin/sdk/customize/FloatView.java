/*
 * Draggable floating button placed on the activity's decor view, drawn as a square whose side is
 * 15% of one display dimension. Touch events move it with the finger. A release within 20 px of
 * the press counts as a tap and calls the stored listener, and a release snaps the button to a
 * side chosen by its position. A CountDownTimer, started by show() and after a flush snap, tucks
 * the button partly off screen at half opacity after 3 seconds without a touch. Dragging past the
 * tap tolerance shows CancellationDialog, and ending a drag in the bottom tenth of the screen
 * hides the float and shows ShakeItDialog.
 */
package com.plugin.sdk.customize;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.dialog.YJUserCenterDialog;
import com.plugin.sdk.utils.MappingDerUtil;

public class FloatView extends RelativeLayout {

    private ViewGroup decorView;
    private float x = 0;
    private float y = 0;
    private float mTouchX;
    private float mTouchY;
    private int startX;
    private int startY;
    private int screenWidth;
    /**
     * Tap tolerance in raw pixels, checked on each axis separately.
     */
    private int controlledSpace = 20;
    private int screenHeight;
    boolean isShow = false;
    private DisplayMetrics dm = getResources().getDisplayMetrics();
    private Context context;

    private Activity activity;

    private YJUserCenterDialog userCenterDialog;
    /**
     * 停留时间
     */
    private final long TOTAL_TIME = 3000;
    /**
     * 间隔时间
     */
    private final long INTERVAL_TIME = 500;
    /**
     * Runs 3000 ms with 500 ms ticks; onTick is empty, so only onFinish has any effect.
     */
    private CountDownTimer countDownTimer;
    private ImageView ivGame;

    private View.OnClickListener mClickListener;

    private Point point = new Point();

    /**
     * 浮标弹跳次数
     */
    private int floatViewNumberOfBeats = -1;
    /**
     * 浮标位置
     */
    private int floatViewPosition = 0;
    /**
     * 弹跳时间
     */
    private int bounceTime = 180;

    /**
     * getRealSize includes the system bars. In landscape the side is 15% of point.y, otherwise 15%
     * of point.x; for example, a 1080x2400 portrait display gives 162 px. The fields are set
     * before initView(), which reads them.
     */
    public FloatView(Activity activity, Context context) {
        super(context);
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewWidth = (int) (point.y * 0.15);
        } else {
            viewWidth = (int) (point.x * 0.15);
        }
        this.context = context;
        this.activity = activity;
        initView();
    }

    /**
     * Builds only the base layout; initView() is not run, so activity, decorView, the sizes and
     * the timer keep their defaults.
     */
    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int viewWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY and AT_MOST both yield a viewWidth square whatever size the parent offers; only
        // UNSPECIFIED uses the normal measurement.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                setMeasuredDimension(viewWidth, viewWidth);
                break;
            case MeasureSpec.UNSPECIFIED:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
        }
    }

    private void initView() {
        // Starts a quarter of the way down the display; hide() restores this Y.
        setY((float) (point.y * 0.25));
        inflate(context, MappingDerUtil.getResource(activity, "layout", "xj_float_view_layout"), this);
        View linFloatViewLayout = findViewById(MappingDerUtil.getResource(activity, "id", "lin_float_view_layout"));
        ivGame = (ImageView) findViewById(MappingDerUtil.getResource(activity, "id", "iv_game"));
        linFloatViewLayout.getLayoutParams().width = viewWidth;
        linFloatViewLayout.getLayoutParams().height = viewWidth;
        screenWidth = point.x;
        screenHeight = point.y;
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        setClickable(true);
        measure(viewWidth, viewWidth);
        countDownTimer = new CountDownTimer(TOTAL_TIME, INTERVAL_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Status 5 is chosen when the view's left edge sits left of the center; status 6
                // is tested against x, the last raw touch X. screenWidth / 2 is integer division.
                if (getX() < screenWidth / 2) {
                    updateViewPositionToBorder(5);
                    setAlpha(0.5f);
                } else if (x >= screenWidth / 2) {
                    updateViewPositionToBorder(6);
                    setAlpha(0.5f);
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getRawX();
        y = event.getRawY();
        requestLayout();
        // Each touch event cancels the tuck timer, so the view is not animated away under the
        // finger.
        countDownTimer.cancel();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Press offsets inside the view; updateViewPosition() subtracts them so the finger
                // stays on the same point of the view while it moves.
                mTouchX = event.getX();
                mTouchY = event.getY();
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                requestLayout();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                requestLayout();
                // A move within the tap tolerance is a tap's jitter, not a drag.
                if (Math.abs(x - startX) >= controlledSpace || Math.abs(y - startY) >= controlledSpace) {
                    dragEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs both axes under 20 px from the press. For example, a press at (300,
                // 800) and a release at (310, 812) calls the listener, and the view is still
                // snapped below.
                if (Math.abs(x - startX) < controlledSpace && Math.abs(y - startY) < controlledSpace) {
                    if (mClickListener != null) {
                        mClickListener.onClick(FloatView.this);
                    }
                }

                //松手时按位置贴边
                if (getX() < 0) {
                    // The checks run in order. If the view is off the left edge, or the finger is
                    // within 50 px of the right edge, the view stays half hidden at 0.5 alpha and
                    // the timer is not restarted. Otherwise it snaps flush, turns opaque and
                    // restarts the timer. With screenWidth 1080 and viewWidth 162, a release at
                    // raw x 1040 gives status 2 and X 999.
                    updateViewPositionToBorder(1);
                    setAlpha(0.5f);
                } else if (x > (screenWidth - 50)) {
                    updateViewPositionToBorder(2);
                    setAlpha(0.5f);
                } else if (getX() < screenWidth / 2) {
                    updateViewPositionToBorder(3);
                    setAlpha(1);
                    countDownTimer.start();
                } else if (x >= screenWidth / 2) {
                    updateViewPositionToBorder(4);
                    setAlpha(1);
                    countDownTimer.start();
                } else {
                    setAlpha(1);
                }

                requestLayout();
                if (isDrag) {
                    isDrag = false;
                    // Only the end of a drag is checked. A release below 90% of the display
                    // height, for example past 2160 of 2400 px, hides the float and shows the
                    // reused ShakeItDialog.
                    if (y > screenHeight * 0.9) {
                        YLManager.getInstance().hideFloat();
                        if (shakeItDialog == null) {
                            shakeItDialog = new ShakeItDialog(activity, MappingDerUtil.getResource(activity, "style", "yj_common_dialog"));
                        }
                        shakeItDialog.show();
                    }
                    // cancellationDialog is non-null here because isDrag becomes true only in
                    // dragEvent(), which creates it.
                    cancellationDialog.dismiss();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private CancellationDialog cancellationDialog;

    private boolean isDrag = false;

    private void dragEvent() {
        // The isDrag guard shows the dialog once per drag, even though every larger move calls
        // this method.
        if (!isDrag) {
            isDrag = true;
            if (cancellationDialog == null) {
                cancellationDialog = new CancellationDialog(activity, MappingDerUtil.getResource(activity, "style", "yj_common_dialog1"));
            }
            cancellationDialog.show();
        }
    }

    private ShakeItDialog shakeItDialog;

    public void hide() {
        if (isShow) {
            decorView.removeView(this);
            isShow = false;
            setY((float) (point.y * 0.25));
        }
    }

    public void show() {
        if (!isShow) {
            // The isShow guard matters because adding a view that already has a parent throws
            // IllegalStateException.
            decorView.addView(this);
            isShow = true;
            countDownTimer.start();
        }
    }

    public void showDetailedLayout() {
        userCenterDialog = new YJUserCenterDialog(activity);
        userCenterDialog.show();
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener is kept here instead of in View, so it fires only from the tap test in
        // onTouchEvent and not from the click that super.onTouchEvent performs.
        mClickListener = onClickListener;
    }

    private void updateViewPosition() {
        setX(x - mTouchX);
        setY(y - mTouchY);
    }

    private void updateViewPositionToBorder(int status) {
        // Status codes: 1 and 2 leave half the view off the left or right edge. 3 and 4 place it
        // flush, saving the old X and resetting bounceTime for a bounce. 5 and 6 animate
        // translationX over 500 ms until 30% of the view is past the left or right edge.
        if (status == 1) {
            setX((float) -(viewWidth * 0.5));
        } else if (status == 2) {
            setX((float) (screenWidth - viewWidth * 0.5));
        } else if (status == 3) {
            floatViewPosition = (int) getX();
            bounceTime = 180;
            setX(0);
        } else if (status == 4) {
            floatViewPosition = (int) getX();
            bounceTime = 180;
            setX(screenWidth - viewWidth);
        } else if (status == 5) {
            ObjectAnimator.ofFloat(this, "translationX", (float) -(viewWidth * 0.3)).setDuration(500).start();
        } else if (status == 6) {
            ObjectAnimator.ofFloat(this, "translationX", (float) (screenWidth - viewWidth * 0.7)).setDuration(500).start();
        }
    }

    /**
     * Chains animations through onAnimationEnd. Even beats cut bounceTime by a quarter and move to
     * the edge, and odd beats return to floatViewPosition. The call after beat 4 stops the chain
     * and resets the counter to -1. Starting from 180 ms, beats 0 and 1 take 135 ms, beats 2 and 3
     * take 101 ms, and beat 4 takes 75 ms.
     */
    private void floatViewBeatFunction(boolean animationType) {
        int position;
        if (animationType) {
            // Each call pulls the rebound point toward the edge. On the left it keeps 30% while X
            // is positive, so 400 becomes 120. On the right it halves the gap to screenWidth -
            // viewWidth, so 600 with a target of 918 becomes 759.
            if (getX() > 0) {
                floatViewPosition = (int) (floatViewPosition * 0.3);
            }
            position = 0;
        } else {
            position = screenWidth - viewWidth;
            if (getX() < position) {
                floatViewPosition = (int) (floatViewPosition + (position - floatViewPosition) * 0.5);
            }
        }
        ObjectAnimator beat = ObjectAnimator.ofFloat(this, "translationX", 0);
        floatViewNumberOfBeats++;
        if (floatViewNumberOfBeats % 2 == 0) {
            bounceTime = bounceTime * 3 / 4;
        } else {
            position = floatViewPosition;
        }
        if (floatViewNumberOfBeats == 5) {
            floatViewNumberOfBeats = -1;
            return;
        }
        beat.setFloatValues(position);
        beat.setDuration(bounceTime);
        beat.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                floatViewBeatFunction(animationType);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        beat.start();
    }
}
