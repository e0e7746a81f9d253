/*
 * Hosts an image-cropping screen driven entirely by intent extras. onCreate inflates the layout,
 * measures the screen, reads options into the crop and overlay views, builds the aspect-ratio
 * list, starts the image load and wires the rotate and scale wheels to the crop view. Screen size
 * must be measured before the ratio list is built, because it decides whether a screen-shaped
 * entry is offered. A crop writes either a RESULT_OK intent with the output URI and geometry, or
 * result code 96 carrying the Throwable, and then finishes. Load failures and missing URIs take
 * the same error path.
 */
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Display
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.privevel.quotescreator.R as AppR
import com.privevel.quotescreator.app.BaseActivity
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.google.android.material.color.MaterialColors
import com.yalantis.ucrop.model.AspectRatio
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView
import com.yalantis.ucrop.view.TransformImageView
import com.yalantis.ucrop.databinding.UcropActivityBinding
import java.io.File

/**
 * Used when the intent names no compression format, and as the initial value of compressFormat.
 */
private val DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG
/**
 * Alias so the crop container in the binding can be reached as cropView throughout this class.
 */
private val UcropActivityBinding.cropView get() = ucrop

/**
 * Receives ratio picks from AspectRatioAdapter through onAspectRatioSelected and forwards them to
 * the crop view.
 */
class UCropActivity2 : BaseActivity(), AspectRatioAdapter.OnAspectRatioListener {
    private lateinit var binding: UcropActivityBinding
    /**
     * Filled by initScreenSize in pixels and read later by setupAspectRatioWidget; both stay 0
     * until onCreate measures them.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * Plain file paths taken from the intent, separate from the URIs used for loading; only the
     * home action deletes these files, and only when deleteInputFile is true.
     */
    private var outputPath: String? = null
    private var inputPath: String? = null
    private var deleteInputFile: Boolean = false
    /**
     * An AllowedGestures extra replaces allowedGestures only when its length equals this count.
     */
    private val allowedGestureCount = 3

    /**
     * Both values are overwritten from intent extras in readIntentExtras before any crop can run.
     */
    var compressFormat = DEFAULT_COMPRESS_FORMAT
    var compressQuality: Int = 90
    var allowedGestures = intArrayOf(1, 2, 3)

    /**
     * Order matters: readIntentExtras configures the crop view before loadImageFromIntent hands it
     * the image, and the wheels are wired after the view is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = UcropActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        initScreenSize()
        // Freestyle crop hides the whole bottom control area, so none of the ratio, scale or
        // rotate controls can be reached.
        if (intent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false)) {
            binding.ucropBottomNavigation.visibility = View.GONE
            binding.wrapperControls.visibility = View.GONE
        }
        readIntentExtras(intent)
        setupAspectRatioWidget(intent)
        loadImageFromIntent(intent)
        setupRotationWheel()
        setupScaleWheel()
        // Selecting and reselecting a tab both go through the same visibility switch, so
        // reselecting a tab restores its controls.
        binding.ucropBottomNavigation.setOnItemSelectedListener {
            updateControlsForMenuItem(it.itemId)
        }
        binding.ucropBottomNavigation.setOnItemReselectedListener {
            updateControlsForMenuItem(it.itemId)
        }

        // The progress frame stays up until the image listener reports onLoadComplete.
        binding.progressFrame.visibility = View.VISIBLE
        // Each wheel takes its line colours from theme attributes, with a fallback grey when the
        // attribute is unresolved.
        binding.horizontalProgressScale.setProgressLineColor(
            MaterialColors.getColor(binding.horizontalProgressScale, AppR.attr.controlColor, Color.parseColor("#7f7f7f")))
        binding.horizontalProgressRotate.setProgressLineColor(
            MaterialColors.getColor(binding.horizontalProgressRotate, AppR.attr.controlColor, Color.parseColor("#7f7f7f")))
        binding.horizontalProgressScale.setMiddleLineColor(
            MaterialColors.getColor(binding.horizontalProgressScale, AppR.attr.highlightColor, Color.parseColor("#7f7f7f")))
        binding.horizontalProgressRotate.setMiddleLineColor(
            MaterialColors.getColor(binding.horizontalProgressRotate, AppR.attr.highlightColor, Color.parseColor("#7f7f7f")))
    }

    /**
     * Converts the chosen entry to a single width/height float; for example 16 by 9 gives about
     * 1.78. An entry with Y at 0, such as the original entry, gives 0f. wrapCropBounds then refits
     * the image inside the new frame.
     */
    override fun onAspectRatioSelected(position: Int, aspectRatio: AspectRatio) {
        binding.recyclerViewScrollRatio.smoothScrollToPosition(position)
        binding.cropView.cropImageView.targetAspectRatio =
            if (aspectRatio.aspectRatioY > 0) aspectRatio.aspectRatioX / aspectRatio.aspectRatioY else 0f
        binding.cropView.cropImageView.wrapCropBounds()
    }

