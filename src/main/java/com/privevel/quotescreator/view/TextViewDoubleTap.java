/*
 * A text view that reports double taps to an optional listener through a GestureDetector, which
 * the constructor creates.
 */
package com.privevel.quotescreator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewDoubleTap extends AppCompatTextView {

    public GestureDetector gestureDetector;
    public DoubleTapListener listener;

    public TextViewDoubleTap(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    public final void initGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With no listener set, the double tap is still consumed.
                if (listener != null) {
                    listener.onDoubleTap();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming so the detector can see a second tap. As a result, the TextView's own touch
        // handling never runs.
        return true;
    }

    public void setListener(DoubleTapListener listener) {
        this.listener = listener;
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }
}
