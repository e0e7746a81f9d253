/*
 * Draws and edits an HSV colour. onSizeChanged turns the view size and padding into bounds, a hue
 * bar along the bottom and a saturation/value square above it, and onDraw paints both from bitmaps
 * kept in BitmapCache. A touch that goes down in one area is recorded, and handleTouch turns event
 * coordinates into hue, or into saturation and brightness, through converters that clamp to the
 * area. The values are packed with alpha into color and sent with a hex string to the
 * OnColorChangedListener. setColorValue and setColorAndNotify go the other way, from a colour int
 * back to hue, saturation and brightness.
 */
package com.privevel.quotescreator.color.picker;

import utils.DimenUtils;

import kotlin.ranges.RangesKt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import colorpicker.BitmapCache;

import java.util.Locale;

/**
 * A saturation/value square sits above a horizontal hue bar. hue runs from 360 at the left edge to
 * 0 at the right, and saturation and brightness run 0 to 1. Touch rebuilds color from these plus
 * alpha.
 */
public final class ColorPickerView extends View {
    /**
     * Alpha 0–255, used whenever a touch rebuilds color. Only setColorAndNotify changes it, so
     * setColorValue keeps the previous opacity.
     */
    public int alpha;
    public int borderColor;
    public final int borderWidth;
    public Rect bounds;
    public float brightness;
    /**
     * Called after each touch change, and by setColorAndNotify when notify is true; when null,
     * nobody is told.
     */
    public OnColorChangedListener colorListener;
    /**
     * True after a touch changed the colour, false after setColorValue; setColorAndNotify leaves
     * it as it was.
     */
    public boolean fromTouch;
    /**
     * Ranges from 0 to 360 along the bar, and both ends give red in HSV; 360 is the bar's left
     * edge.
     */
    public float hue;
    public Rect hueRect;
    /**
     * Holds the hue bar bitmap; null means ensureHueBitmap builds it again at the next draw.
     */
    public BitmapCache hueCache;
    public Shader hueShader;
    public Paint hueThumbPaint;
    public int hueThumbWidth;
    public int hueThumbPadding;
    public int indicatorColor;
    public int padding;
    public Rect satValRect;
    public float saturation;
    /**
     * Holds the square's bitmap and, in its value field, the hue it was drawn for; drawSatVal
     * compares that value with hue.
     */
    public BitmapCache satValCache;
    public Paint satValPaint;
    public Shader saturationShader;
    public Paint textPaint;
    public Paint thumbStrokePaint;
    public int thumbRadius;
    /**
     * The point where the current gesture went down. It is null outside a gesture, and handleTouch
     * then changes nothing.
     */
    public Point touchPoint;
    public int hueBarHeight;
    /**
     * gap is read only by onMeasure; updateSatValRect leaves padding, not gap, between the square
     * and the bar.
     */
    public int gap;
    public Paint borderPaint;
    /**
     * The packed ARGB result, written through setColor by touch and by both public setters and
     * read by getHex.
     */
    public int color;

    private final int getColor() {
        return color;
    }

    private final void setColor(int newColor) {
        color = newColor;
    }

