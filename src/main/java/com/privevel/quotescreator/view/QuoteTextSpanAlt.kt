/*
 * Same word span as QuoteTextSpan, attached when the editor rebuilds its text; it draws filled and
 * anti-aliased with no underline and ignores clicks.
 */
package com.privevel.quotescreator.view

import W5.TappableSpan
import android.graphics.Paint
import android.text.TextPaint
import android.view.View

class QuoteTextSpanAlt :TappableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.isAntiAlias = true
        ds.style = Paint.Style.FILL
    }

    override fun onClick(widget: View) {

    }
}
