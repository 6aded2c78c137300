/*
 * Frame layout that lets the user drag its content to the right, then release or fling to dismiss
 * the page. Interception watches single-pointer events through EdgeTouchHelper and takes over the
 * stream once a touch starts near the left edge; the events it takes then drive a gesture listener
 * that scrolls the view. The horizontal scroll runs from 0 at rest to minus the width when fully
 * off screen, and a Scroller animates snaps back or out. When a dismiss animation ends,
 * computeScroll runs a pending finish action that calls PageController.onScrollFinish.
 */
package com.renbera.ui.view.slideable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.brivetec.consumer.R;

import java.io.Serializable;

/**
 * 页面容器，支持横向滑动返回
 */

public class PageContainer extends FrameLayout implements Serializable {

    private static final String TAG = "PageContainer";
    /**
     * Passed to setTouchMargin to let a swipe begin at any x.
     */
    public static final int TOUCH_MARGIN_ANY = -2;
    /**
     * Minimum rightward fling speed, in pixels per second, that dismisses the page; flingScrollTo
     * also uses it as the upper bound, in milliseconds, of a fling animation.
     */
    public static final int FLING_VELOCITY_THRESHOLD = 500;
    /**
     * Duration in milliseconds of smoothScrollTo, and the fallback fling duration.
     */
    public static final int SCROLL_DURATION = 200;

    private static final boolean DEBUG = false;

    private Scroller scroller = null;
    private OnTouchListener gestureListener = null;
    /**
     * Set in initView to the dp200 dimension; only touches whose x is within it can start a swipe.
     */
    private int touchMargin = 0;

    /**
     * Callback notified when the back gesture finishes.
     */
    private PageController pageController;

    /**
     * Shadow controls
     */
    private Drawable shadowDrawable = null;
    private int shadowWidth = 0;

    /**
     * Whether the background alpha follows the scroll position
     */
    private boolean enableGradientBackgroundAlpha = false;

    /**
     * Whether to enable gestures can be dynamically toggled
     */
    private boolean enableGesture = true;

    private EdgeTouchHelper edgeHelper;
    /**
     * Set when an edge touch is detected so that the following event is intercepted; cleared on
     * every down, up and cancel.
     */
    private boolean touchIntercepted = false;

    /**
     * Runs once when the scroller has finished; scheduleScrollFinish and setOnScrollFinish each
     * replace it.
     */
    private Runnable scrollFinishAction = null;

    public interface PageController {
        void onScrollFinish();
    }

    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PageContainer(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setWillNotDraw(false);
        updateGradientAlpha();
        scroller = new Scroller(getContext());

        touchMargin = getResources().getDimensionPixelSize(R.dimen.dp200);
        gestureListener = new SlideGestureListener(getContext()) {

            // Set by a dismissing fling so that the following onUp does not also snap the page.
            private boolean flingHandled = false;
            // The first scroll callback of a gesture only sets this flag and does not move the
            // view.
            private boolean scrollStarted = false;

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // With a controller every fling is consumed, but only one faster than 500 px/s to
                // the right slides the page out.
                if (hasPageController()) {
                    if (velocityX > FLING_VELOCITY_THRESHOLD) {
                        flingHandled = true;
                        flingScrollTo(-getWidth(), 0, (int) velocityX);

                        scheduleScrollFinish();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scrollStarted) {
                    scrollStarted = true;
                } else {
                    // distanceX is the previous x minus the current x, so a positive value means
                    // the finger moves left and is applied only while the page is already dragged
                    // right.
                    if (getScrollX() < 0 || !(distanceX > 0)) {//滑动最右端之后，不允许左滑
                        scrollBy((int) distanceX, 0);
                        updateGradientAlpha();
                    }
                }
                return true;
            }

            @Override
            public boolean onUp(MotionEvent event) {
                scrollStarted = false;

                if (flingHandled) {
                    flingHandled = false;
                } else if (pageController != null) {
                    // Releasing past half the width dismisses, e.g. with width 1080, scrollX -600
                    // is beyond -540 so the page slides out, while -400 snaps back.
                    if (getScrollX() > -getWidth() / 2) {
                        smoothScrollTo(0, 0);
                    } else {
                        smoothScrollTo(-getWidth(), 0);
                        scheduleScrollFinish();
                    }
                } else {
                    // Without a controller the page always returns to rest.
                    smoothScrollTo(0, 0);
                }
                return true;
            }
        };
        edgeHelper = new EdgeTouchHelper(getContext());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = super.onInterceptTouchEvent(event);
        // More than one pointer skips all swipe tracking and keeps the default result.
        if (enableGesture && event.getPointerCount() <= 1) {
            int action = event.getAction();
            float x = event.getX();

            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_UP) {
                touchIntercepted = false;
            }
            edgeHelper.handleTouch(event);

            // The event after the one that detected an edge touch is intercepted and the flag
            // resets; the rest of the stream then goes to onTouchEvent.
            if (touchIntercepted) {
                touchIntercepted = false;
                result = true;
            } else if ((x <= touchMargin || touchMargin == TOUCH_MARGIN_ANY) && edgeHelper.isEdgeTouch()) {
                touchIntercepted = true;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (enableGesture) {
            // Every event reaches the listener while gestures are enabled, and returning true
            // keeps this view receiving the rest of the stream.
            gestureListener.onTouch(this, event);
            result = true;
        }
        return result;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            // An animation step outside the range from minus the width to 0 is stopped rather than
            // applied; the next pass then runs the finish action.
            if (isOutOfBounds()) {
                scroller.forceFinished(true);
            } else {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                updateGradientAlpha();
            }
            invalidate();
        } else if (scrollFinishAction != null) {
            // Reached only after the animation completes, and runs once because the action is
            // cleared right after.
            scrollFinishAction.run();
            scrollFinishAction = null;
        }
    }


