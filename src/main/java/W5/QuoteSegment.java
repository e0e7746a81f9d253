/*
 * Holds a word's fixed character range plus mutable styling: a main and a punch typeface, a main
 * and a punch colour, and the highlighted flag.
 */
package W5;

import android.graphics.Typeface;

/** One word of the quote: its range, both styles and whether it is punched. */
public class QuoteSegment {
    private Typeface mainTypeface;
    private Typeface punchTypeface;
    private int mainColor;
    private int punchColor;
    /**
     * start and end are final, so restyling never moves a segment; a different range needs a new
     * segment.
     */
    private final int start;
    private final int end;
    private boolean highlighted;

    public QuoteSegment(Typeface mainTypeface, Typeface punchTypeface, int mainColor, int punchColor, int start, int end, boolean highlighted) {
        this.mainTypeface = mainTypeface;
        this.punchTypeface = punchTypeface;
        this.mainColor = mainColor;
        this.punchColor = punchColor;
        this.start = start;
        this.end = end;
        this.highlighted = highlighted;
    }

    public int start() { return start; }

    public int end() { return end; }

    /**
     * The style setters replace the value without any check, so a null typeface is stored as
     * given.
     */
    public void setMainTypeface(Typeface typeface) { mainTypeface = typeface; }

    public void setPunchTypeface(Typeface typeface) { punchTypeface = typeface; }

    public void setMainColor(int color) { mainColor = color; }

    public void setPunchColor(int color) { punchColor = color; }

    public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; }
}