    public ColorPickerView(Context context, AttributeSet attributes, int defStyleRes) {
        super(context, attributes, defStyleRes);
        satValPaint = new Paint();
        thumbStrokePaint = new Paint();
        textPaint = new Paint();
        hueThumbPaint = new Paint();
        borderPaint = new Paint();
        // Starts opaque at hue 360, the bar's left edge. saturation and brightness stay 0 until a
        // touch or a setter changes them.
        alpha = 255;
        hue = 360.0f;
        indicatorColor = Color.parseColor("#7f7f7f");
        borderColor = Color.parseColor("#7f7f7f");
        bounds = new Rect();
        satValRect = new Rect();
        hueRect = new Rect();
        borderWidth = 1;
        hueBarHeight = DimenUtils.dpToPx(30, context);
        gap = DimenUtils.dpToPx(10, context);
        thumbRadius = DimenUtils.dpToPx(5, context);
        hueThumbWidth = DimenUtils.dpToPx(4, context);
        hueThumbPadding = DimenUtils.dpToPx(2, context);
        padding = DimenUtils.dpToPx(8, context);
        // initPaints must run after indicatorColor is set because the hue indicator paint copies
        // it. It also replaces every paint allocated above.
        initPaints();
        setFocusable(true);
        setFocusableInTouchMode(true);
        color = Color.RED;
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run after updateHueRect, since the square's bottom is measured from the hue bar's
     * height.
     */
    public final void updateSatValRect() {
        // With bounds.bottom 300, a 30 px bar (hueRect height 28) and padding 8: bottom 299, so
        // the square ends at 299 − 36 = 263.
        Rect rect = new Rect(bounds);
        int left = rect.left;
        int top = rect.top + borderWidth;
        int bottom = rect.bottom - borderWidth;
        int right = rect.right - borderWidth;
        // Leave room below for the hue bar and the gap to it
        int satValBottom = bottom - (hueRect.height() + padding);
        satValRect = new Rect(left + borderWidth, top, right, satValBottom);
    }

    public final void updateHueRect() {
        Rect rect = bounds;
        int left = rect.left;
        int right = rect.right;
        // The bar takes the bottom hueBarHeight pixels of bounds, inset by borderWidth at top and
        // bottom but not at the sides: bounds.bottom 300 and a 30 px bar give top 271 and bottom
        // 299.
        int bottom = rect.bottom - hueBarHeight;
        int bottom2 = rect.bottom;
        hueRect = new Rect(left, bottom + borderWidth, right, bottom2 - borderWidth);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds come from the padding overrides below, so each side is inset by at least padding.
        bounds.left = getPaddingLeft();
        bounds.right = w - getPaddingRight();
        bounds.top = getPaddingTop();
        bounds.bottom = h - getPaddingBottom();
        saturationShader = null;
        hueShader = null;
        satValCache = null;
        hueCache = null;
        // Order matters because the sat/val rect is derived from hueRect. The shaders and caches
        // are nulled because they are only rebuilt when null, so this forces them to match the new
        // size.
        updateHueRect();
        updateSatValRect();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // Work sizes exclude padding; setMeasuredDimension adds it back.
        int width = (View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()) - getPaddingRight();
        int height = (View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom()) - getPaddingTop();
        // With both modes exact, both sizes stay as given. With only width exact at 300, a 10 px
        // gap and a 30 px bar, height becomes the smaller of 260 and the offered height.
        if (widthMode != View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY) {
            // Neither side is exact: shrink one side so the square area plus the hue bar fits
            int widthForHeight = height + gap + hueBarHeight;
            int heightForWidth = (width - gap) - hueBarHeight;
            // Example, 300x300 with a 10px gap and a 30px bar: widthForHeight 340 exceeds 300,
            // while heightForWidth 260 fits, so height becomes 260. If neither fits, both sizes
            // stay as measured.
            boolean heightFits = true;
            boolean widthFits = widthForHeight <= width;
            if (heightForWidth > height) {
                heightFits = false;
            }
            if (!widthFits || !heightFits) {
                if (!heightFits && widthFits) {
                    width = widthForHeight;
                } else if (!widthFits && heightFits) {
                    height = heightForWidth;
                }
            } else {
                height = heightForWidth;
            }
        } else if (widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY) {
            // Only width is exact, so height is derived from width minus the gap and the hue bar.
            height = RangesKt.coerceAtMost((width - gap) - hueBarHeight, height);
        } else if (heightMode == View.MeasureSpec.EXACTLY && widthMode != View.MeasureSpec.EXACTLY) {
            // Height exact at 200 with the same gap and bar: width becomes the smaller of 240 and
            // the offered width.
            width = RangesKt.coerceAtMost(height + gap + hueBarHeight, width);
        }
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until onSizeChanged yields positive bounds. Bitmap.createBitmap throws
        // on a zero width or height.
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        drawSatVal(canvas);
        drawHueBar(canvas);
    }

    // Draws the hue spectrum once, from 360 down to 0, into a cached bitmap
    public final void ensureHueBitmap(Rect bounds) {
        // The bitmap is built only while hueCache is null. onSizeChanged nulls it, so the bar
        // tracks the current size.
        if (hueCache == null) {
            BitmapCache cache = new BitmapCache();
            hueCache = cache;
            // Sized to the rect passed in, which drawHueBar gives as a copy of hueRect.
            cache.setBitmap(Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888));
            Bitmap bitmap = cache.getBitmap();
            cache.setCanvas(new Canvas(bitmap));
            // bounds.width() is already an int, so adding 0.5 and truncating leaves it unchanged:
            // one colour per pixel column.
            int width = (int) (bounds.width() + 0.5f);
            float widthF = bounds.width();
            float currentHue = 360.0f;
            // One column per pixel. For width 300 the step is 1.2, so column 0 gets hue 360 and
            // column 299 gets hue 1.2.
            float step = 360.0f / widthF;
            int[] colors = new int[width];
            for (int i = 0; i < width; i++) {
                colors[i] = Color.HSVToColor(new float[]{currentHue, 1.0f, 1.0f});
                currentHue -= step;
            }
            // A stroke width of 0 draws hairlines one pixel wide, so each line fills exactly one
            // column.
            Paint paint = new Paint();
            paint.setStrokeWidth(0.0f);
            for (int i = 0; i < width; i++) {
                paint.setColor(colors[i]);
                BitmapCache current = hueCache;
                Canvas cacheCanvas = current.getCanvas();
                if (cacheCanvas != null) {
                    BitmapCache target = hueCache;
                    Bitmap targetBitmap = target.getBitmap();
                    cacheCanvas.drawLine(i, 0.0f, i, targetBitmap.getHeight(), paint);
                }
            }
        }
    }

