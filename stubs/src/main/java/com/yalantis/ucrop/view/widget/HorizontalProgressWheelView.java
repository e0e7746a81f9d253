/*
 * Stand-in for uCrop's HorizontalProgressWheelView (no registry serves uCrop): a row of ticks with a
 * middle line; dragging it reports the scroll to its listener.
 */
package com.yalantis.ucrop.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalProgressWheelView extends View {
    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(float delta, float totalDistance);

        void onScrollEnd();
    }

    private ScrollingListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressLineColor = 0xFF7F7F7F, middleLineColor = 0xFF7F7F7F;
    private float lastX, totalDistance;

    public HorizontalProgressWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
    }

    public void setScrollingListener(ScrollingListener listener) {
        this.listener = listener;
    }

    public void setMiddleLineColor(int color) {
        middleLineColor = color;
        invalidate();
    }

    public void setProgressLineColor(int color) {
        progressLineColor = color;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // onScrollStart fires on touch down here, even with no drag; uCrop fires it at the
                // first move that changes the position.
                if (listener != null) listener.onScrollStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                float delta = lastX - event.getX();
                lastX = event.getX();
                totalDistance += delta;
                invalidate();
                if (listener != null && delta != 0) listener.onScroll(-delta, totalDistance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onScrollEnd();
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = 20, offset = -totalDistance % spacing;
        paint.setColor(progressLineColor);
        for (float x = offset; x < getWidth(); x += spacing) {
            canvas.drawLine(x, getHeight() / 4f, x, getHeight() * 3 / 4f, paint);
        }
        paint.setColor(middleLineColor);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
    }
}
