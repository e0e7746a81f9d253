/*
 * Sets no behaviour of its own: it runs TextColorDialog's window and picker setup with
 * dialog_shadow_color. That layout must therefore contain the picker, svbar and opacitybar ids the
 * shared constructor looks up.
 */
package com.privevel.quotescreator.color.box;

import android.content.Context;

import com.privevel.quotescreator.R;

/** The shadow dialog: the same colour wheel on one tab, the offset and radius bars on the other. */
public class ShadowColorDialog extends TextColorDialog {
    public ShadowColorDialog(Context context, int theme) {
        super(context, theme, R.layout.dialog_shadow_color);
    }
}
