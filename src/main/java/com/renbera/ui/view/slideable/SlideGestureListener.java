/*
 * Adapts a GestureDetector into a View.OnTouchListener whose fling, scroll and up hooks subclasses
 * override. Every event goes to the detector, which forwards fling and scroll to the overridable
 * methods. Up and cancel are reported separately through onUp, and onTouch returns true if either
 * path handled the event.
 */
package com.renbera.ui.view.slideable;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势监听，子类覆盖onFling/onScroll/onUp处理滑动
 */
public class SlideGestureListener implements View.OnTouchListener {

    private final GestureDetector detector;

    public SlideGestureListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture flowing to this listener;
                // returning false would lose the later move and up events.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return SlideGestureListener.this.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return SlideGestureListener.this.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        // Disabled so that holding still is not taken as a long press, which would suppress the
        // scroll callbacks that follow.
        detector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Also called on cancel, so subclasses can settle a slide when a parent takes over the
            // gesture; |= keeps a true result from the detector.
            handled |= onUp(event);
        }
        return handled;
    }

    /**
     * The default hooks report the event as not handled.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public boolean onUp(MotionEvent event) {
        return false;
    }
}
