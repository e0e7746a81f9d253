/*
 * Abstract contract for a drawable sticker. A subclass paints itself on a Canvas and reports its
 * id, rotation, centre and edge coordinates. It also exposes setters for angle, flip, scale and a
 * visual flip flag, plus a JSON form.
 */
package com.b.a;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {

    public abstract void draw(Canvas canvas);

    public abstract Sticker transform(Matrix matrix);

    public abstract void release();

    public abstract String getId();

    public abstract float getAngle();

    public abstract float getCenterX();

    public abstract float getCenterY();

    public abstract void setFlippedFlag(boolean flip);


    abstract public float getLeft();

    abstract public float getTop();

    abstract public float getRight();

    abstract public float getBottom();

    /**
     * The chain setters return a Sticker so that calls can be strung together. TextSticker narrows
     * the return type to itself.
     */
    public abstract Sticker setAngleChain(float angle);

    public abstract Sticker setFlippedChain(boolean flip);

    public abstract void setScale(float scale);

    public abstract Matrix getMatrix();

    public abstract boolean isFlipped();

    public abstract String getTextColorValue();

    public abstract int getAlpha();

    public abstract boolean isLocked();

    public abstract String toJson();

}
