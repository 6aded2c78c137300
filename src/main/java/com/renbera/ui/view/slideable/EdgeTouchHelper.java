/*
 * Watches a stream of touch events and sets a flag once the finger has moved right by more than
 * the touch slop, further horizontally than vertically. ACTION_DOWN clears the flag, and it then
 * stays set until the next down.
 */
package com.renbera.ui.view.slideable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 跟踪一次触摸，判断是否为向右的横向拖动
 */
public class EdgeTouchHelper {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean tracking = false;
    private boolean edgeTouch = false;

    public EdgeTouchHelper(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tracking = true;
                edgeTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !edgeTouch) {
                    float dx = event.getX() - downX;
                    float dy = Math.abs(event.getY() - downY);
                    // dx must be positive, so leftward drags never count; with a slop of 8, dx 20
                    // and dy 5 set the flag, while dy 25 does not.
                    if (dx > touchSlop && dx > dy) {
                        edgeTouch = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    public boolean isEdgeTouch() {
        return edgeTouch;
    }
}
