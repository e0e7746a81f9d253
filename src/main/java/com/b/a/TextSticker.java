/*
 * Renders a block of text on a Canvas as a sticker with an optional outline, shadow and selection
 * frame. The constructor prepares fill, stroke and border paints. On each draw() call the canvas
 * may be scaled and is rotated about the centre, and drawText then measures the text, picks a
 * layout width and draws a StaticLayout centred on (centerX, centerY). Each pass rewrites the
 * left, top, right and bottom edges and the handle coordinates, so their getters return the last
 * drawn values. Font, colour, size, spacing, stroke and shadow setters push values into the paints
 * at once, while the width and wrap settings are only read on the next draw.
 */
package com.b.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import utils.FontLoader;
import org.json.JSONObject;

public class TextSticker extends Sticker {

    private Context context;
    private Paint borderPaint;
    private Paint handlePaint;

    /**
     * These handle coordinates are written near the end of every drawText pass, and are derived
     * from the padded edges and the vertical centre.
     */
    private float rightHandle;
    private float rightEdge;
    private float topHandle;
    private float bottomHandle;

    /**
     * Scale factor applied about the centre in draw(), but only while flippedFlag is set.
     */
    private float scale;
    /**
     * Reference width used in wrap mode: the text is capped at 90% of this value.
     */
    private float width;
    /**
     * Width handed to StaticLayout. It is recomputed from scratch on every draw pass.
     */
    private float textWidth = 0;
    private String textColor = "#FFFFFF";
    private int colorPosition = 0;
    private int alpha = 255;
    private int textAlign = 1; // 1 ALIGN_CENTER
    private float textSize = 100;
    private float angle = 0;
    private float skew = 0;
    private float maxLineWidth = 0;
    private float contentWidth = 0;
    private float centerX = 0;
    private float centerY = 0;
    private int updateCount = 0;
    private float paddingLeft = 10;
    private float paddingRight = 10;
    private float paddingTop = 0;
    private float paddingBottom = 0;
    /**
     * Replaced in drawControls with a small rectangle around the top-left control circle, and
     * returned by getBounds.
     */
    private RectF bounds = new RectF();
    private String id;
    private float left;
    private float right;
    private float top;
    private float bottom;
    private String fontName = "Roboto Regular.ttf";
    private Paint textPaint;
    /**
     * While true, drawText draws the frame, the bottom-right dot and the top-left cross control
     * after the text.
     */
    private boolean flipped = false;
    private boolean hidden = false;
    /**
     * One-shot flag: the first draw that sees it fixes maxLineWidth at 90% of width, then clears
     * it.
     */
    private boolean wrapText = false;
    private StaticLayout textLayout;
    private float lineHeight;
    private boolean locked = false;
    private boolean fixedWidth = false;
    private int fontPosition = 11;
    /**
     * Stored as 1 or 0 by setFont, and written to JSON as a quoted string.
     */
    private int customFont = 0;
    private String fontPath = "fonts/";
    private String text = "DOUBLE TAP TO WRITE";
    private boolean visible = true;
    private boolean shadowEnabled = false;
    private float letterSpacing = 0;
    private float lineSpacing = 0;

    private String strokeColor = "#000000";
    private int alignMode = 1;
    private float strokeWidth = 0;
    private Paint strokePaint;
    private String shadowColor = "#000000";
    private int shadowPosition = 0;
    private float shadowRadius = 0;
    /**
     * Inverted when applied to the shadow colour: the paint's shadow alpha is 255 minus this
     * value.
     */
    private int shadowAlpha = 0;
    private float shadowDx = 0;
    private float shadowDy = 0;
    /**
     * Layout built from the stroke paint. It is only rebuilt while strokeWidth is above 0.
     */
    private StaticLayout activeLayout;
    /**
     * Controls whether draw() applies scale. It is separate from flipped, which drives the
     * selection controls.
     */
    private boolean flippedFlag = false;
    private StickerType type = StickerType.TEXT;


