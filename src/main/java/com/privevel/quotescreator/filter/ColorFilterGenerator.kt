/*
 * Turns filter settings read from a CSV into one Android ColorFilter: the parse extensions turn
 * each field into a number, and each Builder setter multiplies a 4x5 colour matrix onto the
 * running one. Each step is post-concatenated and so acts on the output of earlier calls, which
 * makes call order change the result; build wraps the final matrix.
 */
package com.privevel.quotescreator.filter

import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/**
 * Builds one ColorMatrix filter from the background adjustments. 0 leaves a setting neutral; hue
 * is in degrees (-180..180), the others in percent (-100..100; tint alpha 0..100).
 */
class ColorFilterGenerator {
    class Builder {
        private val matrix = ColorMatrix()

        private fun concat(vararg m: Float) = apply { matrix.postConcat(ColorMatrix(m)) }

        /**
         * Each row holds R, G, B and A weights plus an offset in 0..255 units; here every colour
         * channel becomes s*x + t, and alpha is left as it is.
         */
        private fun scale(s: Float, t: Float) = concat(s, 0f, 0f, 0f, t, 0f, s, 0f, 0f, t, 0f, 0f, s, 0f, t, 0f, 0f, 0f, 1f, 0f)

        fun setHue(value: Float) = apply {
            // At 0 degrees, c is 1 and s is 0, so each row reduces to the identity (first row: lr
            // + (1 - lr) = 1). Every row sums to 1 at any angle, so greys stay grey.
            val a = Math.toRadians(value.coerceIn(-180f, 180f).toDouble())
            val c = cos(a).toFloat()
            val s = sin(a).toFloat()
            val lr = 0.213f
            val lg = 0.715f
            val lb = 0.072f
            concat(
                lr + c * (1 - lr) + s * -lr, lg + c * -lg + s * -lg, lb + c * -lb + s * (1 - lb), 0f, 0f,
                lr + c * -lr + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb + c * -lb + s * -0.283f, 0f, 0f,
                lr + c * -lr + s * -(1 - lr), lg + c * -lg + s * lg, lb + c * (1 - lb) + s * lb, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
            )
        }

        /**
         * -100 gives 0, a greyscale matrix, and 100 gives 2, which doubles saturation.
         */
        fun setSaturation(value: Float) = apply { matrix.postConcat(ColorMatrix().apply { setSaturation(1 + value / 100f) }) }

        /**
         * The offset keeps mid-grey fixed: at 50, c is 1.5 and t is -64, so 128 stays 128 while
         * 200 becomes 236.
         */
        fun setContrast(value: Float) = apply { val c = 1 + value / 100f; scale(c, 128 * (1 - c)) }

        /**
         * 100 adds 255 to each channel, and -50 subtracts 127.5.
         */
        fun setBrightness(value: Float) = apply { scale(1f, value * 2.55f) }

        /** A colour matrix cannot sharpen edges: this raises contrast at half strength instead. */
        fun setSharpness(value: Float) = apply { val c = 1 + value / 200f; scale(c, 128 * (1 - c)) }

        /**
         * 100 doubles each channel, -100 halves it, and 0 gives 2^0 = 1.
         */
        fun setExposure(value: Float) = apply { scale(2f.pow(value / 100f), 0f) }

        /** Darkens the whole image by half the value in percent (the radial shade is the overlay). */
        fun setVignette(value: Float) = apply { scale(1 - value.coerceIn(0f, 100f) / 200f, 0f) }

        /** Blends each channel toward the tint colour by alpha percent. */
        fun setTint(color: Int, alpha: Float) = apply {
            // At 50 with a pure red tint, red becomes 0.5R + 127.5 and green becomes 0.5G; the
            // tint colour's own alpha is ignored.
            val a = alpha.coerceIn(0f, 100f) / 100f
            concat(1 - a, 0f, 0f, 0f, a * Color.red(color), 0f, 1 - a, 0f, 0f, a * Color.green(color),
                0f, 0f, 1 - a, 0f, a * Color.blue(color), 0f, 0f, 0f, 1f, 0f)
        }

        fun build(): ColorFilter = ColorMatrixColorFilter(matrix)
    }
}

/** Fields of a Filter CSV: numbers, with 0 (neutral) for an empty or unreadable field. */
private fun String.number() = trim().toFloatOrNull() ?: 0f

/**
 * Hue is read as degrees and the others as percent; for example, " 12.5 " gives 12.5 and "abc"
 * gives 0.
 */
fun String.parseHue() = number()
fun String.parseSaturation() = number()
fun String.parseContrast() = number()
fun String.parseBrightness() = number()
fun String.parseSharpness() = number()
fun String.parseExposure() = number()
fun String.parseVignette() = number()
fun String.parseTintAlpha() = number()

/** "#RRGGBB" or "#AARRGGBB"; 0 (no tint) when empty or unreadable. */
fun String.parseTintColor(): Int = try { Color.parseColor(trim()) } catch (e: IllegalArgumentException) { 0 }