    private void resetPosition() {
        if (getScrollX() != 0) {
            smoothScrollTo(0, 0);
        }
    }

    private void scheduleScrollFinish() {
        if (pageController != null) {
            scrollFinishAction = new Runnable() {
                @Override
                public void run() {
                    if (pageController != null) {
                        pageController.onScrollFinish();
                    }
                }
            };
        }
    }

    public void smoothScrollTo(int destX, int destY) {
        // The distance is measured from the current position, so the 200 ms animation ends exactly
        // at the target.
        int dx = destX - getScrollX();
        int dy = destY - getScrollY();
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, SCROLL_DURATION);
        invalidate();
    }

    void flingScrollTo(int destX, int destY, int initialVelocity) {
        final int sx = getScrollX();
        final int sy = getScrollY();
        final int dx = destX - sx;
        final int dy = destY - sy;
        if (dx == 0 && dy == 0) {
            return;
        } else {
            final float absdx = Math.abs(dx);

            int velocity = Math.abs(initialVelocity);
            int duration = SCROLL_DURATION;
            if (velocity > 0) {
                // Duration is four times the time the distance would take at the fling speed,
                // capped at 500 ms. E.g. 980 px at 2000 px/s is 490 ms, times 4 gives 1960, capped
                // to 500; at 10000 px/s it is 98 times 4, so 392 ms. Zero velocity keeps 200 ms.
                duration = Math.round(Math.abs(absdx / velocity) * 1000.0F) * 4;
            }
            duration = Math.min(duration, FLING_VELOCITY_THRESHOLD);
            scroller.startScroll(sx, sy, dx, dy, duration);
            // Unlike smoothScrollTo, this requests the redraw on the next animation frame.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setOnScrollFinish(Runnable runnable) {
        this.scrollFinishAction = runnable;
    }

    private boolean isOutOfBounds() {
        // The valid range is from minus the width to 0, both ends included.
        return getScrollX() > 0 || getScrollX() < -getWidth();
    }

    private void updateGradientAlpha() {
        if (enableGradientBackgroundAlpha && getWidth() > 0 && getScrollX() >= -getWidth()) {
            double alpha = 0.5 - ((float) getScrollX() / (float) -getWidth()) / 2;
            int alphaInt = (int) (255 * alpha) << 24 & 0xFF000000;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Positive x is clamped to 0 for every caller, including scrollBy and the scroller, so the
        // content never moves left of its rest position.
        super.scrollTo(x > 0 ? 0 : x, y);
    }

    public void setEnableGradientBackgroundAlpha(boolean enableGradientBackgroundAlpha) {
        this.enableGradientBackgroundAlpha = enableGradientBackgroundAlpha;
    }

    private void drawShadow(Canvas canvas) {
        int left = getPaddingLeft();
        shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
        shadowDrawable.draw(canvas);
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
    }

    /**
     * The maximum offset from the left edge at which a swipe may start.
     * TOUCH_MARGIN_ANY allows a swipe to start anywhere.
     */
    public void setTouchMargin(int touchMargin) {
        this.touchMargin = touchMargin;
    }

    public void setEnableGesture(boolean enableGesture) {
        // Turning this off stops both interception tracking and gesture handling, but a scroll
        // animation already running still completes.
        this.enableGesture = enableGesture;
    }

    private boolean hasPageController() {
        return pageController != null;
    }

    public void setPageController(PageController pageController) {
        // With null, releases always snap back and flings are not handled, while a pending finish
        // action checks for null before calling.
        this.pageController = pageController;
    }
}
