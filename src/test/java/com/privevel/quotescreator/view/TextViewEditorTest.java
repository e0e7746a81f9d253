/*
 * Robolectric tests of the quote editor and the gallery text view, reading colours straight from
 * the ForegroundColorSpans in the shown text. The editor test takes one view through a sequence:
 * setting a quote, tapping words to punch and unpunch them, and recolouring. It then applies a
 * template with and without punch and sets a longer author. Strings of the form "start=end" name
 * word ranges, and each step depends on the state the step before left.
 */
package com.privevel.quotescreator.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import com.privevel.quotescreator.template.model.GalleryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import types.ItemType;

@RunWith(RobolectricTestRunner.class)
public class TextViewEditorTest {

    /** The colour the last colour span over [start, end) gives. */
    private static int colorAt(TextViewEditor view, int start, int end) {
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(start, end, ForegroundColorSpan.class);
        // Stays 0 when no span covers exactly [start, end), because spans over a wider or narrower
        // range are skipped.
        int color = 0;
        for (ForegroundColorSpan span : spans)
            if (text.getSpanStart(span) == start && text.getSpanEnd(span) == end) color = span.getForegroundColor();
        return color;
    }

    /**
     * Finds a touch point over the character at offset and sends a 10 ms tap there.
     */
    private static void tapWord(TextViewEditor view, int offset) {
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float h = 0; // a point on the line that the layout maps to the offset
        while (layout.getOffsetForHorizontal(line, h) != offset && h < view.getWidth()) h += 0.25f;
        float x = view.getTotalPaddingLeft() + h;
        // y is the middle of the line, shifted by the top padding just as x is shifted by the left
        // padding.
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void laysOutQuoteAndAuthorAndPunchesATappedWord() throws Exception {
        Activity activity = Layouts.activity();
        MainFrameLayout frame = Layouts.inflate(activity, MainFrameLayout.class, null, 1080, 1080);
        TextViewEditor editor = Layouts.inflate(activity, TextViewEditor.class, frame, 1080, 1080);
        editor.setQuote("Hi you", "Ann");
        frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 1080, 1080);

        // The author follows a blank line and a space, so in "Hi you\n\n Ann" the author's word
        // sits at offsets 9 to 12.
        assertEquals("Hi you\n\n Ann", editor.getText().toString());
        // The test expects unpunched quote words to be red and punched words blue by default.
        assertEquals(Color.RED, colorAt(editor, 0, 2));
        assertEquals(Color.RED, colorAt(editor, 3, 6));
        assertEquals(Color.BLUE, colorAt(editor, 9, 12)); // a one-word author is punched
        assertEquals(true, editor.isRangeSelected("9=12"));

        // (Robolectric's legacy text layout puts every offset of a line at x 0: the first word is the one tapped)
        tapWord(editor, 0);
        // The first tap punches "Hi" (0 to 2) and turns it blue; the second tap unpunches it back
        // to red.
        assertEquals(true, editor.isRangeSelected("0=2"));
        assertEquals(Color.BLUE, colorAt(editor, 0, 2));
        tapWord(editor, 0);
        assertEquals(false, editor.isRangeSelected("0=2"));
        assertEquals(Color.RED, colorAt(editor, 0, 2));
        // A third tap punches "Hi" again, so the next setQuote has a punched word to clear.
        tapWord(editor, 0);

        // a new quote starts with no punched words but its author
        editor.setQuote("Hi you", "Ann");
        assertEquals(false, editor.isRangeSelected("0=2"));
        assertEquals(true, editor.isRangeSelected("9=12"));

        // The test expects the green to land on "Hi", which is unpunched at this point.
        editor.applyColor("#00FF00", true);
        assertEquals(Color.GREEN, colorAt(editor, 0, 2));

        GalleryData template = new GalleryData(1, "Forest", "forest", ItemType.ITEM);
        template.color = "#FFFFFF";
        template.colorPunch = "#FFEB3B";
        template.setFont("Century Gothic.ttf");
        template.setFontPunch("Century Gothic Bold.ttf");
        // With false, the template's main colour and font restyle the unpunched words: "Hi" turns
        // white and the main font becomes the template's.
        editor.applyTemplate(template, false);
        assertEquals(Color.WHITE, colorAt(editor, 0, 2));
        assertEquals("Century Gothic.ttf", editor.getFontMain());

        // a punched template punches the author's words and keeps them punched (one word, then two)
        editor.toggleRange("9=12");
        // The author was unpunched just before, so only applying the template with true can punch
        // it again.
        editor.applyTemplate(template, true);
        assertEquals(true, editor.isRangeSelected("9=12"));
        // "Ann Lee" puts the two author words at 9 to 12 and 13 to 16, and both must be punched.
        editor.setQuote("Hi you", "Ann Lee");
        editor.applyTemplate(template, true);
        assertEquals(true, editor.isRangeSelected("9=12") && editor.isRangeSelected("13=16"));
    }

    @Test
    public void galleryItemNameIsSplitIntoMainAndPunchHalves() throws Exception {
        Activity activity = Layouts.activity();
        GalleryTextView view = Layouts.inflate(activity, GalleryTextView.class, null, 400, 100);
        GalleryData item = new GalleryData(1, "Sunny", "sunset", ItemType.ITEM);
        item.color = "#FF0000";
        item.colorPunch = "#0000FF";
        item.setFont("Century Gothic.ttf");
        // The test expects the five-letter name "Sunny" to be split into a main part ending at
        // offset 3, in the main colour, and the rest in the punch colour.
        view.setGalleryItem(item, "fonts/", "/none/");
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] first = text.getSpans(0, 3, ForegroundColorSpan.class);
        assertEquals(Color.RED, first[0].getForegroundColor());
        assertEquals(3, text.getSpanEnd(first[0]));
        assertEquals(Color.BLUE, text.getSpans(3, 5, ForegroundColorSpan.class)[0].getForegroundColor());
    }
}
