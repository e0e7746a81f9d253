package U5;

import com.privevel.quotescreator.R;

/** Colour ids of the quote editor view. */
public final class ColorIds {
    public static final int editorHighlight = R.color.editorHighlight;
}
