/*
 * Shows an item's name as two-part styled text: the first half takes the main color and font, and
 * the second half takes the punch color and font. setGalleryItem does this for GalleryData and
 * setTemplateItem for TemplateItem. Each loads its typefaces through FontLoader using the caller's
 * default and custom font folders. An empty name is set as plain text.
 */
package com.privevel.quotescreator.view;

import utils.FontLoader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;
import com.privevel.quotescreator.template.model.GalleryData;

public final class GalleryTextView extends MaterialTextView {
    public GalleryTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GalleryTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * The name must not be null, because its length is read directly. When the name is non-empty,
     * color and colorPunch must be strings that Color.parseColor accepts, or the call throws.
     */
    public final void setGalleryItem(GalleryData galleryData, String defaultFolder, String customFolder) {




        CharSequence name = galleryData.getName();
        if (name.length() > 0) {
            SpannableString spannableString = new SpannableString(galleryData.getName());

            int length = galleryData.getName().length();
            // The split point rounds up, so an odd length gives the extra character to the first
            // part. "Hello" (length 5) gives i = 3: main style on "Hel" and punch style on "lo". A
            // one-character name gives i = 1 and an empty punch range.
            int i = length % 2 == 0 ? length / 2 : (length / 2) + 1;
            // Exclusive spans do not grow when text is inserted at their edges.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(galleryData.getColor())), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(galleryData.getColorPunch())), i, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            // A null font name leaves the typeface null, and the span then clears the paint's
            // typeface for that half, so the default typeface shows.
            Typeface typefaceFontNormal=null;
            if (galleryData.getFont() != null) {
                typefaceFontNormal = FontLoader.loadTypeface(galleryData.getFont(), getContext(), defaultFolder, customFolder, galleryData.isMainFontCustom());
            }
            spannableString.setSpan(new CustomTypefaceSpan("", typefaceFontNormal), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Typeface typefaceFontPunch = null;
            if (galleryData.getFontPunch() != null) {
                typefaceFontPunch = FontLoader.loadTypeface(galleryData.getFontPunch(), getContext(), defaultFolder, customFolder, galleryData.isPunchFontCustom());
            }

            spannableString.setSpan(new CustomTypefaceSpan("", typefaceFontPunch), i, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // BufferType.SPANNABLE keeps the color and typeface spans attached to the text.
            setText(spannableString, TextView.BufferType.SPANNABLE);
            // The return limits the plain setText below to empty names.
            return;
        }
        setText(galleryData.getName());
    }

    /**
     * Uses the same rounded-up split and the same color and typeface spans as setGalleryItem,
     * applied to a TemplateItem. Keep the two methods in step when changing either one.
     */
    public final void setTemplateItem(templates.TemplateItem templateItem, String defaultFolder, String customFolder) {
        SpannableString spannableString;
        Typeface typefaceFontPunch;

        if (templateItem.getName().length() > 0) {
            String name = templateItem.getName();
            spannableString = new SpannableString(name);
            int length = templateItem.getName().length();
            int i = length % 2 == 0 ? length / 2 : (length / 2) + 1;
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(templateItem.getColor())), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(templateItem.getColorPunch())), i, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



            Typeface typefaceFontMain = templateItem.getFont() != null ? FontLoader.loadTypeface(templateItem.getFont(), getContext(), defaultFolder, customFolder, templateItem.isMainFontCustom()) : null;
            spannableString.setSpan(new CustomTypefaceSpan("", typefaceFontMain), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (templateItem.getFontPunch() != null) {
                typefaceFontPunch = FontLoader.loadTypeface(templateItem.getFontPunch(), getContext(), defaultFolder, customFolder, templateItem.isPunchFontCustom());
            } else {
                typefaceFontPunch = null;
            }
            spannableString.setSpan(new CustomTypefaceSpan("", typefaceFontPunch), i, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            setText(templateItem.getName());
        }
    }
}
