/*
 * Draws its own text, moving it STEP pixels further left on each frame, and starts it again at the
 * right once it has fully left on the left.
 */
package com.xh.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

/**
 * 跑马灯文字：在给定高度从右向左滚动经过给定宽度
 */
public class MarqueeTextView extends TextView {

    /**
     * 每帧移动的像素
     */
    private static final float STEP = 3f;

    private int coordinateY;
    private int scrollWidth;
    private float textX = Float.NaN;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public void setCoordinateY(int coordinateY) {
        this.coordinateY = coordinateY;
    }

    public void setScrollWidth(int scrollWidth) {
        this.scrollWidth = scrollWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        // Example: with scrollWidth 300 and text 120 px wide, x runs 300, 297, 294, … and goes
        // back to 300 once it drops below -120.
        if (Float.isNaN(textX) || textX < -getPaint().measureText(text)) {
            textX = scrollWidth;
        }
        getPaint().setColor(getCurrentTextColor());
        canvas.drawText(text, textX, coordinateY, getPaint());
        textX -= STEP;
        // Asks for the next frame, so the scroll keeps going for as long as the view is drawn.
        postInvalidateOnAnimation();
    }
}
