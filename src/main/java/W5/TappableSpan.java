/*
 * Finds the word span at a touch by turning the touch point into a text offset and looking up
 * spans of this type there.
 */
package W5;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/** A word span that can be found under a touch. */
public abstract class TappableSpan extends ClickableSpan {

    /** The span of this kind under the touch point, or null. */
    public static TappableSpan find(TextView textView, Spannable spannable, MotionEvent event) {
        Layout layout = textView.getLayout();
        // Before the first layout pass the TextView has no Layout, so no span can be found.
        if (layout == null) return null;
        // Touch coordinates are relative to the view, so padding is subtracted and scroll added to
        // reach the layout's own coordinates.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        // A touch below the last line maps to the last line, and one past a line's end maps to the
        // nearest offset, so a tap in empty space can still land on a word.
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        TappableSpan[] spans = spannable.getSpans(offset, offset, TappableSpan.class);
        for (TappableSpan span : spans) {
            // A word span ends at its separator: the offset just past it belongs to the next word.
            if (spannable.getSpanEnd(span) > offset) return span;
        }
        return null;
    }
}