    /**
     * Every menu icon that has a drawable is tinted with the theme's control colour using SRC_IN,
     * so only the icon's alpha shape is kept.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.ucrop_menu_activity, menu)
        for (i in 0 until menu.size()) {
            val wrapperDrawable: Drawable? = menu.getItem(i).icon
            if (wrapperDrawable != null)
                wrapperDrawable.colorFilter =
                    PorterDuffColorFilter(MaterialColors.getColor(this, AppR.attr.controlColor, Color.LTGRAY), PorterDuff.Mode.SRC_IN)
        }
        return true
    }

    /**
     * Always reports the item as handled, including ids that match no branch.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // With deleteInputFile set, both the output and the input file are removed before
                // leaving; a failure is only logged, and back navigation still runs.
                if (deleteInputFile)
                    try {
                        outputPath?.let { File(it).delete() }
                        inputPath?.let { File(it).delete() }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                onBackPressed()
            }

            R.id.ucrop_menu_crop -> cropAndSaveImage()
            R.id.ucrop_menu_reset -> resetView()
        }
        return true
    }

    /**
     * Back navigation ends the activity without setting a result in this method.
     */
    override fun onBackNavigate() = finish()

    /**
     * The progress frame is shown while the crop view saves with the current format and quality;
     * both callbacks end the activity once the result is set.
     */
    private fun cropAndSaveImage() {
        binding.progressFrame.visibility = View.VISIBLE

        binding.cropView.cropImageView.saveCroppedImage(
            compressFormat,
            compressQuality,
            object : BitmapCropCallback {
                override fun onBitmapCropped(
                    resultUri: Uri, offsetX: Int, offsetY: Int,
                    imageWidth: Int, imageHeight: Int
                ) {
                    // The ratio reported is the crop view's target ratio at save time, so 0f is
                    // reported when the original entry is active.
                    sendResult(
                        resultUri,
                        binding.cropView.cropImageView.targetAspectRatio,
                        offsetX,
                        offsetY,
                        imageWidth,
                        imageHeight
                    )
                    finish()
                }

                override fun onCropFailure(t: Throwable) {
                    sendErrorResult(t)
                    finish()
                }
            })
    }

