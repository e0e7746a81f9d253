/*
 * A full-screen overlay that shows a loading card with a progress indicator, an optional message,
 * a divider and a cancel button, over an optional tinted backdrop. The constructor reads XML
 * attributes once to set colors, which parts are visible and the card's elevation. At runtime,
 * showMessage reconfigures the same views and calls show, while dismiss calls hide and notifies
 * the listener. show and hide animate the card's alpha and scale and, when the black-alpha flag is
 * set, fade the overlay color with a ValueAnimator. showMessage writes the isBlackAlpha and
 * isProgressOnly flags, and show, hide and dismiss read them later.
 */
package com.privevel.android.progress.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import com.privevel.android.progress.dialog.databinding.LoadingLayoutBinding
import com.google.android.material.shape.MaterialShapeDrawable

class LoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Public, but only applyColors pushes this value into views, and it runs only during init, so
     * assigning it later does not recolor the cancel button.
     */
    var primaryColor: Int = Color.BLACK
    var textColor: Int = Color.BLACK
    private val binding = LoadingLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Default backdrop tint, which the blackAlphaColor attribute can override; it is also the end
     * color of the fade-in and the start color of the fade-out.
     */
    private var blackAlphaColor: Int = Color.parseColor("#66000000")
    private var isElevated = false
    private var isProgressOnly = false
    private var isBlackAlpha = false
    private var progressListener: OnProgressListener? = null
    private var backgroundColor = Color.WHITE
    /**
     * Each show or hide with the black-alpha flag set assigns a new fade animator here.
     */
    private var animator: ValueAnimator? = null

    init {
        // A clickable view consumes touches, so taps on the backdrop do not reach views beneath
        // it.
        isClickable = true
        isFocusable = true
        val styledAttributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.LoadingLayout,
            0,
            0
        )
        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            isElevated = styledAttributes.getBoolean(
                R.styleable.LoadingLayout_isElevated,
                isElevated
            )
            isProgressOnly = styledAttributes.getBoolean(
                R.styleable.LoadingLayout_isLoadingOnly,
                isProgressOnly
            )
            isBlackAlpha = styledAttributes.getBoolean(
                R.styleable.LoadingLayout_isBlackAlpha,
                isBlackAlpha
            )
            binding.progressIndicator.isIndeterminate = styledAttributes.getBoolean(
                R.styleable.LoadingLayout_isIndeterminate,
                false
            )
            blackAlphaColor = styledAttributes.getColor(
                R.styleable.LoadingLayout_blackAlphaColor,
                blackAlphaColor
            )
            // The overlay is tinted here only when the flag is set; otherwise it keeps the
            // background from its layout.
            if (isBlackAlpha)
                binding.overlay.setBackgroundColor(blackAlphaColor)

            binding.divider.visibility = if (isProgressOnly) View.GONE else View.VISIBLE
            binding.cancelButton.visibility = if (isProgressOnly) View.GONE else View.VISIBLE

            binding.messageText.visibility = if (styledAttributes.getBoolean(R.styleable.LoadingLayout_isTextVisible, true)) View.VISIBLE else View.GONE
            
            // Apply attributes from XML
            backgroundColor = styledAttributes.getColor(R.styleable.LoadingLayout_backgroundTint1, backgroundColor)
            textColor = styledAttributes.getColor(R.styleable.LoadingLayout_textColor1, textColor)
            primaryColor = styledAttributes.getColor(R.styleable.LoadingLayout_primaryColor1, primaryColor)
            
            // This must run before applyElevation below, because the elevated background reads the
            // backgroundColor field for its fill.
            applyColors(backgroundColor, primaryColor, textColor)
        } finally {
            styledAttributes.recycle()
        }
        // With text visible, the content takes 65% of the screen width (a 1080 px screen gives 702
        // px); otherwise it wraps the indicator. The cast requires contentLayout's parent to be a
        // LinearLayout.
        if (binding.messageText.visibility == View.VISIBLE) {
            val layoutParams = binding.contentLayout.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = (resources.displayMetrics.widthPixels * 0.65f).toInt()
            binding.contentLayout.layoutParams = layoutParams
        } else {
            val layoutParams = binding.contentLayout.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            binding.contentLayout.layoutParams = layoutParams
        }
        binding.container.applyElevation(context, isElevated)
        // Both values use the 24dp dimension so the whole overlay draws above its siblings.
        translationZ = resources.getDimensionPixelSize(R.dimen._24dp).toFloat()
        elevation = resources.getDimensionPixelSize(R.dimen._24dp).toFloat()
    }

    private fun applyColors(backgroundColor: Int, primaryColor: Int, textColor: Int) {
        this.backgroundColor = backgroundColor
        this.primaryColor = primaryColor
        this.textColor = textColor

        binding.messageText.setTextColor(textColor)
        // The track is the text color at alpha 51 of 255, about 20%; for example, 0xFF000000
        // becomes 0x33000000.
        binding.progressIndicator.trackColor = ColorUtils.setAlphaComponent(textColor, 51)
        binding.progressIndicator.setIndicatorColor(textColor)
        binding.cancelButton.setTextColor(primaryColor)
        
        binding.container.backgroundTintList = ColorStateList.valueOf(backgroundColor)
    }

    /**
     * Declared as a View extension so it acts on the container. resources, elevation and
     * background resolve to that view, and backgroundColor resolves to this layout's field.
     */
    private fun View.applyElevation(context: Context, isElevated: Boolean) {
        if (isElevated) {
            val radius = resources.getDimensionPixelSize(R.dimen._24dp).toFloat()
            elevation = resources.getDimensionPixelSize(R.dimen._2dp).toFloat()
            clipToOutline = true

            val drawable = MaterialShapeDrawable.createWithElevationOverlay(context).apply {
                setCornerSize(radius)
                setFillColor(ColorStateList.valueOf(this@LoadingLayout.backgroundColor))
            }
            background = drawable

            // SRC_IN repaints every pixel the rounded drawable draws in backgroundColor, keeping
            // the shape and corners.
            background.colorFilter = PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN)
        } else {
            elevation = 0f
            clipToOutline = false
            background = null
        }
    }

    fun getBackgroundColor1() = backgroundColor

    /**
     * Only stores the value; views see it the next time applyElevation runs with isElevated true.
     */
    fun setBackgroundColor1(backgroundColor: Int) {
        this.backgroundColor = backgroundColor
    }

    fun setProgressListener(onProgressListener: OnProgressListener?) {
        progressListener = onProgressListener
    }

    @JvmOverloads
    fun showMessage(
        message: String? = null,
        isProgressOnly: Boolean = true,
        isBlackAlpha: Boolean = false,
        isElevated: Boolean = true,
        isAnimation: Boolean = true,
        isTextVisible: Boolean = true,
        isCancellable: Boolean = true
    ) {

        // The flags are stored before show runs, so show and later hide or dismiss use this call's
        // values. isElevated is applied directly and not stored.
        this.isBlackAlpha = isBlackAlpha
        this.isProgressOnly = isProgressOnly
        binding.container.applyElevation(context, isElevated)

        // Both listeners are set again on each call so they capture this call's isAnimation. The
        // cancel button dismisses regardless of isCancellable.
        binding.cancelButton.setOnClickListener { dismiss(isAnimation) }
        // Tapping outside only dismisses in progress-only mode, where no cancel button is shown
        this.setOnClickListener {
            if (isCancellable && isProgressOnly) {
                dismiss(isAnimation)
            }
        }
        if (isTextVisible) {
            val layoutParams = binding.contentLayout.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = (resources.displayMetrics.widthPixels * 0.65f).toInt()
            binding.contentLayout.layoutParams = layoutParams
            binding.messageText.visibility = VISIBLE
            binding.messageText.text = message
        } else {
            val layoutParams = binding.contentLayout.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            binding.contentLayout.layoutParams = layoutParams
            binding.messageText.text = ""
            binding.messageText.visibility = GONE
        }

        if (isProgressOnly) {
            binding.divider.visibility = GONE
            binding.cancelButton.visibility = GONE
        } else {
            binding.divider.visibility = VISIBLE
            binding.cancelButton.visibility = VISIBLE
        }
        // Turned on for every show; hide turns it off.
        binding.progressIndicator.isIndeterminate = true
        show(isAnimation)
        // Fires immediately, before the show animation finishes.
        progressListener?.onShow()

    }

    fun dismiss(isAnimation: Boolean = true) {
        hide(isAnimation)
        // Reports true when the cancel button was shown, meaning the last showMessage used
        // isProgressOnly false.
        progressListener?.onDismiss(!isProgressOnly)
    }

    fun hide(isAnimation: Boolean) {
        binding.progressIndicator.isIndeterminate = false
        if (isAnimation) {
            // The card fades and shrinks to 80% over 300 ms, then the whole layout goes GONE. The
            // 375 ms backdrop fade is therefore still running when the layout is hidden.
            binding.container.animate()
                .alpha(0f)
                .scaleX(0.8f)
                .scaleY(0.8f)
                .setDuration(300)
                .withEndAction {
                    visibility = GONE
                }
                .start()
            if (isBlackAlpha) {
                animator = ValueAnimator.ofArgb(blackAlphaColor, Color.TRANSPARENT)
                animator?.addUpdateListener { animation: ValueAnimator? ->
                    binding.overlay.setBackgroundColor(
                        animation!!.animatedValue as Int
                    )
                }
                animator?.duration = 375
                animator?.start()
            }
        } else {
            // The backdrop color is left as it is; the next show with the flag set restarts from
            // transparent anyway.
            visibility = GONE
        }
    }

    fun show(isAnimation: Boolean) {

        if (isAnimation) {
            // Start values are reset so the card always grows from 80% and fully transparent, even
            // if it is already visible.
            binding.container.alpha = 0f
            binding.container.scaleX = 0.8f
            binding.container.scaleY = 0.8f
            visibility = VISIBLE
            // setListener(null) clears any listener left on the container's shared property
            // animator.
            binding.container.animate()
                .alpha(1f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(300)
                .setListener(null)
                .start()
        } else {
            binding.container.alpha = 1f
            binding.container.scaleX = 1.0f
            binding.container.scaleY = 1.0f
            visibility = VISIBLE
        }
        // This runs in both modes. The backdrop fades in after a 150 ms delay and ends 450 ms
        // after the call.
        if (isBlackAlpha) {
            animator = ValueAnimator.ofArgb(Color.TRANSPARENT, blackAlphaColor)
            animator?.addUpdateListener { animation: ValueAnimator? ->
                binding.overlay.setBackgroundColor(
                    animation!!.animatedValue as Int
                )
            }
            animator?.duration = 300
            animator?.startDelay = 150
            animator?.start()

        }
    }

    companion object
}
