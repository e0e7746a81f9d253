/*
 * Shows a template image or a solid or gradient color fill and lets the user adjust it with
 * effects, a radial darkening overlay and a draggable text label. Effect values are kept in
 * mutable fields; applyFilter and setTypeChanges write them, and applyColorFilter turns them all
 * into one ColorFilter on the view. Blur is handled apart from that filter, by reloading the
 * template image through ImageLoader. Template paths are rebuilt from the stored GalleryData in
 * several members with the same rules: custom 1, 2 and 3 select storage folders, and 0 selects a
 * bundled asset with ".jpg" appended. setTemplate or setImageBitmap must run before the members
 * that dereference the template with !!.
 */
package com.privevel.quotescreator.filter

import utils.ColorParser
import utils.EffectsRepository
import utils.ImageLoader
import utils.StoragePaths
import types.ItemType
import types.ItemType.BITMAP
import types.ItemType.COLOR_PICKER
import types.ItemType.GRADIENT_PICKER
import types.ItemType.MORE_TEMPLATE
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.privevel.quotescreator.filter.adapter.Effects
import com.privevel.quotescreator.filter.adapter.Filter
import com.privevel.quotescreator.template.model.GalleryData
import java.io.File

@SuppressLint("AppCompatCustomView")
class ImageViewFilter(context: Context, attrs: AttributeSet) :
    ImageView(context, attrs) {

    /**
     * Stored by applyFilter, but only its filter string is read there.
     */
    private var currentFilter: Filter? = null

    fun initPaint() {
        // Created from init, so it is non-null unless replaced; alpha 0 keeps the overlay
        // invisible until effect 9 raises it.
        overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        overlayPaint!!.color = Color.BLACK
        overlayPaint!!.strokeWidth = 1f
        overlayPaint!!.style = Paint.Style.FILL_AND_STROKE
        overlayPaint!!.alpha = 0
    }

    fun applyColorFilter() {
            // Every setting is rebuilt from the current fields, so one changed field still
            // replaces the whole filter.
            val filter = ColorFilterGenerator.Builder()
                .setHue(hue)
                .setSaturation(saturation)
                .setContrast(contrast)
                .setBrightness(brightness)
                .setSharpness(sharpness)
                .setExposure(exposure)
                .setVignette(vignette)
                .setTint(tintColor, tintAlpha)
            colorFilter = filter.build()
    }

    fun applyFilter(filter: Filter?, colorMatrix: ColorFilter?) {
        currentFilter = filter
        // Null filter, null values and an empty string all reset every colour setting to 0.
        val values: String? = filter?.filter
        if (filter != null && values != null) {
            if (values != "") {
                // Comma separated values, indexed by effect
                val split = values.split(",")
                // Indexes 0 to 4 and 6 to 9 are read, and index 5 is skipped. A string with fewer
                // than ten entries throws IndexOutOfBoundsException.
                hue = split[0].parseHue()
                saturation = split[1].parseSaturation()
                contrast = split[2].parseContrast()
                brightness = split[3].parseBrightness()
                sharpness = split[8].parseSharpness()
                exposure = split[4].parseExposure()
                vignette = split[9].parseVignette()
                tintColor = split[7].parseTintColor()
                tintAlpha = split[6].parseTintAlpha()
            } else {
                hue = 0f
                saturation = 0f
                contrast = 0f
                brightness = 0f
                sharpness = 0f
                exposure = 0f
                vignette = 0f
                tintColor = 0
                tintAlpha = 0f
            }
        } else {
            hue = 0f
            saturation = 0f
            contrast = 0f
            brightness = 0f
            sharpness = 0f
            exposure = 0f
            vignette = 0f
            tintColor = 0
            tintAlpha = 0f
        }
        // Runs on every path, so a previous tint gradient offset never carries over to a new
        // filter.
        gradientOffset = 0f
        applyColorFilter()
    }

    fun applyBlur() {
        // Every early exit reports not busy. The success path leaves the busy state to the loader.
        if (itemType != BITMAP) {
            if ( listener!=null) listener!!.onBusyChanged(false)
            return
        }
        val tpl: GalleryData? = template
        if (tpl == null) {
            if ( listener!=null) listener!!.onBusyChanged(false)
            return
        }
        var path: String? = null
        // Color-picker and more-template items have no image to blur, so they return early.
        if (tpl.templateType != COLOR_PICKER && tpl.templateType !== MORE_TEMPLATE) {
            if (tpl.custom != 0) {
                val fileName = tpl.image
                // Unknown custom codes give null and end the call at the null check.
                path = when (tpl.custom) {
                    1 -> "file://${StoragePaths.getTemplatePath(context)}/$fileName"
                    2 -> "file://${StoragePaths.getCustomTemplatePath(context)}/$fileName"
                    3 -> "file://${StoragePaths.getTemplateDir(context)}/$fileName"
                    else -> null
                }
            } else {
                path = "file:///android_asset/template/${tpl.image}.jpg"
            }
        } else {
            if ( listener!=null) listener!!.onBusyChanged(false)
            return
        }
        if (path == null) {
            if ( listener!=null) listener!!.onBusyChanged(false)
            return
        }
        // Clamps the radius into 1..25. For example, 30 becomes 25, 0 or -2 becomes 1 and 10 is
        // kept. The clamped value is also stored back in the field.
        if (blurRadius > 25f) blurRadius = 25f
        if (blurRadius <= 0f) blurRadius = 1f
        ImageLoader.loadBlurred(this, path, blurRadius)
    }

    val effect: Effects
        get() {
            // The loop does not stop at the first hit, so with duplicate ids the last match wins.
            val effects: ArrayList<Effects> = ArrayList(EffectsRepository.getEffects())
            var match: Effects? = null
            for (item in effects) {
                if (this.effectId == item.id) match = item
            }
            // With no match, a copy of the first effect is returned. An empty repository list
            // throws here.
            val result = match ?: effects[0].copy()
            effects.clear()
            return result
        }

    /**
     * The id is saved even for codes 0 to 9 that nothing handles. Code 0 only stores the blur
     * radius, and applyBlur must run to show it.
     */
    fun setTypeChanges(value: Float, effectId: Int, color: Int, offset: Float) {
        this.effectId = effectId
        when (effectId) {
            0 -> this.blurRadius = value
            1 -> this.hue = value
            2 -> this.saturation = value
            3 -> this.contrast = value
            4 -> this.brightness = value
            5 -> this.sharpness = value
            6 -> this.exposure = value
            7 -> this.vignette = value
            8 -> {
                this.gradientOffset = offset
                this.tintColor = color
                this.tintAlpha = value
            }
            9 -> {
                this.overlayAlpha = value
                // Paint alpha is an int, so a value like 128.7 becomes 128. Invalidating redraws
                // the overlay rectangle.
                this.overlayPaint?.alpha = value.toInt()
                invalidate()
            }
        }
        this.applyColorFilter()
    }

    /**
     * Zeroes every effect field and hides the overlay. With reload false, a bitmap item is also
     * reloaded from its template path, which replaces any blurred image.
     */
    fun resetChanges(reload: Boolean) {
        this.blurRadius = 0f
        this.overlayAlpha = 0f
        this.overlayPaint?.alpha = 0
        this.vignette = 0f
        this.saturation = 0f
        this.contrast = 0f
        this.hue = 0f
        this.brightness = 0f
        this.exposure = 0f
        this.sharpness = 0f
        this.tintColor = 0
        this.tintAlpha = 0f
        this.gradientOffset = 0f
        this.applyColorFilter()
        if (this.itemType == BITMAP && !reload) {
            val tpl: GalleryData? = this.template
            if (tpl != null) {
                var path = ""
                // Path stays empty for color or more templates and for unknown custom codes, so
                // nothing is loaded.
                if (tpl.templateType != COLOR_PICKER && tpl.templateType !== MORE_TEMPLATE) {
                    if (tpl.custom != 0) {
                        val fileName = tpl.image
                        when (tpl.custom) {
                            1 -> path = "file://${StoragePaths.getTemplatePath(context)}/$fileName"
                            2 -> path = "file://${StoragePaths.getCustomTemplatePath(context)}/$fileName"
                            3 -> path = "file://${StoragePaths.getTemplateDir(context)}/$fileName"
                        }
                    } else {
                        path = "file:///android_asset/template/${tpl.image}.jpg"
                    }
                }
                if (path != "") ImageLoader.load(this, path)
            }
        }
        invalidate()
    }

    /**
     * Throws if no template is set. It reports the image's own size only when it is larger than
     * the view in either dimension; otherwise it returns the view size.
     */
    val imageSize: IntArray
        get() {
            val fileName = template!!.image
            var path: String? = null

            if (template!!.custom != 0) {
                when (template!!.custom) {
                    1 -> path = "file://${StoragePaths.getTemplatePath(context)}/$fileName"
                    2 -> path = "file://${StoragePaths.getCustomTemplatePath(context)}/$fileName"
                    3 -> path = "file://${StoragePaths.getTemplateDir(context)}/$fileName"
                }
            } else {
                path = "file:///android_asset/template/${template!!.image}.jpg"
            }

            val result = intArrayOf(width, height)
            // Reached only for unknown custom codes; it falls back to the view size.
            if (path == null) return result

            // Only the bounds are decoded
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }

            // Asset URIs must become relative "template/..." names for AssetManager. Storage paths
            // are opened as plain files after the scheme is stripped.
            if (path.startsWith("file:///android_asset/template/")) {
                val p = path.replace("file:///android_asset/template/", "template/")
                context.assets.open(p).use { input ->
                    BitmapFactory.decodeStream(input, null, opts)
                }
                val w = opts.outWidth
                val h = opts.outHeight
                // For example, a 1080x1080 view and a 2000x1500 image give [2000, 1500]. An
                // 800x600 image gives [1080, 1080]. A failed decode leaves -1 sizes and also falls
                // back.
                if (w > width || h > height) return intArrayOf(w, h)
            } else {
                val file = File(path.replace("file://", ""))
                BitmapFactory.decodeFile(file.absolutePath, opts)
                val w = opts.outWidth
                val h = opts.outHeight
                if (w > width || h > height) return intArrayOf(w, h)
            }
            return result
        }

    fun setColor(color: String?) {
        // Set first, because the null bitmap below returns early from setImageBitmap without
        // changing the type.
        this.itemType = COLOR_PICKER
        if ( listener!=null) listener!!.onBusyChanged(true)
        this.setImageBitmap(null)
        this.setImageDrawable(ColorParser.colorDrawable(color))
        // reload true skips reloading a template image, which would overwrite the color drawable.
        this.resetChanges(true)
        if ( listener!=null) listener!!.onBusyChanged(false)
    }

    fun setGradient(color: String?) {
        this.itemType = GRADIENT_PICKER
        if ( listener!=null) listener!!.onBusyChanged(true)
        this.setImageBitmap(null)
        // The view's current size is passed to the gradient, so it should already be laid out.
        this.setImageDrawable(if (color != null) ColorParser.gradientDrawable(color, this.width, this.height, 0) else null)
        this.resetChanges(true)
        if ( listener!=null) listener!!.onBusyChanged(false)
    }

    override fun setImageBitmap(bitmap: Bitmap?) {
        super.setImageBitmap(bitmap)
        // Null or recycled bitmaps keep the current item type and shader.
        if (bitmap == null || bitmap.isRecycled) return
        // Any real bitmap, including one set by ImageLoader, marks the view as an image so blur
        // and reload apply.
        itemType = BITMAP
        // Radial shade from a clear center to black edges
        overlayPaint ?.setShader(
            RadialGradient(
                width / 2f, height / 2f,
                (if (bitmap.height > bitmap.width) height.toFloat() else width.toFloat()) * 0.65f,
                Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP
            )
        )
        invalidate()
        // Listeners only hear about positive sizes.
        if (bitmap.width > 0 && bitmap.height > 0) listener?.onImageSizeChanged(bitmap.width, bitmap.height)
    }

    fun setTextView(textView: AppCompatTextView?) {
        this.textView = textView
    }

    fun setListener(listener: SizeListener?) {
        this.listener = listener
    }

    /**
     * Color-picker and more-template data are only stored, leaving the current drawable in place.
     */
    fun setTemplate(data: GalleryData) {
        this.templateData = data
        if (data.templateType != COLOR_PICKER && data.templateType != MORE_TEMPLATE) {
            this.itemType = BITMAP
            // Effects are cleared before the new image loads, so the old settings never apply to
            // it. The type is set first so later calls see a bitmap.
            this.resetChanges(true)
            var path = ""
            if (data.custom != 0) {
                val fileName = data.image
                when (data.custom) {
                    1 -> path = "file://${StoragePaths.getTemplatePath(context)}/$fileName"
                    2 -> path = "file://${StoragePaths.getCustomTemplatePath(context)}/$fileName"
                    3 -> path = "file://${StoragePaths.getTemplateDir(context)}/$fileName"
                }
            } else {
                path = "file:///android_asset/template/${data.image}.jpg"
            }
            if (path != "") ImageLoader.load(this, path)
        }
    }

    // Drags the attached text view around the image
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves touches unconsumed when there is no label or it is empty.
        if (this.textView==null) return false
        if (this.textView!!.text==null) return false
        if (this.textView!!.text.toString() == "") return false
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()
        // The cast requires the label to sit in a FrameLayout.
        val lParams = this.textView!!.layoutParams as FrameLayout.LayoutParams
        // The mask keeps only the action code, so pointer-index bits are ignored; every action
        // other than down and move ends the drag highlight.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Stores the finger position relative to the label's margins. For example,
                // touching at raw (500,300) with margins (100,50) stores (400,250).
                this.dragOffsetX = (rawX - lParams.leftMargin).toFloat()
                this.dragOffsetY = (rawY - lParams.topMargin).toFloat()
            }
            MotionEvent.ACTION_MOVE -> {
                // Continuing that example, moving to (520,330) sets the margins to (120,80), so
                // the label keeps its grab point.
                val newX = (rawX - this.dragOffsetX).toInt()
                val newY = (rawY - this.dragOffsetY).toInt()
                lParams.leftMargin = newX
                lParams.topMargin = newY
                this.textView!!.layoutParams = lParams
                this.textView!!.setBackgroundColor(Color.parseColor("#AAFFFFFF"))
            }
            else -> {
                this.textView!!.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        return true
    }

    /**
     * Receives the bitmap size and busy on or off from the color, gradient and blur paths.
     */
    interface SizeListener {
        fun onImageSizeChanged(w: Int, h: Int)
        fun onBusyChanged(busy: Boolean)
    }

    private var listener: SizeListener? = null
    private var templateData: GalleryData? = null
    val template: GalleryData?
        get() = templateData
    /**
     * Selects which field setTypeChanges writes: 0 blur, 1 hue through 7 vignette, 8 tint and 9
     * overlay.
     */
    var effectId: Int = 0

    var hue: Float = 0f
    var saturation: Float = 0f
    var contrast: Float = 0f
    var brightness: Float = 0f

    var tintColor: Int = 0
    var tintAlpha: Float = 0f
    /**
     * Set only by effect 8 and reset with the rest; applyColorFilter does not read it.
     */
    var gradientOffset: Float = 0f

    var exposure: Float = 0f
    var blurRadius: Float = 0f
    var vignette: Float = 0f
    var sharpness: Float = 0f

    var overlayAlpha: Float = 0f
    var overlayPaint: Paint? = null

    /**
     * Starts as COLOR_PICKER until a template or bitmap is set.
     */
    var itemType: ItemType = COLOR_PICKER
    private var dragOffsetX: Float = 0f
    private var dragOffsetY: Float = 0f
    private var textView: AppCompatTextView? = null
    val isGradient: Boolean
        get() = this.itemType == GRADIENT_PICKER

    val isPngTemplate: Boolean
        get() {
            // Non-bitmap items and unknown custom codes count as PNG.
            if (this.itemType != BITMAP) return true

            var item: String? = null
            if (this.template!!.custom != 0) {
                val img = this.template!!.image
                when (this.template!!.custom) {
                    1 -> item = "file://${StoragePaths.getTemplatePath(context)}/$img"
                    2 -> item = "file://${StoragePaths.getCustomTemplatePath(context)}/$img"
                    3 -> item = "file://${StoragePaths.getTemplateDir(context)}/$img"
                }
            } else {
                item = "file:///android_asset/template/${this.template!!.image}.jpg"
            }

            if (item == null) return true
            val file = File(item)
            return file.extension == "png"
        }

    val imagePath: String
        get() {
            // Color and more-template items, and unknown custom codes below, fall back to a
            // bundled demo asset.
            if (this.template!!.templateType == COLOR_PICKER || this.template!!.templateType == MORE_TEMPLATE) return "file:///android_asset/template/colorful_demo.webp"
            if (this.template!!.custom != 0) {
                val img = this.template!!.image
                when (this.template!!.custom) {
                    1 -> return "file://${StoragePaths.getTemplatePath(context)}/$img"
                    2 -> return "file://${StoragePaths.getCustomTemplatePath(context)}/$img"
                    3 -> return "file://${StoragePaths.getTemplateDir(context)}/$img"
                    else -> return "file:///android_asset/template/colorful_demo.webp"
                }
            }
            return "file:///android_asset/template/${this.template!!.image}.jpg"
        }

    init {
        initPaint()
    }

    override fun onDraw(canvas: Canvas) {
        // Draws the overlay over the image across the full view bounds. Exceptions are printed and
        // not rethrown, so a failed draw does not propagate.
        try {
            super.onDraw(canvas)
            if ( overlayPaint!=null) canvas.drawRect(
                0f, 0f,
                this.width.toFloat(), this.height.toFloat(), overlayPaint!!
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
