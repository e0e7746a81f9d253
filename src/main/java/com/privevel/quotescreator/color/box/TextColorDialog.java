/*
 * Builds a bottom-anchored, full-width dialog with a transparent background and no dimming from a
 * given layout. The constructor links the layout's ColorPicker to its SV and opacity bars.
 * setColor starts the picker at a colour, and the two setListener overloads register either
 * continuous or on-release notifications.
 */
package com.privevel.quotescreator.color.box;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.privevel.quotescreator.R;

/** The text colour dialog: a colour wheel with SV and opacity bars, or a colour grid; text or punched tab. */
public class TextColorDialog extends Dialog {
    final ColorPicker picker;

    public TextColorDialog(Context context, int theme) {
        this(context, theme, R.layout.dialog_text_color);
    }

    TextColorDialog(Context context, int theme, int layout) {
        super(context, theme);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        // The transparent window background lets only the layout's own background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed while it is open.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // The layout must hold views with ids picker, svbar and opacitybar; a missing one makes
        // the next calls fail with a NullPointerException.
        picker = findViewById(R.id.picker);
        picker.addSVBar(findViewById(R.id.svbar));
        picker.addOpacityBar(findViewById(R.id.opacitybar));
    }

    /**
     * The old centre colour is set to the same value, so the picker opens with its old and new
     * colours equal.
     */
    public void setColor(int color) {
        picker.setColor(color);
        picker.setOldCenterColor(color);
    }

    /** Told of every colour the wheel and bars pass through. */
    public void setListener(ColorPicker.OnColorChangedListener listener) {
        picker.setOnColorChangedListener(listener);
    }

    /** Told of the colour picked when the finger leaves the wheel. */
    public void setListener(ColorPicker.OnColorSelectedListener listener) {
        picker.setOnColorSelectedListener(listener);
    }
}
