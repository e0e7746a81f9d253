/*
 * Marks one word as tappable and draws it filled and anti-aliased with no underline; its click
 * handler does nothing.
 */
package com.privevel.quotescreator.view

import W5.TappableSpan
import android.graphics.Paint
import android.text.TextPaint
import android.view.View

class QuoteTextSpan :TappableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.isAntiAlias = true
        ds.style = Paint.Style.FILL
    }

    override fun onClick(widget: View) {

    }
}
