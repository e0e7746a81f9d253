/*
 * Keeps two complete looks for one word, a plain pair and a punched pair of typeface and colour,
 * plus a flag that chooses between them. The span's start and end are fixed at construction, while
 * both looks and the flag can be changed. getColor and getTypeface always read the flag, so one
 * setStyled call switches colour and typeface together.
 */
package com.privevel.quotescreator.model;

import android.graphics.Typeface;

/**
 * The style of one word of the editor's quote, between start and end: the plain and punched fonts
 * and colours stamped on it, and whether it is shown punched with them.
 */
public class WordStyle {
    private Typeface textTypeface;
    private Typeface punchedTypeface;
    private int textColor;
    private int punchedColor;
    private final int start;
    private final int end;
    private boolean styled;

    public WordStyle(Typeface textTypeface, Typeface punchedTypeface, int textColor, int punchedColor, int start,
                     int end, boolean styled) {
        this.textTypeface = textTypeface;
        this.punchedTypeface = punchedTypeface;
        this.textColor = textColor;
        this.punchedColor = punchedColor;
        this.start = start;
        this.end = end;
        this.styled = styled;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setTextTypeface(Typeface typeface) {
        textTypeface = typeface;
    }

    public void setPunchedTypeface(Typeface typeface) {
        punchedTypeface = typeface;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setPunchedColor(int color) {
        punchedColor = color;
    }

    public void setStyled(boolean styled) {
        this.styled = styled;
    }

    public boolean isStyled() {
        return styled;
    }

    /** The colour of the word while punched. */
    public int getColor() {
        return styled ? punchedColor : textColor;
    }

    /**
     * Returns punchedTypeface when styled is true and textTypeface otherwise, the same choice
     * getColor makes.
     */
    public Typeface getTypeface() {
        return styled ? punchedTypeface : textTypeface;
    }
}