    public final void drawSatVal(Canvas canvas) {
        // Works on a copy, so the square's rect stays fixed for the rest of this draw.
        Rect rect = new Rect(satValRect);
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            // The border rectangle is painted first and the square drawn over it, leaving a
            // borderWidth frame around the square.
            canvas.drawRect(bounds.left, bounds.top, rect.right + borderWidth, rect.bottom + borderWidth, borderPaint);
        }
        if (saturationShader == null) {
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            // Vertical gradient from opaque white to opaque black. It depends only on rect, so it
            // is kept until a resize clears it.
            saturationShader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, Color.WHITE, Color.BLACK, tileMode);
        }
        BitmapCache cache = satValCache;
        // Redraw the saturation/value square only when the hue has changed
        if (cache == null || (cache != null && cache.getValue() != hue)) {
            if (satValCache == null) {
                satValCache = new BitmapCache();
            }
            BitmapCache current = satValCache;
            // Bitmap and canvas are created once per cache. A resize nulls the whole cache, so the
            // bitmap always has the current square's size.
            if (current.getBitmap() == null) {
                current.setBitmap(Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888));
            }
            if (current.getCanvas() == null) {
                Bitmap bitmap = current.getBitmap();
                current.setCanvas(new Canvas(bitmap));
            }
            // The hue at full saturation and value, e.g. hue 120 gives opaque green; it is the
            // right-hand colour of the horizontal gradient.
            int hueColor = Color.HSVToColor(new float[]{hue, 1.0f, 1.0f});
            float left = rect.left;
            int top = rect.top;
            Shader.TileMode tileMode2 = Shader.TileMode.CLAMP;
            // Horizontal gradient from white to the pure hue. Multiplied with the vertical one, it
            // gives full saturation at the right and zero brightness at the bottom.
            hueShader = new LinearGradient(left, top, rect.right, top, Color.WHITE, hueColor, tileMode2);
            satValPaint.setShader(new ComposeShader(saturationShader, hueShader, PorterDuff.Mode.MULTIPLY));
            Canvas cacheCanvas = current.getCanvas();
            Bitmap bitmap = current.getBitmap();
            float width = bitmap.getWidth();
            cacheCanvas.drawRect(0.0f, 0.0f, width, bitmap.getHeight(), satValPaint);
            // Recording the hue lets later frames with an unchanged hue skip this redraw.
            current.setValue(hue);
        }
        BitmapCache drawn = satValCache;
        Bitmap cached = drawn.getBitmap();
        // The cached bitmap is scaled into the square's rect with no paint.
        canvas.drawBitmap(cached, null, rect, null);
        // The thumb is two stroked rings, each 2dp thick: a black one 1dp inside a light one.
        Point thumbPoint = satValToPoint(saturation, brightness);
        thumbStrokePaint.setColor(Color.BLACK);
        canvas.drawCircle((float) thumbPoint.x, (float) thumbPoint.y, ((float) thumbRadius) - DimenUtils.dpToPxFloat(1), thumbStrokePaint);
        thumbStrokePaint.setColor(-2236963);
        canvas.drawCircle((float) thumbPoint.x, (float) thumbPoint.y, (float) thumbRadius, thumbStrokePaint);
    }

    public final void drawHueBar(Canvas canvas) {
        // The border reaches borderWidth beyond the bar on every side and is then covered by the
        // bar, leaving a frame.
        Rect rect = new Rect(hueRect);
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            canvas.drawRect(rect.left - borderWidth, rect.top - borderWidth, rect.right + borderWidth, rect.bottom + borderWidth, borderPaint);
        }
        // Builds the bar bitmap only if the cache is empty, so normally this costs nothing after
        // the first draw.
        ensureHueBitmap(rect);
        BitmapCache cache = hueCache;
        if (cache != null) {
            Bitmap bitmap = cache.getBitmap();
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, null);
            }
        }
        // Only x is taken from hueToPoint; the indicator's top and bottom come from the bar's
        // rect.
        Point hueToPoint = hueToPoint(hue);
        RectF rectF = new RectF();
        int x = hueToPoint.x;
        // Corner radius in pixels on both axes of the indicator's rounded rect.
        float f = 2.0f;
        // The indicator is hueThumbWidth wide, centred on the hue's x, and reaches hueThumbPadding
        // past the bar at top and bottom.
        rectF.left = ((float) x) - (((float) hueThumbWidth) / 2.0f);
        rectF.right = ((float) x) + (((float) hueThumbWidth) / 2.0f);
        rectF.top = (float) (rect.top - hueThumbPadding);
        rectF.bottom = (float) (rect.bottom + hueThumbPadding);
        canvas.drawRoundRect(rectF, f, f, hueThumbPaint);
    }

    /**
     * Recreates all five paints. The thumb rings and the hue indicator are anti-aliased 2dp
     * strokes, the indicator in indicatorColor; textPaint is a white 18dp fill.
     */
    public final void initPaints() {
        satValPaint = new Paint();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbStrokePaint = new Paint();
        hueThumbPaint = new Paint();
        borderPaint = new Paint();
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(DimenUtils.dpToPxFloat(2));
        thumbStrokePaint.setAntiAlias(true);
        hueThumbPaint.setColor(indicatorColor);
        hueThumbPaint.setStyle(Paint.Style.STROKE);
        hueThumbPaint.setStrokeWidth(DimenUtils.dpToPxFloat(2));
        hueThumbPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DimenUtils.dpToPxFloat(18));
    }

    /**
     * Clamps x to the hue bar, then maps the left edge to 360 and the right edge to 0. Width 300,
     * x at left+75: 360 − 90 = 270.
     */
    public final float xToHue(float x) {
        Rect rect = new Rect(hueRect);
        float width = (float) rect.width();
        int left = rect.left;
        if (x < ((float) left)) {
            x = 0.0f;
        } else if (x > ((float) rect.right)) {
            x = width;
        } else {
            x -= (float) left;
        }
        return 360.0f - ((x * 360.0f) / width);
    }

    /**
     * Inverse of xToHue, truncated to int. Hue 270 on width 300 gives left+75.
     */
    public final Point hueToPoint(float hue) {
        Rect rect = new Rect(hueRect);
        float width = (float) rect.width();
        Point point = new Point();
        // Hue 360 maps to the bar's left edge and hue 0 to its right edge.
        point.x = (int) ((width - ((hue * width) / 360.0f)) + ((float) rect.left));
        point.y = rect.top;
        return point;
    }

    /**
     * Clamps the point to the square. Saturation grows left to right and value falls top to
     * bottom. Height 200, y at top+50: value is 1 − 0.25 = 0.75.
     */
    public final float[] pointToSatVal(float x, float y) {
        Rect rect = new Rect(satValRect);
        float width = (float) rect.width();
        float height = (float) rect.height();
        if (x < ((float) rect.left)) {
            x = 0.0f;
        } else if (x > ((float) rect.right)) {
            x = width;
        } else {
            x -= (float) rect.left;
        }
        if (y < ((float) rect.top)) {
            y = 0.0f;
        } else if (y > ((float) rect.bottom)) {
            y = height;
        } else {
            y -= (float) rect.top;
        }
        // Saturation is x/width and value is 1 − y/height; width 200 with x at left+50 gives
        // saturation 0.25.
        return new float[]{(1.0f / width) * x, 1.0f - ((1.0f / height) * y)};
    }

    /**
     * Inverse of pointToSatVal, truncated to whole pixels.
     */
    public final Point satValToPoint(float sat, float value) {
        Rect rect = new Rect(satValRect);
        float height = (float) rect.height();
        float width = (float) rect.width();
        Point point = new Point();
        point.x = (int) ((sat * width) + ((float) rect.left));
        point.y = (int) (((1.0f - value) * height) + ((float) rect.top));
        return point;
    }

    // Updates hue or saturation/value depending on where the gesture started
    public final boolean handleTouch(MotionEvent event) {
        // The region test uses the down point, not the current one, so a drag that starts in the
        // square keeps changing saturation and value even when it crosses the bar.
        Point point = touchPoint;
        if (point == null) {
            return false;
        }
        int x = point.x;
        int y = point.y;
        // A start point outside both regions returns false, so nothing changes. The converters
        // clamp event coordinates, so dragging past an edge pins the value there.
        if (hueRect.contains(x, y)) {
            // On the bar only the event's x matters; its y is ignored.
            hue = xToHue(event.getX());
        } else {
            if (!satValRect.contains(x, y)) {
                return false;
            }
            float[] satVal = pointToSatVal(event.getX(), event.getY());
            saturation = satVal[0];
            brightness = satVal[1];
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any action other than down, up and move changes nothing. Every event is consumed by
        // returning true.
        int action = event.getAction();
        boolean changed;
        // getAction keeps pointer-index bits, so secondary-pointer actions land in the final else
        // and change nothing.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                // touchPoint is cleared before handleTouch, which then returns false, so lifting
                // the finger changes nothing and the value from the last move stays.
                touchPoint = null;
                changed = handleTouch(event);
            } else if (action == MotionEvent.ACTION_MOVE) {
                changed = handleTouch(event);
            } else {
                changed = false;
            }
        } else {
            touchPoint = new Point((int) event.getX(), (int) event.getY());
            changed = handleTouch(event);
        }
        if (changed) {
            // fromTouch marks the change as user-made. setColorValue clears it again.
            fromTouch = true;
            // For example alpha 255 with hue 0, saturation 1 and brightness 1 gives 0xFFFF0000.
            setColor(Color.HSVToColor(alpha, new float[]{hue, saturation, brightness}));
            OnColorChangedListener onColorChangedListener = colorListener;
            if (onColorChangedListener != null) {
                // The listener gets the ARGB int and the hex string without alpha.
                onColorChangedListener.onColorChanged(color, getHex());
            }
            invalidate();
        }
        return true;
    }

    /**
     * Alpha is dropped. Red 0x33, green 0x66, blue 0x99 gives "#336699" whatever the alpha.
     * Locale.ROOT keeps the uppercasing independent of the device locale.
     */
    public final String getHex() {
        int currentColor = getColor();
        String format = String.format("#%02x%02x%02x", Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor));
        return format.toUpperCase(Locale.ROOT);
    }

    /**
     * Takes hue, saturation and brightness from the RGB parts without calling the listener. alpha
     * is left as it was, and fromTouch is cleared.
     */
    public final void setColorValue(int colorValue) {
        int red = Color.red(colorValue);
        int blue = Color.blue(colorValue);
        int green = Color.green(colorValue);
        float[] hsv = new float[3];
        // RGBToHSV ignores alpha: 0xFF336699 gives hue 210, saturation about 0.67 and value 0.6.
        Color.RGBToHSV(red, green, blue, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        brightness = hsv[2];
        setColor(colorValue);
        fromTouch = false;
        invalidate();
    }

    public final void setOnColorChangedListener(OnColorChangedListener listener) {
        colorListener = listener;
    }

    /**
     * bounds and measurement read padding through these overrides, not the raw View padding.
     */
    @Override
    public int getPaddingTop() {
        // XML padding smaller than padding is raised to it, e.g. XML 0 becomes padding; a larger
        // value stays.
        return RangesKt.coerceAtLeast(super.getPaddingTop(), padding);
    }

    @Override
    public int getPaddingBottom() {
        return RangesKt.coerceAtLeast(super.getPaddingBottom(), padding);
    }

    @Override
    public int getPaddingLeft() {
        return RangesKt.coerceAtLeast(super.getPaddingLeft(), padding);
    }

    @Override
    public int getPaddingRight() {
        return RangesKt.coerceAtLeast(super.getPaddingRight(), padding);
    }

    /**
     * Unlike setColorValue, this also adopts the color's alpha and calls the listener only when
     * notify is true. fromTouch is left unchanged.
     */
    public final void setColorAndNotify(int color, boolean notify) {
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);
        float[] hsv = new float[3];
        Color.RGBToHSV(red, green, blue, hsv);
        // The colour's alpha replaces the stored alpha, so later touch changes keep this opacity.
        alpha = Color.alpha(color);
        hue = hsv[0];
        saturation = hsv[1];
        brightness = hsv[2];
        setColor(color);
        if (notify) {
            OnColorChangedListener onColorChangedListener = colorListener;
            if (onColorChangedListener != null) {
                onColorChangedListener.onColorChanged(getColor(), getHex());
            }
        }
        invalidate();
    }

    /**
     * color is the full ARGB value; hex is getHex's "#RRGGBB" form, which has no alpha.
     */
    public interface OnColorChangedListener {
        void onColorChanged(int color, String hex);
    }
}