    /**
     * Prefers the full physical display size, which includes system bars. If that reports a zero
     * side it falls back to the app window size, and on any exception it falls back to resource
     * display metrics.
     */
    private fun initScreenSize() {
        try {
            @Suppress("DEPRECATION")
            val display: Display =
                (application.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val realSize = Point()
            display.getRealSize(realSize)
            screenHeight = realSize.y
            screenWidth = realSize.x

            if (screenWidth == 0 || screenHeight == 0) {
                val size = Point()
                windowManager.defaultDisplay.getSize(size)
                screenWidth = size.x
                screenHeight = size.y
            }
        } catch (e: Exception) {
            val displayMetrics = resources.displayMetrics
            screenWidth = displayMetrics.widthPixels
            screenHeight = displayMetrics.heightPixels
        }
    }

    /**
     * Copies every option extra onto fields or onto the crop and overlay views; missing extras
     * fall back to the defaults given in each call.
     */
    private fun readIntentExtras(intent: Intent) {
        outputPath = intent.getStringExtra("com.yalantis.ucrop.FileOutput")
        inputPath = intent.getStringExtra("com.yalantis.ucrop.FileInput")
        deleteInputFile = intent.getBooleanExtra("com.yalantis.ucrop.FileInputIsDelete", false)

        val compressionFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName")
        // A present name must match a Bitmap.CompressFormat constant exactly, because valueOf
        // throws on any other string; an empty or absent name keeps JPEG.
        val compressFormat = if ((!TextUtils.isEmpty(compressionFormatName))) {
            Bitmap.CompressFormat.valueOf(compressionFormatName!!)
        } else {
            null
        }
        this.compressFormat = compressFormat ?: DEFAULT_COMPRESS_FORMAT

        compressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 90)

        val allowedGestures = intent.getIntArrayExtra("com.yalantis.ucrop.AllowedGestures")
        // An array of any other length, or a missing array, leaves the default of 1, 2, 3.
        if (allowedGestures != null && allowedGestures.size == allowedGestureCount) {
            this@UCropActivity2.allowedGestures = allowedGestures
        }

        // Max bitmap size defaults to 0 when absent; the scale multiplier defaults to 10 and the
        // wrap animation to 500.
        binding.cropView.cropImageView.setMaxBitmapSize(
            intent.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0))
        binding.cropView.cropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier",
            10.0f))
        binding.cropView.cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra(
            "com.yalantis.ucrop.ImageToCropBoundsAnimDuration",
            500))

        // Overlay view options
        binding.cropView.overlayView.setFreestyleCropEnabled(intent.getBooleanExtra(
            "com.yalantis.ucrop.FreeStyleCrop",
            false))
        binding.cropView.overlayView.setDimmedColor(intent.getIntExtra(
            "com.yalantis.ucrop.DimmedLayerColor",
            ContextCompat.getColor(applicationContext, R.color.ucrop_color_dimmed)))
        binding.cropView.overlayView.setCircleDimmedLayer(intent.getBooleanExtra(
            "com.yalantis.ucrop.CircleDimmedLayer",
            false))
        binding.cropView.overlayView.setShowCropFrame(intent.getBooleanExtra(
            "com.yalantis.ucrop.ShowCropFrame",
            true))
        binding.cropView.overlayView.setCropFrameColor(intent.getIntExtra(
            "com.yalantis.ucrop.CropFrameColor",
            ContextCompat.getColor(applicationContext, R.color.ucrop_color_crop_frame)))
        binding.cropView.overlayView.setCropFrameStrokeWidth(intent.getIntExtra(
            "com.yalantis.ucrop.CropFrameStrokeWidth",
            resources.getDimensionPixelSize(R.dimen.ucrop_crop_frame_stroke_width)))

        binding.cropView.overlayView.setShowCropGrid(intent.getBooleanExtra(
            "com.yalantis.ucrop.ShowCropGrid",
            true))
        binding.cropView.overlayView.setCropGridRowCount(intent.getIntExtra(
            "com.yalantis.ucrop.CropGridRowCount",
            2))
        binding.cropView.overlayView.setCropGridColumnCount(intent.getIntExtra(
            "com.yalantis.ucrop.CropGridColumnCount",
            2))
        binding.cropView.overlayView.setCropGridColor(intent.getIntExtra("com.yalantis.ucrop.CropGridColor",
            ContextCompat.getColor(applicationContext, R.color.ucrop_color_crop_grid)))
        binding.cropView.overlayView.setCropGridCornerColor(intent.getIntExtra(
            "com.yalantis.ucrop.CropGridCornerColor",
            ContextCompat.getColor(applicationContext, R.color.ucrop_color_crop_grid)))
        binding.cropView.overlayView.setCropGridStrokeWidth(intent.getIntExtra(
            "com.yalantis.ucrop.CropGridStrokeWidth",
            resources.getDimensionPixelSize(R.dimen.ucrop_crop_grid_stroke_width)))

        // Aspect ratio options
        val aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0f)
        val aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0f)

        // When no option list is sent, the default branch sets 0f here; this matches index 0 of
        // the list that setupAspectRatioWidget builds in its place, which is the original entry.
        val aspectRatioSelectedByDefault = intent.getIntExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0)
        val ratioList = intent.getParcelableArrayListExtra<AspectRatio>("com.yalantis.ucrop.AspectRatioOptions")

        // Explicit X/Y extras win over the option list. Only when either is missing or
        // non-positive is the list entry at the default index used, and only if that index is
        // below the list size; its "original" entry (0 by 0) maps to 0f, as in onAspectRatioSelected.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            binding.cropView.cropImageView.targetAspectRatio = aspectRatioX / aspectRatioY
        } else if (ratioList != null && aspectRatioSelectedByDefault < ratioList.size) {
            binding.cropView.cropImageView.targetAspectRatio = if (ratioList[aspectRatioSelectedByDefault].aspectRatioY > 0)
                ratioList[aspectRatioSelectedByDefault].aspectRatioX / ratioList[aspectRatioSelectedByDefault].aspectRatioY else 0f
        } else {
            binding.cropView.cropImageView.targetAspectRatio = 0f
        }

        // Result bitmap max size options
        val maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0)
        val maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0)

        // Both limits must be positive for either to apply; a single positive side is ignored.
        if (maxSizeX > 0 && maxSizeY > 0) {
            binding.cropView.cropImageView.setMaxResultImageSizeX(maxSizeX)
            binding.cropView.cropImageView.setMaxResultImageSizeY(maxSizeY)
        }
    }

    /**
     * Attaches the image listener before setting the URIs so that load completion or failure is
     * reported.
     */
    private fun loadImageFromIntent(intent: Intent) {

        binding.cropView.cropImageView.setTransformImageListener(mImageListener)

        val inputUri = intent.getParcelableExtra<Uri>("com.yalantis.ucrop.InputUri")
        val outputUri = intent.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")

        binding.progressFrame.visibility = View.VISIBLE

        try {
            // A missing input or output URI is turned into an exception so it follows the same
            // error result and finish path as a load failure.
            if (inputUri == null || outputUri == null) {
                throw NullPointerException(getString(R.string.ucrop_error_missing_uri))
            }

            binding.cropView.cropImageView.setImageUri(inputUri, outputUri)
        } catch (e: Exception) {
            sendErrorResult(e)
            finish()
        }
    }

    /**
     * Sets the successful crop result.
     */
    private fun sendResult(
        resultUri: Uri, ratioFromCrop: Float, offsetX: Int, offsetY: Int,
        imageWidth: Int, imageHeight: Int
    ) {
        setResult(
            Activity.RESULT_OK, Intent()
                .putExtra("com.yalantis.ucrop.OutputPath", outputPath)
                .putExtra("com.yalantis.ucrop.OutputUri", resultUri)
                .putExtra("com.yalantis.ucrop.CropAspectRatio", ratioFromCrop)
                .putExtra("com.yalantis.ucrop.ImageWidth", imageWidth)
                .putExtra("com.yalantis.ucrop.ImageHeight", imageHeight)
                .putExtra("com.yalantis.ucrop.OffsetX", offsetX)
                .putExtra("com.yalantis.ucrop.OffsetY", offsetY)
        )
    }

    /**
     * Sets the error result.
     *
     * @param e - the error to report
     */
    private fun sendErrorResult(e: Throwable) {
        // Reports failure with result code 96 rather than RESULT_CANCELED, with the Throwable
        // stored under the error key.
        setResult(96, Intent().putExtra("com.yalantis.ucrop.Error", e))
    }

    /**
     * Built when the activity object is created, but binding is only read inside the callbacks,
     * which run after onCreate has set it.
     */
    private val mImageListener =
        object : TransformImageView.TransformImageListener {
            override fun onRotate(currentAngle: Float) {}

            override fun onScale(currentScale: Float) {}

            // Hides the spinner and fades the crop container to full opacity over 300 ms.
            override fun onLoadComplete() {
                binding.progressFrame.visibility = View.GONE
                binding.cropView.animate().alpha(1f).setDuration(300).setInterpolator(AccelerateInterpolator())
            }

            // A load failure ends the screen with the error result, as a missing URI does.
            override fun onLoadFailure(e: Exception) {
                sendErrorResult(e)
                finish()
            }
        }

    /**
     * An absent or empty option list is replaced by a built-in list: original, a screen-shaped
     * entry, then fixed ratios. It relies on initScreenSize having run already.
     */
    private fun setupAspectRatioWidget(intent: Intent) {

        var aspectRatioList = intent.getParcelableArrayListExtra<AspectRatio>("com.yalantis.ucrop.AspectRatioOptions")

        if (aspectRatioList == null || aspectRatioList.isEmpty()) {
            aspectRatioList = ArrayList()
            aspectRatioList.add(AspectRatio(getString(R.string.ucrop_label_original), 0f,
                0f))

            // Offered only on screens at least 400 by 800 pixels; for example, 1080 by 2340 adds
            // an entry with a ratio of about 0.46.
            if (screenWidth >= 400 && screenHeight >= 800) {
                aspectRatioList.add(AspectRatio(getString(AppR.string.screen_ratio), screenWidth.toFloat(), screenHeight.toFloat()))
            }
            aspectRatioList.add(AspectRatio("1:1", 1f, 1f))
            aspectRatioList.add(AspectRatio("16:9", 16f, 9f))
            aspectRatioList.add(AspectRatio("3:2", 3f, 2f))
            aspectRatioList.add(AspectRatio("4:3", 4f, 3f))
            aspectRatioList.add(AspectRatio("5:4", 5f, 4f))
            aspectRatioList.add(AspectRatio("4:5", 4f, 5f))
            aspectRatioList.add(AspectRatio("3:4", 3f, 4f))
            aspectRatioList.add(AspectRatio("2:3", 2f, 3f))
            aspectRatioList.add(AspectRatio("9:16", 9f, 16f))
        }

        binding.recyclerViewScrollRatio.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL,
            false)
        // The activity is the adapter's listener, so taps come back through onAspectRatioSelected.
        binding.recyclerViewScrollRatio.adapter = AspectRatioAdapter(aspectRatioList, this)
    }

    /**
     * Wheel motion rotates incrementally by delta divided by 42, so a delta of 84 passes 2 to
     * postRotate. Starting a scroll cancels running animations, and ending one refits the crop
     * bounds.
     */
    private fun setupRotationWheel() {
        binding.horizontalProgressRotate.setScrollingListener(object : HorizontalProgressWheelView.ScrollingListener {
            override fun onScroll(delta: Float, totalDistance: Float) {
                binding.cropView.cropImageView.postRotate(delta / 42)
            }

            override fun onScrollEnd() {
                binding.cropView.cropImageView.wrapCropBounds()
            }

            override fun onScrollStart() {
                binding.cropView.cropImageView.cancelAllAnimations()
            }
        })
        // The reset button undoes all rotation, while the other button adds a fixed 90 through
        // rotateImage's default.
        binding.wrapperResetRotate.setOnClickListener { rotateToOriginal() }
        binding.wrapperRotateByAngle.setOnClickListener { rotateImage() }
    }

    private fun setupScaleWheel() {
        binding.horizontalProgressScale.setScrollingListener(object : HorizontalProgressWheelView.ScrollingListener {
            // The step size is the scale range divided by 15000. For example, with a max of 10 and
            // a min of 1, a delta of 100 moves the target scale by 0.06. Positive deltas zoom in
            // and others zoom out.
            override fun onScroll(delta: Float, totalDistance: Float) {
                if (delta > 0) {
                    binding.cropView.cropImageView.zoomInImage(
                        binding.cropView.cropImageView.currentScale + delta * ((binding.cropView.cropImageView.maxScale - binding.cropView.cropImageView.minScale) / 15000))
                } else {
                    binding.cropView.cropImageView.zoomOutImage(
                        binding.cropView.cropImageView.currentScale + delta * ((binding.cropView.cropImageView.maxScale - binding.cropView.cropImageView.minScale) / 15000))
                }
            }

            override fun onScrollEnd() {
                binding.cropView.cropImageView.wrapCropBounds()
            }

            override fun onScrollStart() {
                binding.cropView.cropImageView.cancelAllAnimations()
            }
        })
    }

    /**
     * Returns to the minimum scale and zero rotation, sets the target ratio to 0f and selects the
     * first list entry. The cast holds because setupAspectRatioWidget always installs an
     * AspectRatioAdapter.
     */
    private fun resetView() {
        binding.cropView.cropImageView.zoomOutImage(binding.cropView.cropImageView.minScale)
        // Rotating by the negative of the current angle brings the total back to zero.
        binding.cropView.cropImageView.postRotate(-binding.cropView.cropImageView.currentAngle)
        binding.cropView.cropImageView.targetAspectRatio = 0f
        binding.cropView.cropImageView.wrapCropBounds()
        binding.recyclerViewScrollRatio.scrollToPosition(0)
        (binding.recyclerViewScrollRatio.adapter as AspectRatioAdapter).setSelected(0)
    }

    /**
     * Same zeroing as in resetView, but scale and ratio are left untouched.
     */
    private fun rotateToOriginal() {
        binding.cropView.cropImageView.postRotate(-binding.cropView.cropImageView.currentAngle)
        binding.cropView.cropImageView.wrapCropBounds()
    }

    private fun rotateImage(angle: Float = 90.0f) {
        binding.cropView.cropImageView.postRotate(angle)
        binding.cropView.cropImageView.wrapCropBounds()
    }

    /**
     * Shows only the controls of the chosen tab: the ratio list, the scale wheel, or the rotate
     * wheel with its two buttons. An unknown id changes nothing, and true is always returned so
     * the selection is accepted.
     */
    private fun updateControlsForMenuItem(itemId: Int): Boolean {
        if (itemId == R.id.ucrop_menu_aspect_ratio) {
            binding.recyclerViewScrollRatio.visibility = View.VISIBLE
            binding.horizontalProgressScale.visibility = View.GONE
            binding.horizontalProgressRotate.visibility = View.GONE
            binding.wrapperResetRotate.visibility = View.GONE
            binding.wrapperRotateByAngle.visibility = View.GONE
        } else if (itemId == R.id.ucrop_menu_scale) {
            binding.recyclerViewScrollRatio.visibility = View.GONE
            binding.horizontalProgressScale.visibility = View.VISIBLE
            binding.horizontalProgressRotate.visibility = View.GONE
            binding.wrapperResetRotate.visibility = View.GONE
            binding.wrapperRotateByAngle.visibility = View.GONE
        } else if (itemId == R.id.ucrop_menu_rotate) {
            binding.recyclerViewScrollRatio.visibility = View.GONE
            binding.horizontalProgressScale.visibility = View.GONE
            binding.horizontalProgressRotate.visibility = View.VISIBLE
            binding.wrapperResetRotate.visibility = View.VISIBLE
            binding.wrapperRotateByAngle.visibility = View.VISIBLE
        }
        return true
    }
}
