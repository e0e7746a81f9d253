/*
 * Stand-in for uCrop's OverlayView (no registry serves uCrop): the largest centred rectangle of the target
 * ratio, the rest dimmed (or a circle), with frame and grid; in free-style mode its corners can be dragged.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.Consumer;

public class OverlayView extends View {
    Consumer<RectF> rectListener;
    private final RectF cropRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float targetAspectRatio;
    private boolean freestyle, circle, showFrame = true, showGrid = true;
    private int dimmedColor = 0x8C000000, frameColor = 0xFFFFFFFF, gridColor = 0x80FFFFFF, cornerColor = 0xFFFFFFFF;
    private int frameWidth = 2, gridWidth = 1, gridRows = 2, gridColumns = 2;
    private int dragCorner = -1;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        freestyle = enabled;
    }

    public void setDimmedColor(int color) {
        dimmedColor = color;
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        showFrame = show;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        frameWidth = width;
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        showGrid = show;
        invalidate();
    }

    public void setCropGridRowCount(int rows) {
        gridRows = rows;
        invalidate();
    }

    public void setCropGridColumnCount(int columns) {
        gridColumns = columns;
        invalidate();
    }

    public void setCropGridColor(int color) {
        gridColor = color;
        invalidate();
    }

    public void setCropGridCornerColor(int color) {
        cornerColor = color;
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        gridWidth = width;
        invalidate();
    }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        updateCropRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateCropRect();
    }

    private void updateCropRect() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0 || targetAspectRatio <= 0) return;
        float cw = Math.min(w, h * targetAspectRatio), ch = cw / targetAspectRatio;
        float left = getPaddingLeft() + (w - cw) / 2, top = getPaddingTop() + (h - ch) / 2;
        cropRect.set(left, top, left + cw, top + ch);
        notifyRect();
    }

    private void notifyRect() {
        invalidate();
        if (rectListener != null) rectListener.accept(new RectF(cropRect));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cropRect.isEmpty()) return;
        Path hole = new Path();
        if (circle) hole.addOval(cropRect, Path.Direction.CW);
        else hole.addRect(cropRect, Path.Direction.CW);
        hole.setFillType(Path.FillType.INVERSE_WINDING);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dimmedColor);
        canvas.drawPath(hole, paint);
        paint.setStyle(Paint.Style.STROKE);
        if (showGrid) {
            paint.setColor(gridColor);
            paint.setStrokeWidth(gridWidth);
            for (int i = 1; i <= gridRows; i++) {
                float y = cropRect.top + cropRect.height() * i / (gridRows + 1);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, paint);
            }
            for (int i = 1; i <= gridColumns; i++) {
                float x = cropRect.left + cropRect.width() * i / (gridColumns + 1);
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, paint);
            }
        }
        if (showFrame) {
            paint.setColor(frameColor);
            paint.setStrokeWidth(frameWidth);
            canvas.drawRect(cropRect, paint);
        }
        // Corner marks are drawn even when free-style is off or the frame is hidden; uCrop draws
        // its corner lines only with the frame shown in free-style mode.
        paint.setColor(cornerColor);
        paint.setStrokeWidth(frameWidth * 3);
        float[] corners = corners();
        for (int i = 0; i < 8; i += 2) canvas.drawPoint(corners[i], corners[i + 1], paint);
    }

    private float[] corners() {
        return new float[]{cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
    }

    /** Free-style: a corner within 40 px of the touch follows it; the image is told on release. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!freestyle || cropRect.isEmpty()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                dragCorner = -1;
                for (int i = 0; i < 4; i++) {
                    // The 40 used here and below are plain pixels; uCrop reads its corner touch
                    // threshold and minimum rectangle size from dp dimension resources.
                    if (Math.hypot(c[2 * i] - x, c[2 * i + 1] - y) < 40) dragCorner = i;
                }
                // A touch away from every corner is not taken; uCrop's free-style mode also moves
                // the whole rectangle when it is dragged from inside.
                return dragCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner == 0 || dragCorner == 3) cropRect.left = Math.min(x, cropRect.right - 40);
                else cropRect.right = Math.max(x, cropRect.left + 40);
                if (dragCorner < 2) cropRect.top = Math.min(y, cropRect.bottom - 40);
                else cropRect.bottom = Math.max(y, cropRect.top + 40);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragCorner = -1;
                notifyRect();
                return true;
        }
        return false;
    }
}
