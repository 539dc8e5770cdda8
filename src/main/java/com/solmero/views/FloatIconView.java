/*
 * Implements a draggable floating icon that stays inside its parent and snaps to the nearer left
 * or right side on release. ACTION_DOWN records the parent size and finger position, ACTION_MOVE
 * shifts the view by the finger's delta clamped inside the parent, and ACTION_UP animates it to a
 * side unless it already rests there. The dragging flag and the parent size stored on ACTION_DOWN
 * are shared by the move, release, edge and top-half checks.
 */
package com.solmero.views;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.solmero.Ads.R;
import com.solmero.business.utils.ViewUtils;

/**
 * 接入游戏方游戏界面上悬浮的窗口
 */
@SuppressLint("AppCompatCustomView")
public class FloatIconView extends ImageView {

    private int iconSize = 0; // view 的尺寸
    private int parentHeight = 0; // 游戏界面高度
    private int parentWidth = 0; //  游戏界面宽度

    /**
     * Set by any ACTION_MOVE that moves and cleared only on ACTION_DOWN or a zero move, so after a
     * real drag isAtEdge is false at ACTION_UP and the icon always snaps.
     */
    private boolean dragging; //是否拖动

    private int lastTouchX;
    private int lastTouchY;

    public FloatIconView(Context context, int size) {
        super(context);
        this.iconSize = size;
        initView();
    }

    private void initView() {
        setScaleType(ScaleType.CENTER_INSIDE);
        // A size of 0 falls back to 100 pixels for width and height.
        if (iconSize == 0) {
            iconSize = 100;
        }
        setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
        int padding = ViewUtils.getDimenPX(R.dimen.px20);
        setPadding(padding, padding, padding, padding);
        setImageResource(R.drawable.mob_icon_yyb_float);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchX = (int) event.getRawX();
        int touchY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 手指第一次接触到屏幕
            case MotionEvent.ACTION_DOWN: {
                setPressed(true);
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchX = touchX;
                lastTouchY = touchY;
                if (getParent() != null) {
                    ViewGroup parentView = (ViewGroup) getParent();
                    parentHeight = parentView.getHeight();
                    parentWidth = parentView.getWidth();
                }
                break;
            }
            // 有手指放开屏幕
            case MotionEvent.ACTION_UP: {
                // The raw screen x of the finger is compared with half the parent width. Example:
                // parent 1080, icon 100, icon x 700, finger past 540 gives xBy(1080 - 100 - 700 =
                // 280), ending at x 980, the right side; otherwise the icon slides to x 0.
                if (!isAtEdge()) {
                    setPressed(false);
                    // 吸附到较近的左右边缘
                    if (touchX >= parentWidth / 2) {
                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(500L)
                                .xBy(parentWidth - getWidth() - getX()).start();
                        break;
                    }
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0.0f);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.setDuration(500L);
                    animator.start();
                }
                break;
            }
            // 手指在屏幕上移动
            case MotionEvent.ACTION_MOVE: {
                // Parent size is known only after an ACTION_DOWN while attached; until then moves
                // are ignored.
                if (parentHeight <= 0 || parentWidth == 0) {
                    dragging = false;
                    break;
                }
                dragging = true;
                int distanceX = touchX - lastTouchX;
                int distanceY = touchY - lastTouchY;
                //计算移动的距离
                int tranDistance = (int) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                if (tranDistance == 0) {//如果移动的距离为0，判定为未移动
                    dragging = false;
                    break;
                }
                // Clamping keeps the whole icon inside the parent: with parent width 1080 and icon
                // width 100, a target x of 1050 becomes 980.
                float x1 = getX() + distanceX;
                float y1 = getY() + distanceY;
                // 左边越界处理
                if (x1 < 0) {
                    x1 = 0;
                    // 右边越界处理
                } else if (x1 > parentWidth - getWidth()) {
                    x1 = parentWidth - getWidth();
                }
                // 上边越界处理
                if (y1 < 0) {
                    y1 = 0;
                    // 下边越界处理
                } else if ((y1 + getHeight()) > parentHeight) {
                    y1 = parentHeight - getHeight();
                }
                setX(x1);
                setY(y1);
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
            }
            default:
                break;
        }
        // Reads as (isAtEdge() && !super.onTouchEvent(event)) ? false : true, so the base
        // ImageView handling, such as clicks, runs only while the icon rests on a side without
        // dragging; every other event is consumed with true.
        return isAtEdge() && !super.onTouchEvent(event) ? false : true;
    }

    /**
     * 判断悬浮View是否在屏幕上半部分
     */
    public boolean isInTopHalf() {
        // Uses the parent height stored on the last ACTION_DOWN; before any touch it is 0, so this
        // is false unless y is negative.
        return getY() < parentHeight/2;
    }

    private boolean isAtEdge() {
        return !dragging && (getX() == 0 || getX() == (parentWidth - getWidth()));
    }
}