    public TextSticker(Context context, String id, String text, boolean wrapText, boolean flipped, float maxLineWidth, float width) {

        this.context = context;
        this.width = width;
        this.id = id;
        this.text = text;
        this.wrapText = wrapText;
        this.flipped = flipped;
        this.maxLineWidth = maxLineWidth;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // textColor must hold a valid colour string.
        textPaint.setColor(Color.parseColor(getTextColorValue()));
        textPaint.setAlpha(getAlpha());
        textPaint.setTypeface(FontLoader.getTypeface(context, fontPath + getFontName()));

        Log.d("_TAG_","ATextView: " + (float) context.getResources().getDimensionPixelSize(R.dimen.text_sticker_size));


        // The dimension resource overrides the field default of 100. It has to be read before the
        // paints are sized on the next lines.
        textSize = context.getResources().getDimensionPixelSize(R.dimen.text_sticker_size);

        textPaint.setTextSize(getTextSize());

        //setup stroke paint
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stroke paint gets the same size, typeface and spacing as the fill paint. Both
        // layouts then break lines identically, so the outline sits exactly over the glyphs.
        strokePaint.setTextSize(getTextSize());

        // Paint.setLetterSpacing exists only from API 21. On older devices the spacing value is
        // stored but has no visual effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            strokePaint.setLetterSpacing(getLetterSpacing());

        strokePaint.setColor(Color.parseColor(getStrokeColor()));
        strokePaint.setTypeface(FontLoader.getTypeface(context, fontPath + getFontName()));
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke width starts at 0, so no outline layout is drawn until setStrokeWidth is
        // given a positive value.
        strokePaint.setStrokeWidth(getStrokeWidth());
        strokePaint.setAlpha(getAlpha());
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setPathEffect(new CornerPathEffect(0.1f));
        strokePaint.setAntiAlias(true);

        // The border paint draws the selection rectangle. CornerPathEffect(14) rounds its corners.
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.border_color));
        borderPaint.setStrokeWidth(5);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setPathEffect(new CornerPathEffect(14));
        borderPaint.setAntiAlias(true);



    }

    private String getFontName() {
        return fontName;
    }

    /**
     * A new Paint is allocated per call. The caller draws two dots with radii 20 and 15, border
     * colour under white, which leaves a 5px coloured ring.
     */
    private void drawDot(Canvas canvas, int color, float cx, float cy, float w) {
        Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(color);
        canvas.drawCircle(cx, cy, w, dotPaint);
    }


    /**
     * Builds a rectangular path so that borderPaint's CornerPathEffect can round the corners. A
     * plain drawRect would not take that effect.
     */
    private void drawBorder(RectF boundingRect, Canvas canvas) {
        Path path = new Path();
        path.moveTo(boundingRect.left, boundingRect.top);

        path.addRect(boundingRect.left,
                      boundingRect.top,
                      boundingRect.right,
                      boundingRect.bottom,
                      Path.Direction.CCW);

        canvas.drawPath(path, borderPaint);
    }

    /**
     * Rotates about the sticker centre, draws, then applies the opposite rotation. This returns
     * the canvas matrix to its unrotated state for the caller. The inner save/restore wraps only
     * drawText's own changes.
     */
    private void drawRotated(Canvas canvas) {
        canvas.rotate(getAngle(), getCenterX(), getCenterY());
        canvas.save();
        drawText(canvas);
        canvas.restore();
        canvas.rotate(-getAngle(), getCenterX(), getCenterY());
    }

    private void drawText(Canvas canvas) {
        // A centre of exactly (0, 0) is treated as unset. On that first pass the centre is moved
        // to the middle of the canvas, for example to (540, 960) on a 1080x1920 canvas.
        if (getCenterX() == 0 && getCenterY() == 0) {
            setCenterX(canvas.getWidth() / 2f);
            setCenterY(canvas.getHeight() / 2f);
        }
        textWidth = 0;
        // This is the advance width of "W", not a vertical metric. It serves only as a minimum
        // layout width below.
        lineHeight = textPaint.measureText("W");
        if (!isFixedWidth()) {
            // For multi-line text the widest line decides. For example, "Hi\nHello" takes the
            // measured width of "Hello".
            if (getText().contains("\n")) {
                String[] lines = getText().split("\n");
                for (String line : lines) {
                    float temp = textPaint.measureText(line);
                    if (temp > textWidth)
                        textWidth = temp;
                }
            } else {
                textWidth = textPaint.measureText(getText());
            }
            // In wrap mode the width is capped at 90% of width, for example 900 when width is
            // 1000. That cap is then stored as maxLineWidth and wrapText is cleared, so later
            // passes take the else branch with the same cap.
            if (isWrapText()) {
                if (textWidth > (width * 0.90f))
                    textWidth = width * 0.90f;

                setMaxLineWidth(width * 0.90f);
                setWrapText(false);

            } else {
                // Outside wrap mode the natural width is clipped to maxLineWidth. With
                // maxLineWidth 0 this yields 0, and the floor below then applies.
                if (textWidth > getMaxLineWidth())
                    textWidth = getMaxLineWidth();
            }
        } else {
            // A fixed width ignores the text entirely and uses maxLineWidth as the layout width.
            textWidth = getMaxLineWidth();
        }

        // The floor keeps the layout at least one "W" wide. An empty string therefore still gets a
        // non-zero width and a visible frame.
        if (textWidth < lineHeight) {
            textWidth = lineHeight;
        }
        // contentWidth records this final layout width, after the cap and the floor.
        setContentWidth(textWidth);

        // The if governs only the assignment on the next line. The subtraction after it always
        // runs, turning x from the centre into the left edge. For example, centerX 540 and
        // textWidth 300 give x = 390.
        float x = getCenterX();

        if (x == 0)
            x = canvas.getWidth() / 2f;
            x = x - (textWidth / 2f);


        // y stays the vertical centre. Each layout is translated up by half its height, so the
        // text block is centred on y.
        float y = getCenterY();

        if (y == 0)
            y = canvas.getHeight() / 2f;

        // The StaticLayout uses a line-spacing multiplier of 1.0, lineSpacing as extra pixels
        // between lines, and includePad true. The float width is truncated by the int cast, so
        // 299.7 becomes 299.
        textLayout = new StaticLayout(getText(), new TextPaint(textPaint), (int) textWidth, alignmentFor(getTextAlign()), 1.0f,
                                      getLineSpacing(), true);

        // layout drawn in this pass, used for the right edge handle
        StaticLayout drawnLayout;

        // The fill layout is drawn first and the stroke layout second, in the same translated
        // frame. Because both share width and alignment, the outline lands on top of the filled
        // glyphs.
        if (strokeWidth > 0) {
            activeLayout = new StaticLayout(getText(), new TextPaint(strokePaint), (int) textWidth,
                                            alignmentFor(getTextAlign()), 1.0f,
                                            getLineSpacing(), true);


            canvas.save();

            canvas.translate(x,
                             y - (activeLayout.getHeight() / 2));
            textLayout.draw(canvas);
            activeLayout.draw(canvas);
            canvas.restore();

            // The edges add padding around the drawn layout. With the defaults of 10 horizontally
            // and 0 vertically, x = 390 and a width of 300 give left 380 and right 700.
            setLeft(x - getPaddingLeft());
            setTop(y - (activeLayout.getHeight() / 2) - getPaddingTop());
            setRight(x + activeLayout.getWidth() + getPaddingRight());
            setBottom(y + (activeLayout.getHeight() / 2) + getPaddingBottom());
            // The right handle sits 10 inside the padded right edge. For right = 700 this gives
            // rightHandle 690.
            setRightHandle(x + activeLayout.getWidth() + getPaddingRight() - 10);
            drawnLayout = activeLayout;
        } else {
            canvas.save();
            canvas.translate(x, y - (textLayout.getHeight() / 2));
            textLayout.draw(canvas);
            canvas.restore();
            setLeft(x - getPaddingLeft());
            setTop(y - (textLayout.getHeight() / 2) - getPaddingTop());
            setRight(x + textLayout.getWidth() + getPaddingRight());
            setBottom(y + (textLayout.getHeight() / 2) + getPaddingBottom());
            setRightHandle(x + textLayout.getWidth() + getPaddingRight() - 10);
            drawnLayout = textLayout;

        }
        // rightEdge sits 10 outside the padded right side. For right = 700 it is 710, so rightEdge
        // - 10 lands the dot exactly on the frame's right line.
        setRightEdge(x + drawnLayout.getWidth() + getPaddingRight() + 10);
        // The top and bottom handles lie 10 above and 10 below the vertical centre, not at the
        // frame's top and bottom.
        setTopHandle(y - 10);
        setBottomHandle(y + 10);

        // The controls are drawn in the same rotated frame as the text, so they follow the
        // sticker's angle.
        if (isFlipped()) {
            drawBorder(new RectF(getLeft() , getTop() , getRight() , getBottom()), canvas);
            drawDot(canvas, ContextCompat.getColor(context, R.color.border_color), getRightEdge() - 10, getBottomHandle(), 20);
            drawDot(canvas, ContextCompat.getColor(context, R.color.white_paint), getRightEdge() - 10, getBottomHandle(), 15);
            drawControls(canvas);
        }

    }

    /**
     * Maps 0 to ALIGN_NORMAL, 1 to ALIGN_CENTER and 2 to ALIGN_OPPOSITE. Any other value falls
     * back to ALIGN_CENTER.
     */
    private Layout.Alignment alignmentFor(int alignment) {
        switch (alignment) {
            case 0:
                return Layout.Alignment.ALIGN_NORMAL;
            case 1:
                return Layout.Alignment.ALIGN_CENTER;
            case 2:
                return Layout.Alignment.ALIGN_OPPOSITE;
        }
        return Layout.Alignment.ALIGN_CENTER;
    }

    /**
     * Draws a circle of radius 24 in the border colour, a white circle of radius 20 over it, and a
     * cross of two 20px diagonals, all centred on the top-left corner (left, top). It allocates a
     * new Paint on every call.
     */
    private void drawControls(Canvas canvas) {

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setDither(true);
        handlePaint.setStrokeJoin(Paint.Join.ROUND);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setPathEffect(new CornerPathEffect(1));

        handlePaint.setColor(ContextCompat.getColor(context, R.color.border_color));
        canvas.drawCircle(getLeft(), getTop(), 24, handlePaint);
        handlePaint.setColor(ContextCompat.getColor(context, R.color.white_paint));
        canvas.drawCircle(getLeft(), getTop(), 20, handlePaint);

        handlePaint.setColor(ContextCompat.getColor(context, R.color.border_color));
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(5);
        canvas.drawLine(getLeft() + 10, getTop() - 10, getLeft() - 10, getTop() + 10, handlePaint);
        canvas.drawLine(getLeft() - 10, getTop() - 10, getLeft() + 10, getTop() + 10, handlePaint);

        // The rectangle spans 20 left of and above the corner, 20 to its right and 12 below it, in
        // the rotated drawing frame.
        bounds = new RectF(getLeft() - 20, getTop() - 20, getLeft() + 20, getTop() + 12);
    }

    private void setContentWidth(float contentWidth) {
        this.contentWidth = contentWidth;
    }

    public boolean isFixedWidth() {
        return fixedWidth;
    }

    public float getMaxLineWidth() {
        return maxLineWidth;
    }

    public boolean isWrapText() {
        return wrapText;
    }

    public int getTextAlign() {
        return textAlign;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getPaddingLeft() {
        return paddingLeft;
    }

    public float getPaddingRight() {
        return paddingRight;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public float getPaddingBottom() {
        return paddingBottom;
    }

    public String getText() {
        return text;
    }

    public float getRightHandle() {
        return rightHandle;
    }

    public float getRightEdge() {
        return rightEdge;
    }

    public float getTopHandle() {
        return topHandle;
    }

    public float getBottomHandle() {
        return bottomHandle;
    }

    public float getContentWidth() {
        return contentWidth;
    }

    /**
     * Package-private. It returns the rectangle from the most recent drawControls pass, or an
     * empty RectF before any selected draw.
     */
    RectF getBounds() {
        return bounds;
    }

    public TextSticker setType(StickerType type) {
        this.type = type;
        return this;

    }

    /**
     * Only the fill paint changes. A colour given without an alpha part parses as fully opaque and
     * replaces the paint's alpha, so setAlpha must be called again afterwards to keep
     * translucency.
     */
    public TextSticker setTextColor(String color, int position) {
        this.textColor = color;
        this.colorPosition = position;
        textPaint.setColor(Color.parseColor(color));
        return this;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The shadow colour's alpha is 255 minus the given value. For example, 55 gives 200 and 0
     * gives a fully opaque shadow. The change only reaches the paint while the shadow is enabled.
     */
    public void setShadowAlpha(int alpha) {
        shadowAlpha = alpha;
        if (isShadowEnabled())
            textPaint.setShadowLayer(getShadowRadius(), getShadowDx(), getShadowDy(), ColorUtils.setAlphaComponent(Color.parseColor(getShadowColor()), 255 - alpha));
    }

    /**
     * The canvas is scaled about the centre only when flippedFlag is set, and the inner restore
     * undoes that scale; the outer restore returns the canvas to the caller's state.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        if (flippedFlag) {
            canvas.save();
            canvas.scale(scale, scale, getCenterX(), getCenterY());
        }

        drawRotated(canvas);

        if (flippedFlag) {
            canvas.restore();
        }
        canvas.restore();
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Both paints receive the same typeface so that fill and outline stay aligned. The given
     * fontPath replaces the default "fonts/" prefix and is also what toJson writes.
     */
    public void setFont(String font, int position, boolean isCustom, String fontPath) {
        this.fontName = font;
        this.customFont = isCustom ? 1 : 0;
        this.fontPosition = position;
        this.fontPath = fontPath;

        if (isCustom) {
            textPaint.setTypeface(FontLoader.getCustomTypeface(context, fontPath + font));
            strokePaint.setTypeface(FontLoader.getCustomTypeface(context, fontPath + font));
        } else {
            textPaint.setTypeface(FontLoader.getTypeface(context, fontPath + font));
            strokePaint.setTypeface(FontLoader.getTypeface(context, fontPath + font));
        }
    }

    @Override
    public void release() {

    }

    @Override
    public Sticker transform(Matrix matrix) {
        return null;
    }

    @Override
    public void setFlippedFlag(boolean flipped) {
        this.flippedFlag = flipped;
    }

    public TextSticker setAngle(float angle) {
        this.angle = angle;
        return this;
    }

    /**
     * The value is applied to both the fill and the stroke paint. Shadow opacity is kept
     * separately in shadowAlpha.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        textPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
    }

    /**
     * Only the flag is set. The paint's shadow layer is not touched until one of the shadow
     * setters runs.
     */
    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    public boolean isShadowEnabled() {
        return this.shadowEnabled;
    }

    @Override
    public Sticker setAngleChain(float angle) {
        return this.setAngle(angle);
    }

    @Override
    public Sticker setFlippedChain(boolean flip) {
        return this.setFlipped(flip);
    }

    public String getShadowColor() {
        return this.shadowColor;
    }

    public void setTextAlign(int align) {
        this.textAlign = align;
    }

    @Override
    public float getAngle() {
        return angle;
    }

    public TextSticker setSkew(float skew) {
        this.skew = skew;
        return this;
    }

    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public TextSticker setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
        return this;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * A radius above 0 enables the shadow and pushes radius, offsets, colour and inverted alpha
     * into the fill paint in one call.
     */
    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        setShadowEnabled(shadowRadius > 0);
        if (isShadowEnabled())
            textPaint.setShadowLayer(shadowRadius, getShadowDx(), getShadowDy(), ColorUtils.setAlphaComponent(Color.parseColor(getShadowColor()), 255 - getShadowAlphaValue()));
    }

    public TextSticker setFlipped(boolean flipped) {
        this.flipped = flipped;
        return this;
    }

    /**
     * The new offset reaches the paint only if a positive radius has already enabled the shadow.
     * Otherwise it is just stored.
     */
    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
        if (isShadowEnabled())
            textPaint.setShadowLayer(getShadowRadius(), shadowDx, getShadowDy(), ColorUtils.setAlphaComponent(Color.parseColor(getShadowColor()), 255 - getShadowAlphaValue()));
    }

    @Override
    public boolean isFlipped() {
        return flipped;
    }

    @Override
    public float getCenterX() {
        return centerX;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
        if (isShadowEnabled())
            textPaint.setShadowLayer(getShadowRadius(), getShadowDx(), shadowDy, ColorUtils.setAlphaComponent(Color.parseColor(getShadowColor()), 255 - getShadowAlphaValue()));
    }

    @Override
    public float getCenterY() {
        return centerY;
    }

    /**
     * A value above 0 makes drawText build and draw the extra outline layout.
     */
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        strokePaint.setStrokeWidth(width);
    }

    @Override
    public Matrix getMatrix() {
        return null;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    /**
     * The value is passed as StaticLayout's additive spacing, in pixels added between lines.
     */
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    @Override
    public String getTextColorValue() {
        return textColor;
    }

    /**
     * The value is in ems and is applied to both paints. Below API 21 it is only stored.
     */
    public void setLetterSpacing(float spacing) {
        this.letterSpacing = spacing;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textPaint.setLetterSpacing(spacing);
            strokePaint.setLetterSpacing(spacing);
        }
    }

    /**
     * updateCount counts every call, including the one drawText makes when it consumes wrap mode.
     */
    public void setMaxLineWidth(float maxLineWidth) {
        updateCount++;
        this.maxLineWidth = maxLineWidth;
    }

    @Override
    public boolean isLocked() {
        return this.locked;
    }

    @Override
    public float getLeft() {
        return left;
    }

    /**
     * Both paints are resized together so that the fill and stroke layouts keep the same line
     * breaks.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
    }

    @Override
    public float getTop() {
        return top;
    }

    public Sticker setCenterX(float centerX) {
        this.centerX = centerX;
        return this;
    }

    @Override
    public float getRight() {
        return right;
    }

    public TextSticker setCenterY(float centerY) {
        this.centerY = centerY;
        return this;
    }

    @Override
    public float getBottom() {
        return bottom;
    }

    /**
     * These edge setters are overwritten by the next draw pass, which recomputes every edge from
     * the layout.
     */
    public TextSticker setLeft(float l) {
        this.left = l;
        return this;
    }

    public TextSticker setRight(float r) {
        this.right = r;
        return this;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public TextSticker setTop(float t) {
        this.top = t;
        return this;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public TextSticker setBottom(float b) {
        this.bottom = b;
        return this;
    }

    public int getShadowAlphaValue() {
        return shadowAlpha;
    }

    public void setRightHandle(float rightHandle) {
        this.rightHandle = rightHandle;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public void setRightEdge(float rightEdge) {
        this.rightEdge = rightEdge;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setTopHandle(float topHandle) {
        this.topHandle = topHandle;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setBottomHandle(float bottomHandle) {
        this.bottomHandle = bottomHandle;
    }

    /**
     * Built by hand. Only text, font and font_path are escaped. text_size, max_line_width,
     * centres, angle and is_custom_font are written as quoted strings, e.g. "100.0";
     * font_position, colour position, align and alpha are bare numbers. Stroke, shadow, spacing
     * and flip state are not written.
     */
    @Override
    public String toJson() {
        StringBuilder string = new StringBuilder();
        string.append("{");
        string.append("\"text\":").append(JSONObject.quote(text)).append(",");
        string.append("\"font\":").append(JSONObject.quote(fontName)).append(",");
        // customFont is written as "1" or "0", quoted.
        string.append("\"is_custom_font\":").append("\"").append(customFont).append("\"").append(",");
        string.append("\"font_path\":").append(JSONObject.quote(fontPath)).append(",");
        string.append("\"font_position\":").append(fontPosition).append(",");
        string.append("\"text_size\":").append("\"").append(textSize).append("\"").append(",");
        string.append("\"text_color\":").append("\"").append(textColor).append("\"").append(",");
        string.append("\"text_color_position\":").append(colorPosition).append(",");
        string.append("\"text_align\":").append(textAlign).append(",");
        string.append("\"alpha\":").append(alpha).append(",");
        // The enum constant's name is written, for example "TEXT".
        string.append("\"type\":").append("\"").append(type.toString()).append("\"").append(",");
        string.append("\"max_line_width\":").append("\"").append(maxLineWidth).append("\"").append(",");
        string.append("\"text_center_x\":").append("\"").append(centerX).append("\"").append(",");
        string.append("\"text_center_y\":").append("\"").append(centerY).append("\"").append(",");
        string.append("\"angle\":").append("\"").append(angle).append("\"");
        string.append("}");
        return string.toString();

    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }
}
