/*
 * Shows a quote with an optional author as styled text that the user can move, pinch to resize and
 * tap word by word. Each whitespace-delimited word gets a tappable span plus a color span and a
 * typeface span. A word is "punched" when its "start=end" key is in selectedRanges, which switches
 * it to the punched color and typeface. setQuote builds the text and the per-word QuoteSegment
 * list through buildSpannedQuote. Later font, color and template changes rebuild it through
 * buildSpannedText, which keeps the selected keys and only restyles existing segments, so setQuote
 * must run first. Touches go through the gesture detector for double taps and then
 * TouchMovementMethod, which toggles words, drags the view by its FrameLayout margins and scales
 * the text with two fingers.
 */
package com.privevel.quotescreator.view

import com.privevel.quotescreator.R
import utils.DimenUtils
import androidx.core.content.ContextCompat
import utils.StoragePaths
import androidx.core.content.res.ResourcesCompat
import W5.QuoteSegment
import W5.TappableSpan
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import utils.FontLoader
import com.privevel.quotescreator.fonts.model.FontBean
import com.privevel.quotescreator.template.model.GalleryData
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * States for the touch handler in TouchMovementMethod; mode 0 means no gesture is active, as after
 * a pinch ends.
 */
private const val TOUCH_MODE_DRAG = 1
private const val TOUCH_MODE_SCALE = 2
private const val TOUCH_MODE_DOWN = 4

