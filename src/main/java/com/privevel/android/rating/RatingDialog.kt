/*
 * Builds a Material rating dialog that sends a high rating to the app store and turns into a text
 * feedback form for a low one. Builder collects the settings, and its buildAndShow creates a
 * RatingDialog whose init inflates the layout, wires every listener and creates one AlertDialog
 * for showDialog to show. Whether it appears is decided by checkIfSessionMatches, which counts
 * calls in a SharedPreferences file named after the package name. showNever writes the current app
 * version and a never-show flag to that file, and clearRatingOnVersionChanged removes both once
 * the version differs.
 */
package com.privevel.android.rating

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.privevel.android.rating.databinding.DialogRatingBinding

class RatingDialog private constructor(
    activity: AppCompatActivity,
    builder: Builder,
    theme: Int,
) : MaterialAlertDialogBuilder(activity, theme) {

    /**
     * Nullable, but init always assigns it before any listener or preferences access can read it.
     */
    private var myPackageName: String? = null
    private val session: Int
    private val title: String
    private val validMessage: String
    private val binding: DialogRatingBinding
    private var alertDialog: AlertDialog? = null

    init {

        this.session = builder.session
        this.title = builder.title
        this.validMessage = builder.msgEnterValidMessage
        binding = DialogRatingBinding.inflate(activity.layoutInflater)

        // An empty builder value falls back to the activity's own package, so the preferences file
        // and store link always have a name.
        if (builder.myPackageName.isEmpty()) {
            myPackageName = activity.packageName
        } else {
            myPackageName = builder.myPackageName
        }

        // Needs myPackageName, which names the preferences file
        if (builder.isClearRating) {
            clearRatingOnVersionChanged(getContext())
        }

        // The dialog is created once here and reused; the click listeners below reach it through
        // this field to dismiss it.
        alertDialog = setView(binding.root).create()

        binding.textViewTitle.text = title
        binding.dialogRatingDescription.text = activity.getString(R.string.rating_dialog_message)
        binding.buttonNegative.text = activity.getString(R.string.rating_dialog_no)
        binding.buttonNegative.setOnClickListener { alertDialog?.dismiss() }

        binding.buttonPositive.setOnClickListener {
            // Delegates to RatingEx.validateEditText against the input layout; a failed check
            // shows validMessage as the layout error.
            if (isValidate(
                    binding.textInputEditLayoutOutlineBox.editableText,
                    validMessage
                )
            ) {
                if (binding.textInputEditLayoutOutlineBox.text != null) {
                    // Trimming drops every character up to and including a space, so input made
                    // only of blanks or control characters counts as empty.
                    val message = binding.textInputEditLayoutOutlineBox.text.toString().trim { it <= ' ' }
                    if (!TextUtils.isEmpty(message)) {
                        // Only here does the listener receive input: the bar's current rating and
                        // the trimmed text. With no listener set, the dialog still closes.
                        builder.ratingDialogFormListener?.onFormSubmitted(
                            binding.dialogRatingRatingBar.rating,
                            message
                        )
                        alertDialog?.dismiss()
                    } else {
                        // Blank text after trimming shakes the field and keeps the dialog open
                        // instead of submitting.
                        binding.textInputEditLayoutOutlineBox.startAnimation(
                            AnimationUtils.loadAnimation(
                                activity,
                                R.anim.shake
                            )
                        )
                    }
                } else {
                    binding.textInputLayoutOutlineBox.error = validMessage
                }
            } else {
                binding.textInputLayoutOutlineBox.error = validMessage
            }
        }

        // The first rating change decides the path: above 3 (for example 4) goes to the store, and
        // 3 or below (for example 2) swaps in the feedback form.
        binding.dialogRatingRatingBar.setOnRatingBarChangeListener { ratingBar, _, _ ->
            if (ratingBar.rating > 3) {
                // Recording never-show before leaving for the store stops later showDialog calls,
                // except when session is 1.
                showNever()
                RatingEx.openInPlayStore(
                    activity,
                    myPackageName ?: activity.packageName,
                    builder.isSamsungDevice,
                    builder.myPlayStoreUrl,
                    builder.myPlayStoreWebUrl
                )
                alertDialog?.dismiss()
            } else {
                binding.buttonNegative.text = activity.getString(R.string.rating_dialog_cancel)
                binding.buttonPositive.text = activity.getString(R.string.rating_dialog_submit)
                binding.textViewTitle.text =
                    activity.getString(R.string.rating_dialog_feedback_title)
                binding.buttonPositive.visibility = View.VISIBLE
                binding.textInputLayoutOutlineBox.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the hidden views' space in the layout.
                binding.dialogRatingRatingBar.visibility = View.INVISIBLE
                binding.dialogRatingDescription.visibility = View.INVISIBLE
                val layoutController = binding.layoutController
                val layoutParams = layoutController.layoutParams as ConstraintLayout.LayoutParams
                // Re-anchors the button row below the newly shown text field; without it the
                // buttons would stay positioned under the rating bar.
                layoutParams.topToBottom = binding.textInputLayoutOutlineBox.id
                layoutController.layoutParams = layoutParams
            }
        }

        // Revalidates after every edit, so the error updates while the user types.
        binding.textInputEditLayoutOutlineBox.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                RatingEx.validateEditText(
                    binding.textInputLayoutOutlineBox,
                    s,
                    validMessage
                )
            }
        })

        // Also validates when the field loses focus, covering a field the user left without
        // typing.
        binding.textInputEditLayoutOutlineBox.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                RatingEx.validateEditText(
                    binding.textInputLayoutOutlineBox,
                    (v as EditText).text,
                    validMessage
                )
            }
        }
    }

    /**
     * Returns whether this call should show the dialog and advances a counter in preferences.
     * Example with session 3 and a fresh file: count 1 stores 2 and returns false, count 2 stores
     * 3 and returns false, count 3 resets to 1 and returns true, so the dialog shows on every
     * third call.
     */
    private fun checkIfSessionMatches(session: Int): Boolean {
        // Session 1 returns true before any preference is read, so never-show and the stored
        // version are ignored.
        if (session == 1) {
            return true
        }
        val prefs =
            context.getSharedPreferences(
                myPackageName + "_RatingDialog",
                Context.MODE_PRIVATE
            )
        if (prefs.getBoolean("show_never", false)) {
            return false
        }
        // The stored version is written only by showNever, so a match means the user already went
        // to the store in this version.
        if (prefs.getInt(
                "AppRater_App_Version",
                -1
            ) == RatingEx.getAppVersion(context)
        ) {
            return false
        }
        // A missing counter reads as 1, so a new install starts counting from the first call.
        val sessionCount =
            prefs.getInt("session_count", 1)
        return when {
            session == sessionCount -> {
                prefs.edit().putInt("session_count", 1).apply()
                true
            }

            session > sessionCount -> {
                prefs.edit().putInt("session_count", sessionCount + 1)
                    .apply()
                false
            }

            else -> {
                prefs.edit().putInt("session_count", 2).apply()
                false
            }
        }
    }

    /**
     * Removes never-show and the stored version only when the saved version differs from the
     * running one, letting the dialog show again after an update. A file with no stored version
     * reads -1 and is cleared too.
     */
    private fun clearRatingOnVersionChanged(context: Context) {
        val newVersion = RatingEx.getAppVersion(context)
        val sharedPreferences = context.getSharedPreferences(
            myPackageName + "_RatingDialog",
            Context.MODE_PRIVATE
        )
        if (sharedPreferences.getInt("AppRater_App_Version", -1) != newVersion) {
            sharedPreferences.edit().remove("show_never")
                .remove("AppRater_App_Version").apply()
        }
    }


    /**
     * The validMessage parameter is passed on instead of the field, though both hold the builder's
     * message.
     */
    private fun isValidate(editable: Editable, validMessage: String): Boolean {
        return RatingEx.validateEditText(binding.textInputLayoutOutlineBox, editable, validMessage)
    }


    /**
     * Stores both keys together, so checkIfSessionMatches blocks the dialog and
     * clearRatingOnVersionChanged can later tell that the version changed.
     */
    private fun showNever() {
        context.getSharedPreferences(
            myPackageName + "_RatingDialog", Context.MODE_PRIVATE
        )
            .edit().putInt("AppRater_App_Version", RatingEx.getAppVersion(context))
            .putBoolean("show_never", true).apply()
    }

    /**
     * Shows the rate dialog if the specified session matches
     */

    fun showDialog() {
        // No dialog is shown unless the session check passes; the check also advances the stored
        // counter as a side effect.
        if (checkIfSessionMatches(session)) {
            if (alertDialog != null) {
                alertDialog!!.show()
            }
        }
    }

    /**
     * Help to show the dialog rating form UI
     */
    class Builder(private val activity: AppCompatActivity) {
        var ratingDialogFormListener: RatingDialogFormListener? = null
        /**
         * Defaults to 1, meaning the dialog shows on every call.
         */
        internal var session: Int
        var title: String

        var msgEnterValidMessage: String

        var isSamsungDevice: Boolean

        var myPackageName: String

        var myPlayStoreUrl: String

        var myPlayStoreWebUrl: String

        /**
         * If true, the "never show" state is reset when the application version changes
         */
        var isClearRating: Boolean

        /**
         * The default store links are built from the activity package before isSamsungDevice is
         * set, and they are rebuilt only by setPackageName or setSamsungDevice.
         */
        init {
            this.session = 1
            this.msgEnterValidMessage = "Enter valid message"
            this.title = activity.getString(R.string.rating_dialog_title)
            this.myPackageName = activity.packageName
            this.myPlayStoreUrl = "market://details?id=" + myPackageName
            this.myPlayStoreWebUrl = "https://play.google.com/store/apps/details?id=" + myPackageName
            this.isSamsungDevice = RatingEx.isDeviceSamsung()
            this.isClearRating = false
        }

        /**
         * If set true, the "never show" state is reset when the application version changes
         */
        fun clearRatingIfVersionChange(isClear: Boolean) {
            // Returns Unit rather than the Builder, so it cannot sit in a call chain.
            isClearRating = isClear
        }

        /**
         * Listener called when the feedback form is submitted
         */
        fun onRatingBarFormSubmit(ratingDialogFormListener: RatingDialogFormListener): Builder {
            this.ratingDialogFormListener = ratingDialogFormListener
            return this
        }

        /**
         * Sets the session on which the rate dialog is shown; with 1 it is shown every time
         */
        fun session(session: Int): Builder {
            this.session = session
            return this
        }

        /**
         * Set for AlertDialog title
         */
        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        /**
         * Sets the package name used for the store links and the stored rating state
         */
        fun setPackageName(myPackage: String): Builder {
            // Rebuilding the links keeps both URLs pointing at the new package.
            this.myPackageName = myPackage
            updateUrl()
            return this
        }

        /**
         * Sets the error message shown when the feedback text is not valid
         */
        fun setValidMessage(message: String): Builder {
            this.msgEnterValidMessage = message
            return this
        }

        /**
         * Set that you are using for samsung device or not
         */
        fun setSamsungDevice(isSamsungDevice: Boolean): Builder {
            this.isSamsungDevice = isSamsungDevice
            // Changing the flag switches both URLs between the two store formats for the current
            // package.
            updateUrl()
            return this
        }

        /**
         * Builds and shows the Rating Dialog.
         */
        @Throws(Exception::class)
        fun buildAndShow() {
            // The activity is checked for finishing before a dialog is created from it; if it is
            // finishing, an Exception is thrown.
            check(!activity.isFinishing) { throw Exception("Activity is finishing, can't open Rating Dialog!") }
            // Each call builds a new RatingDialog from the builder's current values, so later
            // setter calls affect only later dialogs.
            RatingDialog(activity, this, 0).showDialog()
        }

        /**
         * Builds and shows the Rating Dialog.
         */
        @Throws(Exception::class)
        fun buildAndShow(theme: Int) {
            check(!activity.isFinishing) { throw Exception("Activity is finishing, can't open Rating Dialog!") }
            RatingDialog(activity, this, theme).showDialog()
        }

        /**
         * Rebuilds both links from isSamsungDevice and myPackageName, overwriting any earlier URL
         * values.
         */
        private fun updateUrl() {
            if (isSamsungDevice) {
                myPlayStoreUrl = "samsungapps://ProductDetail/" + myPackageName
                myPlayStoreWebUrl = "https://apps.samsung.com/appquery/appDetail.as?appId=" + myPackageName
            } else {
                myPlayStoreUrl = "market://details?id=" + myPackageName
                myPlayStoreWebUrl = "https://play.google.com/store/apps/details?id=" + myPackageName
            }
        }
    }
}
