/*
 * Makes a button repeat its click while held down. A touch down schedules repeatRunnable on a
 * main-looper Handler; each run reschedules itself and calls performClick. A release or cancel
 * removes the callback and clears the handler. The handler field acts as the "held" flag that
 * dispatchTouchEvent and the runnable share.
 */
package com.privevel.quotescreator.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.button.MaterialButton;

@SuppressLint("AppCompatCustomView")
public final class MaterialButtonContinueTouch extends MaterialButton {
    public Handler handler;
    public long repeatDelay;
    public final Runnable repeatRunnable;

    public MaterialButtonContinueTouch(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, com.google.android.material.R.attr.materialButtonStyle);
    }

    public MaterialButtonContinueTouch(final Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.repeatDelay = 200L;
        this.repeatRunnable = new Runnable() {
            // Repeats the click while pressed, speeding up down to a 50 ms interval
            @Override
            public void run() {
                // The field is read at run time, so a release that has already cleared it stops
                // the chain, even if this run was already dequeued.
                Handler handler = MaterialButtonContinueTouch.this.handler;
                if (handler != null) {
                    // The delay is used before it is shortened, so clicks fall at 200, 400, 590
                    // and 770 ms after the press. The gap shrinks by 10 ms each time until it
                    // stays at 50 ms.
                    handler.postDelayed(this, repeatDelay);
                    repeatDelay -= 10;
                    if (repeatDelay < 50) {
                        repeatDelay = 50L;
                    }
                    performClick();
                }
            }
        };
    }

    @Override // android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // A down while a handler exists is consumed, so only one repeat chain runs at a time.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.handler == null) {
                Handler handler = new Handler(Looper.getMainLooper());
                this.handler = handler;
                this.repeatDelay = 200L;
                // The first repeat fires 200 ms after the press, so a shorter tap produces only
                // the button's ordinary click.
                handler.postDelayed(this.repeatRunnable, 200L);
            } else {
                return true;
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            Handler handler2 = this.handler;
            if (handler2 == null) {
                // An up or cancel with no active handler is consumed here and never reaches the
                // button.
                return true;
            }
            if (handler2 != null) {
                handler2.removeCallbacks(this.repeatRunnable);
            }
            this.handler = null;
        }
        // A down that starts a chain and an up that ends one both reach super, so the usual
        // pressed-state and click handling also runs.
        return super.dispatchTouchEvent(motionEvent);
    }
}
