/*
 * Draws a tab indicator as an icon stacked above a label, cross-fading from an unselected to a
 * selected look as iconAlpha goes from 0 to 1. The selected drawable is painted over the normal
 * one with its alpha scaled by iconAlpha, and the label colour is blended from gray to the
 * configured colour by the same ratio. Attributes are read once in the constructor. setIconAlpha
 * and setMsgCount store state and request a redraw, and onDraw recomputes the layout on every
 * frame. A badge dot appears at the icon's top-right while the message count is positive.
 */
package com.renbera.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brivetec.consumer.R;

/**
 * 底部tab指示器：图标和文字颜色随iconAlpha渐变，msgCount大于0时显示红点
 */
public class ChangeColorIconWithTextView extends View {

    private static final int NORMAL_TEXT_COLOR = 0xFF999999;
    private static final int BADGE_COLOR = 0xFFFF3B30;

    private Drawable icon;
    private Drawable iconSelected;
    private int color = 0xFF45C01A;
    private String text = "";
    /**
     * Stored in pixels; the default is 12sp converted for the current display.
     */
    private int textSize;

    /**
     * At 0 only the normal icon and gray text are drawn; at 1 the selected icon is fully opaque
     * and the text takes the configured colour.
     */
    private float iconAlpha = 0f;
    /**
     * Only its sign matters: any positive value shows the dot, and the number itself is never
     * drawn.
     */
    private int msgCount = 0;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBound = new Rect();
    private final Rect iconRect = new Rect();

    public ChangeColorIconWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChangeColorIconView);
        // Visits only the attributes that are actually set, so unset ones keep their field
        // defaults.
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.ChangeColorIconView_vicon) {
                icon = a.getDrawable(attr);
            } else if (attr == R.styleable.ChangeColorIconView_vicon_selected) {
                iconSelected = a.getDrawable(attr);
            } else if (attr == R.styleable.ChangeColorIconView_vcolor) {
                color = a.getColor(attr, color);
            } else if (attr == R.styleable.ChangeColorIconView_text) {
                String value = a.getString(attr);
                text = value == null ? "" : value;
            } else if (attr == R.styleable.ChangeColorIconView_text_size) {
                textSize = a.getDimensionPixelSize(attr, textSize);
            }
        }
        a.recycle();
        if (icon != null) {
            // mutate gives this view its own drawable state, so the setAlpha calls in onDraw do
            // not affect other users of the same resource.
            icon = icon.mutate();
        }
        if (iconSelected != null) {
            iconSelected = iconSelected.mutate();
        }
        textPaint.setTextSize(textSize);
        badgePaint.setColor(BADGE_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // textBound.bottom, the descent below the baseline, is used later to place the baseline.
        textPaint.getTextBounds(text, 0, text.length(), textBound);
        int gap = text.length() > 0 ? dp(2) : 0;
        int textHeight = text.length() > 0 ? textBound.height() : 0;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Takes the largest square that fits the width and the height left after the label and
        // gap, capped at the drawables' intrinsic size. With content 100x80, text 20 and gap 4,
        // side = min(100, 56) = 56, and a 48 px intrinsic icon makes it 48.
        int side = Math.max(0, Math.min(contentWidth, contentHeight - textHeight - gap));
        int intrinsic = intrinsicSize();
        if (intrinsic > 0) {
            side = Math.min(side, intrinsic);
        }
        int left = getPaddingLeft() + (contentWidth - side) / 2;
        // Centres the icon, gap and label together; with height 80, side 48, gap 4 and text 20,
        // top = paddingTop + 4.
        int top = getPaddingTop() + (contentHeight - side - gap - textHeight) / 2;
        iconRect.set(left, top, left + side, top + side);

        // ceil makes any nonzero ratio show some of the selected icon; 0.5 gives 128.
        int alpha = (int) Math.ceil(255 * iconAlpha);
        if (icon != null) {
            icon.setBounds(iconRect);
            // Reset on every frame so the normal icon is always fully opaque beneath the selected
            // one.
            icon.setAlpha(255);
            icon.draw(canvas);
        }
        if (iconSelected != null) {
            iconSelected.setBounds(iconRect);
            iconSelected.setAlpha(alpha);
            iconSelected.draw(canvas);
        }

        if (text.length() > 0) {
            textPaint.setColor(blend(NORMAL_TEXT_COLOR, color, iconAlpha));
            float x = getPaddingLeft() + (contentWidth - textPaint.measureText(text)) / 2f;
            // Places the baseline so the text's top edge sits one gap below the icon; subtracting
            // textBound.bottom lifts it by the descent.
            float y = iconRect.bottom + gap + textHeight - textBound.bottom;
            canvas.drawText(text, x, y, textPaint);
        }

        if (msgCount > 0) {
            float radius = dp(4);
            // The dot is centred on the icon's right edge, one radius below its top, so half of it
            // overhangs to the right.
            canvas.drawCircle(iconRect.right, iconRect.top + radius, radius, badgePaint);
        }
    }

    public void setIconAlpha(float alpha) {
        this.iconAlpha = alpha;
        invalidate();
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
        invalidate();
    }

    /**
     * A result of zero or less, when there are no drawables or neither has an intrinsic size,
     * means no cap is applied.
     */
    private int intrinsicSize() {
        int size = 0;
        if (icon != null) {
            size = Math.max(icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        if (iconSelected != null) {
            size = Math.max(size, Math.max(iconSelected.getIntrinsicWidth(), iconSelected.getIntrinsicHeight()));
        }
        return size;
    }

    private static int blend(int from, int to, float ratio) {
        // Per-channel linear interpolation: for gray to the default colour at 0.5, red becomes 153
        // + (69 - 153) * 0.5 = 111.
        float r = Math.max(0f, Math.min(1f, ratio));
        int alpha = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * r);
        int red = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * r);
        int green = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * r);
        int blue = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * r);
        return Color.argb(alpha, red, green, blue);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 2 dp at density 1.5 gives (int) 3.5 = 3.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