class TextViewEditor @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(
    context, attrs, defStyle
) {
    /**
     * Last spanned text built; both builders replace it from scratch rather than editing it.
     */
    private var styledText: SpannableString? = null
    /**
     * Background shown while dragging and the default start color of the highlight animation;
     * loaded in init.
     */
    private var highlightColor = 0
    /**
     * Keys of punched words as "start=end" character offsets, for example "10=13". The offsets
     * refer to the built text, so they only mean something for the current quote and author.
     */
    private val selectedRanges = ArrayList<String>() // Store selected ranges

    /**
     * One QuoteSegment per word range, in text order, created only by buildSpannedQuote;
     * toggleRange and setStyleOnBackgroundChanged find entries by exact start and end.
     */
    private var segments = ArrayList<QuoteSegment>()

    var colorMain = Color.RED
        private set
    var colorPunched = Color.BLUE
        private set
    private var customFont = false
    /**
     * Records whether the last applyColor call targeted the main color rather than the punched
     * one; mainFontEnabled does the same for fonts.
     */
    var mainColorEnabled = true
        private set
    var mainFontEnabled = true
        private set
    /**
     * Font names and folder paths as last applied; a path is joined to its name with no separator
     * added, so paths carry their own trailing separator.
     */
    var fontMain = ""
        private set
    private var fontMainPath = ""
    var fontPunched = ""
        private set
    private var fontPunchedPath = ""
    private var typefaceMain: Typeface? = null
    private var typefacePunched: Typeface? = null
    /**
     * Finger distance in pixels at the last accepted scale step; it is the base for the next scale
     * ratio.
     */
    private var pinchDistance = 0f

    private var gestureDetector: GestureDetector? = null
    private var mode: Int = 0

    /**
     * Text scanned for word boundaries; it always ends in a space, so the final word is closed by
     * the scan.
     */
    private var plainText = ""
    /**
     * Pixel sizes set in init; fitTextSize starts at maxTextSize and shrinks in steps of half of
     * minTextSize.
     */
    private var maxTextSize = 0f
    private var minTextSize = 0f

    /**
     * Rebuilds the shown text with the current fonts and colors. Only when withFont is true are
     * the author words re-punched and the size refitted.
     */
    private fun setPunchedTemplate(withFont: Boolean) {
        styledText = buildSpannedText(withFont)
        setText(styledText, TextView.BufferType.SPANNABLE)
        if (withFont) {
            refitText()
        }
    }

    /**
     * create spanable string for text view
     */
    fun buildSpannedQuote(quote: String, author: String): SpannableString? {
        // Both stay -1 when there is no author, which skips the author punching further down.
        var fromIndex = -1
        var tillIndex = -1
        // An author made only of characters at or below ' ' (spaces, line breaks, control
        // characters) counts as absent.
        val isAuthorAvailable = !(author.trim { it <= ' ' }.isEmpty())

        if (isAuthorAvailable) {
            // For quote "Be kind" and author "Ann", plainText is "Be kind \n\nAnn " (14 chars)
            // while styledText is "Be kind\n\n Ann" (13 chars). Whitespace sits at indexes 7 to 9
            // in both and the author starts at 10 in both, so ranges found in plainText fit
            // styledText.
            plainText = "$quote \n\n$author "
            fromIndex = (quote + "\n\n ").length
            tillIndex = fromIndex + author.length
            styledText = SpannableString(quote + "\n\n " + author)
            val quoteSize = RelativeSizeSpan(1f)
            val sizeseparator = RelativeSizeSpan(0.80f)
            val sizeauthor = RelativeSizeSpan(0.60f)
            // In that example the quote span covers 0..7 at full size, the separator span 7..10,
            // and the author span 7..13, which also covers the separator.
            styledText?.setSpan(quoteSize, 0, quote.length, 0)
            styledText?.setSpan(sizeseparator, quote.length, quote.length + 3, 0)
            styledText?.setSpan(sizeauthor, quote.length, quote.length + author.length + 3, 0)
        } else {
            plainText = "$quote "
            styledText = SpannableString(quote)
            val quoteSize = RelativeSizeSpan(1f)
            styledText?.setSpan(quoteSize, 0, quote.length, 0)
        }
        // Segments are rebuilt from scratch here; setQuote clears selectedRanges before a new
        // quote, so only a rebuild of the same quote keeps its punched words.
        segments.clear()

        // Scans plainText so that each character at or below ' ' closes a word from rangeStart up
        // to it. "Be kind \n\nAnn " gives 0=2, 3=7, 8=8, 9=9 and 10=13; the empty ranges come from
        // line breaks that follow another whitespace character.
        val plainTextLength = plainText.length
        var rangeStart = 0
        var rangeTo = 0
        for (i in 0 until plainTextLength) {
            if (plainText[i] <= ' ' && rangeStart <= plainText.length) {
                rangeTo = i
                styledText?.setSpan(
                    QuoteTextSpan(),
                    rangeStart,
                    rangeTo,
                    Spannable.SPAN_COMPOSING
                )
                // A key already in selectedRanges, kept only when the same quote is rebuilt, gets
                // the punched style instead of the main one.
                if (!isRangeSelected("$rangeStart=$rangeTo")) {
                    styledText?.setSpan(
                        ForegroundColorSpan(colorMain),
                        rangeStart,
                        rangeTo,
                        Spannable.SPAN_COMPOSING
                    )
                    styledText?.setSpan(
                        CustomTypefaceSpan("", typefaceMain),
                        rangeStart,
                        rangeTo,
                        Spannable.SPAN_COMPOSING
                    )
                } else {
                    styledText?.setSpan(
                        ForegroundColorSpan(colorPunched),
                        rangeStart,
                        rangeTo,
                        Spannable.SPAN_COMPOSING
                    )
                    styledText?.setSpan(
                        CustomTypefaceSpan("", typefacePunched),
                        rangeStart,
                        rangeTo,
                        Spannable.SPAN_COMPOSING
                    )
                }

                // Every range, empty ones included, gets a segment that starts unhighlighted; only
                // toggleRange changes its highlight later.
                segments.add(
                    QuoteSegment(
                        this.typefaceMain,
                        this.typefacePunched,
                        this.colorMain,
                        this.colorPunched,
                        rangeStart,
                        rangeTo,
                        false
                    )
                )
                // The next word starts just past the whitespace character that closed this one.
                rangeStart = rangeTo + 1
            }
        }
        // True only when an author was found, since fromIndex is at least 3 then.
        if (fromIndex > 0 && tillIndex > 0) {
            // The one-word check reads the textAuthor property rather than the author parameter;
            // setQuote assigns textAuthor before calling this, and that order must be kept.
            try {
                //// punch whole author text if author text is one word
                if (!textAuthor.contains(" ")) {
                    styledText?.setSpan(ForegroundColorSpan(colorPunched),
                        fromIndex,
                        tillIndex,
                        Spannable.SPAN_COMPOSING)

                    //Set Punched Font Typeface and color
                    styledText?.setSpan(
                        CustomTypefaceSpan("", typefacePunched),
                        fromIndex,
                        tillIndex,
                        Spannable.SPAN_COMPOSING
                    )
                    // toggleRange flips the key and marks the matching segment, so the author word
                    // ends up selected when, as after setQuote, the list did not hold it yet.
                    toggleRange("$fromIndex=$tillIndex")
                } else {
                    // For author "Ann Lee" after "Be kind", fromIndex is 10 and the pieces "Ann",
                    // "Lee" and "" give ranges 10=13 and 14=17. The empty last piece gives j 18,
                    // which is not below plainText's length of 18, so it is skipped.
                    val textword = plainText.substring(fromIndex)
                    val afterSplit = textword.split(" ")
                    for (i in afterSplit.indices) {
                        val j = fromIndex + afterSplit[i].trim().length
                        if (plainText.length > j) {

                            //Set punched color
                            styledText?.setSpan(ForegroundColorSpan(colorPunched),
                                fromIndex,
                                j,
                                Spannable.SPAN_COMPOSING)

                            //Set Punched Font Typeface and color
                            styledText?.setSpan(
                                CustomTypefaceSpan("", typefacePunched),
                                fromIndex,
                                j,
                                Spannable.SPAN_COMPOSING
                            )
                            toggleRange("$fromIndex=$j")
                            // Moves past the word and the single space that split removed.
                            fromIndex += afterSplit[i].trim().length + 1
                        }
                    }
                }
            } catch (e: Exception) {
                // setSpan throws IndexOutOfBoundsException for a range outside styledText; the
                // spans set before the failure stay in place.
                e.printStackTrace()
            }
        }
        return styledText
    }

    /**
     * toggling selected range for punch and unpunch
     * @param range must be string
     */
    fun toggleRange(range: String) {
        // Adds the key when absent and removes it when present. It then copies the current fonts
        // and colors into the matching segment and sets its highlight to the new state. Without a
        // matching segment, only the list changes.
        val isSelected: Boolean
        if (isRangeSelected(range)) { //remove from list
            isSelected = false
            selectedRanges.remove(range)
        } else {
            isSelected = true
            selectedRanges.add(range)
        }
        // Keys must be two integers joined by "="; toInt throws NumberFormatException for anything
        // else, and a key without "=" fails on index 1.
        val rangeSplit: Array<String> = range.split("=".toRegex()).toTypedArray()
        val start = rangeSplit[0].toInt()
        val end = rangeSplit[1].toInt()

        // Stops at the first segment with that exact start and end.
        for (segment in segments) {
            if (segment.start() == start && segment.end() == end) {
                segment.setMainTypeface(this.typefaceMain)
                segment.setPunchTypeface(this.typefacePunched)
                segment.setMainColor(this.colorMain)
                segment.setPunchColor(this.colorPunched)
                segment.setHighlighted(isSelected)
                break
            }
        }
    }

    /**
     * @param range must be string
     */
    fun isRangeSelected(range: String):Boolean {
        // Linear search through the list; the size check only short-circuits the empty case.
        return if (selectedRanges.size > 0 && selectedRanges.contains(range)) {
            true
        } else {
            false
        }
    }

    fun hasText():Boolean {
        // plainText keeps its trailing space even for an empty quote, so trimming is what makes "
        // " count as no text.
        return plainText.trim().isNotEmpty()
    }

    fun refitText() {
        // Uses the view's current size; before the first layout both are 0 and fitTextSize returns
        // without changing anything.
        fitTextSize(width, height)
    }

    fun fitTextSize(width: Int, height: Int) {
        // Replaces the view's text with its transformed form, so the layout below measures what is
        // actually shown.
        if (transformationMethod != null) {
            text = transformationMethod.getTransformation(text, this)
        }

        // Do not resize if there is no text
        if (text == null || text
                .isEmpty()
        ) {
            return
        }

        // Leaves margins inside the view: a 1000 x 800 px view gives a 750 px width limit and a
        // 640 px height limit.
        val widthLimit = (width * 0.75f).toInt()
        val heightLimit = height * 0.80f

        if (heightLimit <= 0 || widthLimit <= 0) {
            return
        }

        val textPaint: TextPaint = TextPaint(paint)
        textPaint.textSize = maxTextSize // max text size
        staticLayout =
            StaticLayout(text, textPaint, widthLimit, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true)
        // Starts at maxTextSize and steps down by half of minTextSize while the wrapped text is
        // too tall. With max 168 and min 36, the sizes tried are 168, 150, 132 and so on. From 42
        // the next step is 24, so the result can end below minTextSize. If the text is still too
        // tall, that last size is used anyway.
        while (staticLayout.height > heightLimit && textPaint.textSize > minTextSize) {
            textPaint.textSize = textPaint.textSize - minTextSize / 2
            staticLayout =
                StaticLayout(text, textPaint, widthLimit, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true)
        }

        // Sets the size in pixels, which is the same unit TextView reports through textSize.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textPaint.textSize)
    }


    /**
     * Assigned only in fitTextSize; reading it before the first fit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var staticLayout: StaticLayout

    /**
     * mainColorEnabled is set before parsing. Color.parseColor throws IllegalArgumentException for
     * an unknown color string, so the flag changes even when nothing else does.
     */
    fun applyColor(colorText: String, isColorMain: Boolean) {
        mainColorEnabled = isColorMain
        val color = Color.parseColor(colorText)
        if (isColorMain) {
            colorMain = color
            // The rebuild keeps punched words because buildSpannedText reads selectedRanges;
            // passing false leaves the text size alone.
            setPunchedTemplate(false)
        } else {
            // The punched color is only stored. It shows on the next rebuild or when a tap punches
            // a word.
            colorPunched = color
        }
    }

    /**
     * Loads the typeface from path plus name, using getCustomTypeface for custom fonts and
     * getTypeface for the others.
     */
    fun applyFont(fontBean: FontBean?, isFontMain: Boolean) {
        if (fontBean != null) {
            var typeface: Typeface? = null
            typeface = if (fontBean.isCustom) {
                //from files
                FontLoader.getCustomTypeface(context, fontBean.fontPath + fontBean.fontName)
            } else {
                // from apk
                FontLoader.getTypeface(
                    context,
                    fontBean.fontPath + fontBean.fontName
                )
            }
            // Falls back to the other loader. If that also returns null, the method returns with
            // no field changed.
            if (typeface == null) {
                if (!fontBean.isCustom) {
                    //from files
                    typeface = FontLoader.getCustomTypeface(context, fontBean.fontPath + fontBean.fontName)
                } else {
                    // from apk
                    typeface = FontLoader.getTypeface(
                        context,
                        fontBean.fontPath + fontBean.fontName
                    )
                }
                if (typeface == null) return
            }
            // The flags and names are only updated once a typeface has loaded.
            mainFontEnabled = isFontMain
            customFont = fontBean.isCustom

            // A new main font is drawn at once through a rebuild; a punched font is kept for later
            // rebuilds and taps.
            if (isFontMain) {
                fontMain = fontBean.fontName.orEmpty()
                fontMainPath = fontBean.fontPath.orEmpty()
                typefaceMain = typeface
                setPunchedTemplate(false)
            } else {
                fontPunched = fontBean.fontName.orEmpty()
                fontPunchedPath = fontBean.fontPath.orEmpty()
                typefacePunched = typeface
            }
        }
    }

    /**
     * Like applyFont but with one loader and no fallback; a null name or path, or a failed load,
     * changes nothing.
     */
    fun applyFontFromPath(fontName: String?, fontPath: String?, customFont: Boolean, isFontMain: Boolean) {
        if (fontName != null && fontPath != null) {
            var typeface: Typeface? = null
            typeface = if (customFont) {
                //from files
                FontLoader.getCustomTypeface(context, fontPath + fontName)
            } else {
                // from apk
                FontLoader.getTypeface(
                    context,
                    fontPath + fontName
                )
            }

            if (typeface == null) return

            mainFontEnabled = isFontMain
            this.customFont = customFont

            if (isFontMain) {
                this.fontMain = fontName
                this.fontMainPath = fontPath
                this.typefaceMain = typeface
                setPunchedTemplate(false)
            } else {
                this.fontPunched = fontName
                this.fontPunchedPath = fontPath
                this.typefacePunched = typeface
            }
        }
    }

    fun applyTemplate(template: GalleryData?, isPunched: Boolean) {
        if (template != null) {

            // Fades the view in from transparent over 320 ms each time a template is applied.
            alpha = 0f
            animate().alpha(1f).setDuration(320).start()

            try {
                // The font name is assigned before loading, so it takes the template's value even
                // when loading throws and the typeface keeps its previous value. Custom fonts come
                // from the storage path plus "/", the others from "fonts/".
                fontMain = template.font
                val mainFont: Typeface?
                mainFont = if (template.mainFontCustom) {
                    FontLoader.getCustomTypeface(context, StoragePaths.getStoragePath(context) + "/" + template.font)
                } else {
                    FontLoader.getTypeface(context, "fonts/" + template.font)
                }
                this.typefaceMain = mainFont
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A separate try lets the punched font load even when the main font fails.
            try {
                fontPunched = template.fontPunch
                val punchFont: Typeface?
                punchFont = if (template.punchFontCustom) {
                    FontLoader.getCustomTypeface(context, StoragePaths.getStoragePath(context) + "/" + template.fontPunch)
                } else {
                    FontLoader.getTypeface(context, "fonts/" + template.fontPunch)
                }
                this.typefacePunched = punchFont
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Both colors share one try: if either parse fails, both become black, even one that
            // parsed.
            try {
                colorMain = Color.parseColor(template.color)
                colorPunched = Color.parseColor(template.colorPunch)
            } catch (e: Exception) {
                colorMain = Color.BLACK
                colorPunched = Color.BLACK
            }

            // isPunched becomes withFont, so it decides whether author words are re-punched and
            // the size refitted; without text only the fields change.
            if (hasText()) {
                setPunchedTemplate(isPunched)
            }
        }
    }

    fun setQuote(textQuote: String, textAuthor: String) {
        val params: FrameLayout.LayoutParams
        // The cast needs FrameLayout.LayoutParams and the parent below must be a FrameLayout,
        // otherwise ClassCastException is thrown.
        params = layoutParams as FrameLayout.LayoutParams

        // Fills the parent's measured size and zeroes the margins, which undoes any drag.
        params.width = (parent as FrameLayout).measuredWidth
        params.height = (parent as FrameLayout).measuredHeight

        params.leftMargin = 0
        params.topMargin = 0
        layoutParams = params

        // Cleared before building because old keys are offsets into the previous text and would
        // punch unrelated words.
        selectedRanges.clear()
        // textAuthor must be set before buildSpannedQuote, which reads it for the one-word author
        // check.
        this.textQuote = textQuote
        this.textAuthor = textAuthor

        styledText = buildSpannedQuote(textQuote, textAuthor)

        setText(styledText, TextView.BufferType.SPANNABLE)
        // The new layout params only take effect after the next layout pass, so this fit measures
        // the view's current size.
        refitText()
    }

    /**
     * Stores new strings and rebuilds plainText in buildSpannedQuote's format without touching
     * spans, segments or selected keys. A later buildSpannedText uses these strings with the old
     * keys.
     */
    fun updatePlainText(textQuote: String, textAuthor: String) {
        this.textQuote = textQuote
        this.textAuthor = textAuthor

        var length = textAuthor.length
        var isAuthorAvailable: Boolean
        length -= 1
        var i = 0
        var startFound = false

        // Trims by hand: i moves to the first character above ' ' and length moves back to the
        // last one. For "  Ann " that gives i 2 and length 4, so subSequence(2, 5) is "Ann". An
        // empty author leaves length at -1 and skips the loop.
        while (i <= length) {
            val index = if (!startFound) i else length
            val matchFound = textAuthor[index] <= ' '

            if (!startFound) {
                if (!matchFound) {
                    startFound = true
                } else {
                    ++i
                }
            } else {
                if (!matchFound) {
                    break
                }

                --length
            }
        }
        isAuthorAvailable = textAuthor.subSequence(i, length + 1).toString().isNotEmpty()
        if (isAuthorAvailable) {
            plainText = "$textQuote \n\n$textAuthor "
        } else {
            plainText = "$textQuote "
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // With no text the view returns false, so it takes no part in the gesture.
        if (text == null)
            return false
        if (text.toString() == "") {
            return false
        }
        if (ev != null) {
            // The detector sees every event before normal dispatch, which then reaches
            // TouchMovementMethod through the TextView.
            gestureDetector?.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Builds the spanned text for image templates, displaying the author text in a new line.
     * This method is similar to setQuote() and builds typeface spans, foreground color spans
     * and size spans.
     *
     * @return SpannableString
     */
    fun buildSpannedText(withFont: Boolean): SpannableString? {
        // Same hand trim as updatePlainText; an empty or all-whitespace author makes
        // writeQuoteWithAuthor false.
        var writeQuoteWithAuthor: Boolean
        var i = 0
        var j = textAuthor.length - 1
        var startFound = false
        while (i <= j) {
            val matchFound = textAuthor[if (!startFound) i else j] <= ' '
            if (!startFound) {
                if (!matchFound) {
                    startFound = true
                } else {
                    i++
                }
            } else {
                if (!matchFound) {
                    break
                }
                j--
            }
        }
        writeQuoteWithAuthor = textAuthor.subSequence(i, j + 1).toString().isNotEmpty()
        var fromIndex = -1
        var tillIndex = -1
        if (writeQuoteWithAuthor) {
            // Here plainText is exactly the styled string plus a trailing space. For "Be kind" and
            // "Ann" its words are 0=2, 3=7, 8=8, 9=9 and 10=13, the same keys buildSpannedQuote
            // makes, so selections carry over between the two builders.
            plainText = "$textQuote\n\n $textAuthor "
            fromIndex = (textQuote + "\n\n ").length
            // tillIndex ends at the author's last character. In that example it is 12, so the
            // one-word author key is the word range "9=12".
            tillIndex = fromIndex + textAuthor.length
            // styledText includes the trailing space here, so the last word's range ends one
            // before the string's end.
            styledText = SpannableString(plainText)

            //change Quote and Author size
            val quoteSize = RelativeSizeSpan(1f)
            val sizeseparator = RelativeSizeSpan(0.80f)
            val sizeauthor = RelativeSizeSpan(0.60f)
            // The same size ranges as buildSpannedQuote; the author span again also covers the
            // three separator characters.
            styledText?.setSpan(quoteSize, 0, textQuote.length, 0)
            styledText?.setSpan(sizeseparator, textQuote.length, textQuote.length + 3, 0)
            styledText?.setSpan(
                sizeauthor,
                textQuote.length,
                textQuote.length + textAuthor.length + 3,
                0
            )
        } else {
            plainText = "$textQuote "
            // Without an author, styledText lacks plainText's trailing space, so the last word's
            // range ends exactly at textQuote.length, the string's end.
            styledText = SpannableString(textQuote)

            //change Quote and Author size
            val quoteSize = RelativeSizeSpan(1f)
            styledText?.setSpan(quoteSize, 0, textQuote.length, 0)
        }

        try {
            val textLength = plainText.length
            var rangeStart = 0
            var rangeTo = 0
            var index = 0
            // The same word scan as buildSpannedQuote, but it creates no segments. It only
            // restyles segments from the last buildSpannedQuote, and ranges with no such segment
            // are passed over.
            while (index < textLength) {
                if (plainText[index] <= ' ' && rangeStart <= plainText.length) {
                    rangeTo = index

                    // style span to spanable string
                    styledText?.setSpan(
                        QuoteTextSpanAlt(),
                        rangeStart,
                        rangeTo,
                        Spannable.SPAN_COMPOSING
                    )
                    // Selected keys restore punched styles on every rebuild, including author
                    // words punched earlier.
                    if (!isRangeSelected("$rangeStart=$rangeTo")) {
                        styledText?.setSpan(
                            ForegroundColorSpan(colorMain),
                            rangeStart,
                            rangeTo,
                            Spannable.SPAN_COMPOSING
                        )
                        styledText?.setSpan(
                            CustomTypefaceSpan("", typefaceMain),
                            rangeStart,
                            rangeTo,
                            Spannable.SPAN_COMPOSING
                        )
                    } else {
                        styledText?.setSpan(
                            ForegroundColorSpan(colorPunched),
                            rangeStart,
                            rangeTo,
                            Spannable.SPAN_COMPOSING
                        )
                        styledText?.setSpan(
                            CustomTypefaceSpan("", typefacePunched),
                            rangeStart,
                            rangeTo,
                            Spannable.SPAN_COMPOSING
                        )
                    }
                    setStyleOnBackgroundChanged("$rangeStart=$rangeTo")
                    rangeStart = rangeTo + 1
                }
                index++
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // With withFont false the author is not re-punched here; author words stay punched only
        // while their keys remain selected.
        if (withFont) {
            if (writeQuoteWithAuthor && fromIndex > 0 && tillIndex > 0) {
                try {
                    //// punch whole author text if author text is one word
                    if (!textAuthor.contains(" ")) {
                        styledText?.setSpan(ForegroundColorSpan(colorPunched),
                            fromIndex,
                            tillIndex,
                            Spannable.SPAN_COMPOSING)

                        //Set Punched Font Typeface and color
                        styledText?.setSpan(
                            CustomTypefaceSpan("", typefacePunched),
                            fromIndex,
                            tillIndex,
                            Spannable.SPAN_COMPOSING
                        )
                        // The guard keeps a rebuild from unselecting an author word that is
                        // already punched, since toggleRange would remove it.
                        if (!isRangeSelected("$fromIndex=$tillIndex")) toggleRange("$fromIndex=$tillIndex")
                    } else {
                        val textword = plainText.substring(fromIndex)
                        val afterSplit =
                            textword.split(" ")
                        // Splits the author into single-space pieces, as in buildSpannedQuote; the
                        // empty piece after the trailing space fails the length check and is
                        // skipped.
                        for (i in afterSplit.indices) {
                            val j = fromIndex + afterSplit[i].trim().length
                            if (plainText.length > j) {

                                //Set punched color
                                styledText?.setSpan(
                                    ForegroundColorSpan(colorPunched),
                                    fromIndex,
                                    j,
                                    Spannable.SPAN_COMPOSING
                                )

                                //Set Punched Font Typeface and color
                                styledText?.setSpan(
                                    CustomTypefaceSpan("", typefacePunched),
                                    fromIndex,
                                    j,
                                    Spannable.SPAN_COMPOSING
                                )
                                if (!isRangeSelected("$fromIndex=$j")) toggleRange("$fromIndex=$j")
                                fromIndex += afterSplit[i].trim().length + 1
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        return styledText
    }

    /**
     * Works like toggleRange but leaves selectedRanges and the segment's highlight untouched; it
     * only refreshes fonts and colors.
     */
    private fun setStyleOnBackgroundChanged(range: String) {
        val rangeSplit: Array<String> = range.split("=".toRegex()).toTypedArray()
        val start = rangeSplit[0].toInt()
        val end = rangeSplit[1].toInt()

        for (segment in segments) {
            if (segment.start() == start && segment.end() == end) {
                segment.setMainTypeface(this.typefaceMain)
                segment.setPunchTypeface(this.typefacePunched)
                segment.setMainColor(this.colorMain)
                segment.setPunchColor(this.colorPunched)
                break
            }
        }
    }

    /**
     * Needs at least two pointers, since getX(1) throws IllegalArgumentException with one; fingers
     * 30 px apart horizontally and 40 px vertically give 50.
     */
    fun getPointerDistance(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }

    interface OnTextViewEditorListener {
        fun onDoubleTap()
    }

    /**
     * Raw quote and author as last given by setQuote or updatePlainText; buildSpannedText and the
     * author punching read them.
     */
    var textQuote = ""
        private set
    var textAuthor = ""
        private set

    private val gestureListener: GestureDetector.SimpleOnGestureListener = object :
        GestureDetector.SimpleOnGestureListener() {
        // Returning true tells the detector the double tap was handled; dispatch still goes on to
        // the TextView afterwards.
        override fun onDoubleTap(e: MotionEvent): Boolean {
            listener?.onDoubleTap()
            return true
        }
    }

    /**
     * A single listener, replaced by each setListener call; while null, double taps do nothing.
     */
    private var listener: OnTextViewEditorListener? = null

    fun setListener(onTextViewEditorListener: OnTextViewEditorListener) {
        listener = onTextViewEditorListener
    }

    /**
     * Runs after the property initializers above it, so gestureListener already exists when the
     * detector is built.
     */
    init {
        // Stored in pixels for fitTextSize: 70 dp on tablets, 56 dp otherwise, and a 12 dp
        // minimum.
        maxTextSize = DimenUtils.dpToPx(if (DimenUtils.isTablet(context)) 70 else 56, context).toFloat()

        minTextSize = DimenUtils.dpToPx(12, context).toFloat()

        typefaceMain = ResourcesCompat.getFont(context, R.font.default_main)
        typefacePunched = ResourcesCompat.getFont(context, R.font.default_punched)

        highlightColor = ContextCompat.getColor(context, R.color.editorHighlight)
        // Routes touches on this spannable text to TouchMovementMethod.
        movementMethod = (TouchMovementMethod())

        gestureDetector = GestureDetector(context, gestureListener)

    }

    /**
     * Inner class so that it reads and changes the editor's colors, fonts, mode, margins and
     * selected keys directly.
     */
    inner class TouchMovementMethod : LinkMovementMethod() {
        /**
         * Finger position minus the view's margins when grabbed, so the grabbed point stays under
         * the finger while dragging.
         */
        private var downOffsetX = 0
        private var downOffsetY = 0
        /**
         * Span found under the finger at ACTION_DOWN, kept until the finger lifts or a drag
         * begins.
         */
        private var span: TappableSpan? = null
        override fun onTouchEvent(textView: TextView, spannable: Spannable, event: MotionEvent): Boolean {
            // Raw screen coordinates are used because the view moves under the finger;
            // view-relative values would shift as the margins change.
            val x = event.rawX
            val y = event.rawY
            val params:FrameLayout.LayoutParams = layoutParams as FrameLayout.LayoutParams

            // Get the touch event action code
            val action = event.action and MotionEvent.ACTION_MASK
            when (action) {
                MotionEvent.ACTION_POINTER_DOWN -> {
                    pinchDistance = getPointerDistance(event)
                    // Scaling starts only with fingers more than 20 px apart, which keeps the
                    // ratio base away from tiny values.
                    if (pinchDistance > 20f) {
                        mode = TOUCH_MODE_SCALE // Multi-pointer mode
                    }
                }
                MotionEvent.ACTION_DOWN -> {
                    // A word flips as soon as the finger goes down, before it is known whether the
                    // touch becomes a drag.
                    span = TappableSpan.find(textView, spannable, event)
                    if (span != null) {
                        try {
                            val startIndex = spannable.getSpanStart(span)
                            val endIndex = spannable.getSpanEnd(span)
                            // getSpanStart and getSpanEnd return -1 for a span no longer attached
                            // to the text.
                            if (startIndex > -1 && endIndex > -1) {
                                // Draws the opposite of the current state, then toggleRange
                                // records that new state, so the key and the drawn style stay in
                                // step.
                                if (isRangeSelected("$startIndex=$endIndex")) {
                                    spannable.setSpan(
                                        ForegroundColorSpan(colorMain),
                                        startIndex,
                                        endIndex,
                                        Spannable.SPAN_COMPOSING
                                    )
                                    spannable.setSpan(
                                        CustomTypefaceSpan("", typefaceMain),
                                        startIndex,
                                        endIndex,
                                        Spannable.SPAN_COMPOSING
                                    )
                                } else {
                                    spannable.setSpan(
                                        ForegroundColorSpan(colorPunched),
                                        startIndex,
                                        endIndex,
                                        Spannable.SPAN_COMPOSING
                                    )
                                    spannable.setSpan(
                                        CustomTypefaceSpan("", typefacePunched),
                                        startIndex,
                                        endIndex,
                                        Spannable.SPAN_COMPOSING
                                    )
                                }
                                toggleRange("$startIndex=$endIndex")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    if (this@TextViewEditor.text.toString() != "") {
                        // With leftMargin 100 and the finger at raw x 250, the offset is 150.
                        downOffsetX = (x - params.leftMargin).toInt()
                        downOffsetY = (y - params.topMargin).toInt()
                    }

                    // Set even when no word was hit, so a drag can start anywhere on the view.
                    mode = TOUCH_MODE_DOWN
                }

                MotionEvent.ACTION_UP -> {
                    // Lifting the finger ends the drag highlight; mode is left as it is until the
                    // next ACTION_DOWN.
                    this@TextViewEditor.setBackgroundColor(Color.TRANSPARENT)
                    clearActiveSpan(spannable)
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    this@TextViewEditor.setBackgroundColor(Color.TRANSPARENT)
                    // After a pinch, mode drops to 0, so the remaining finger does not drag the
                    // view until it is lifted and pressed again.
                    if (mode == TOUCH_MODE_SCALE) mode = 0
                    if (mode == TOUCH_MODE_DOWN) clearActiveSpan(spannable)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (mode == TOUCH_MODE_DOWN) {
                        // checks for drag: the finger moved more than 10 px from where it went down
                        if (abs(y - downOffsetY - params.topMargin) > 10 || abs(x - downOffsetX - params.leftMargin) > 10) {
                            if (this@TextViewEditor.text.toString() != "") {
                                // Offsets are re-recorded at the crossing point, so the view
                                // follows from here instead of jumping by the threshold distance.
                                downOffsetX = (x - params.leftMargin).toInt()
                                downOffsetY = (y - params.topMargin).toInt()
                            }

                            clearActiveSpan(spannable)
                            mode = TOUCH_MODE_DRAG

                        }
                    } else if (mode == TOUCH_MODE_DRAG) {
                        // With an offset of 150 and the finger at raw x 300, leftMargin becomes
                        // 150.
                        params.leftMargin = (x - downOffsetX).toInt()
                        params.topMargin = (y - downOffsetY).toInt()
                        this@TextViewEditor.layoutParams = params

                        this@TextViewEditor.setBackgroundColor(highlightColor)
                    } else if (mode == TOUCH_MODE_SCALE) {
                        if (event.pointerCount == 2) { // Ignore movement when a third pointer is on the screen
                            // Handle two-pointer drag to resize
                            val dist: Float = getPointerDistance(event)
                            // An unchanged distance would give a ratio of 1, so the event is
                            // consumed without resizing.
                            if (dist == pinchDistance) {
                                return true
                            }
                            if (dist > 20f) {
                                // Fingers moving from 100 to 120 px apart scale a 60 px text to 72
                                // px; storing the new distance makes each step relative to the
                                // last.
                                val scale = dist / pinchDistance
                                val newSize = (scale * textView.textSize)
                                // Sizes of 10 px or less are rejected and pinchDistance is kept,
                                // so the next move is measured against the same base.
                                if (newSize > 10) {
                                    this@TextViewEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize)
                                    pinchDistance = dist
                                }
                            }
                        }
                    }
                }
            }
            // Every event is consumed and the superclass method is never called, so
            // LinkMovementMethod's own click and selection handling does not run here.
            return true
        }

        /**
         * Only forgets the span found at ACTION_DOWN; the styles already drawn on the text stay.
         */
        fun clearActiveSpan(spannable: Spannable) {
            if (span != null) {
                try {
                    span = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    fun startHighlightAnimation(textMatched : Boolean = false) {
        // Argb(60, 255, 0, 0) is a faint red used when textMatched is true; otherwise the
        // highlight color is used, and either one fades to transparent.
        val color =  if (textMatched) Color.argb(60, 255, 0, 0) else highlightColor
        // An animator kept in the view's tag is reused, and it keeps the colors it was created
        // with, so the chosen color only matters when a new one is made.
        val colorAnim: ValueAnimator? = if (tag != null && tag is ValueAnimator) {
            tag as ValueAnimator
        } else {
            ValueAnimator.ofObject(ArgbEvaluator(), color, Color.TRANSPARENT)
        }
        colorAnim?.let {
            it.duration = 1000L

        }

        // Clears old listeners first so that reusing the animator does not stack background
        // updates.
        colorAnim?.removeAllUpdateListeners()
        colorAnim?.addUpdateListener { animator ->
            setBackgroundColor(animator.animatedValue as Int)
        }

        // Stores the animator in the tag so the next call can reuse it.
        colorAnim?.start()
        tag = colorAnim
    }

    fun adjustLetterSpacing(spacing: Float) {
        // Adds to the current spacing in ems, so 0.05 plus 0.01 gives 0.06.
        letterSpacing = letterSpacing + spacing
    }

    fun adjustLineSpacing(spacing: Float) {
        Log.d("_TAG_", "updateLineSpacing:703 => ${lineSpacingMultiplier + spacing}")
        // The first argument is a fixed 1.2 px of extra spacing; the multiplier grows by spacing
        // from its current value.
        setLineSpacing(1.2f, lineSpacingMultiplier + spacing)
    }

    fun applyShadow(
        shadowLayerRadius: Float = shadowRadius,
        posX: Float = shadowDx,
        posY: Float = shadowDy,
        shadowColor: Int = this.shadowColor
    ) {
        // The defaults are the view's current shadow values, so a caller can change a single
        // parameter.
        setShadowLayer(shadowLayerRadius, posX, posY, shadowColor)
    }
}
