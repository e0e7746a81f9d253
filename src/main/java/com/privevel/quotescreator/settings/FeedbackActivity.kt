/*
 * Shows a feedback form that checks the message as the user types and builds a device and purchase
 * report once, in onCreate. Sending needs a category and a message. It joins the report with the
 * trimmed message and hands the subject and body to FeedbackMailer along with the activity-result
 * launcher. When the launched screen returns, a toast is shown and the activity finishes. The
 * report must exist before sendFeedback runs, because reportBuilder is lateinit and is set only by
 * appendDeviceInfo.
 */
package com.privevel.quotescreator.settings

import support.FeedbackMailer
import support.ProductCatalog

import com.privevel.quotescreator.app.BaseActivity
import extensions.showToast

import com.privevel.quotescreator.R
import com.google.android.material.color.MaterialColors
import purchase.PurchaseChecker
import com.privevel.quotescreator.databinding.ActivityFeedbackBinding

import android.Manifest
import android.app.ActivityManager
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

@Suppress("deprecation")
class FeedbackActivity : BaseActivity() {
    private lateinit var binding: ActivityFeedbackBinding
    private lateinit var reportBuilder: StringBuilder
    var submitting: Boolean = false
        private set
    /**
     * Registered as a field initializer because AndroidX requires registration before the activity
     * reaches STARTED; any return from the launched screen, whatever its result code, goes to
     * finishAfterSend.
     */
    private val resultLauncher = registerForActivityResult(StartActivityForResult(), ::finishAfterSend)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        setupListeners()
        appendDeviceInfo()
    }

    /**
     * Checking after every edit and again on focus loss shows the required-message error as soon
     * as the field is left blank.
     */
    private fun setupListeners() {
        binding.messageEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                validateMessage(editable)
            }
        })

        binding.messageEdit.onFocusChangeListener =
            View.OnFocusChangeListener onFocusChangeListener@{ view, hasFocus: Boolean ->
                if (!hasFocus) validateMessage((view as EditText). text)
            }
    }

    /**
     * Builds the customer id in sb: premium users get one fixed string. Otherwise one digit is
     * added per flag check, then the catalog code of each remaining purchased product, or "zzz" if
     * none remain.
     */
    private fun appendDeviceInfo() {
        val sb = StringBuilder()
        if (PurchaseChecker.isPremium(this)) {
            sb.append("35a9l6l")
        } else {
            if (PurchaseChecker.hasPopupAdRemoval(this)) {
                sb.append("2")
            }
            if (PurchaseChecker.hasWatermarkRemoval(this)) {
                sb.append("1")
            }
            if (PurchaseChecker.hasAllFontsUnlocked(this)) {
                sb.append("4")
            }

            // Copies the purchase list and removes the three product ids already covered by the
            // flag checks above. Example: if the list holds only those ids, it ends up empty and
            // "zzz" follows any flag digits.
            val products = ArrayList(PurchaseChecker.getPurchasedProducts(this)).apply {
                remove("remove_popup_ad")
                remove("remove_watermark01")
                remove("unlock_all_fonts")
            }

            if (products.isNotEmpty()) {
                val productEntries = ArrayList(ProductCatalog.getAll())
                // Codes are appended in catalog order, not purchase order.
                for (e in productEntries) {
                    if (products.contains(e.productId)) {
                        sb.append(e.code)
                    }
                }
            } else {
                sb.append("zzz")
            }
        }

        reportBuilder = StringBuilder()
        reportBuilder.append("App: ").append(applicationContext.getString(R.string.app_name)).append("\n")

        // getPackageInfo can throw; if it does, the Version line is simply left out of the report.
        try {
            reportBuilder.append("Version: ").append(packageManager.getPackageInfo(packageName, 0).versionName).append("\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        reportBuilder.append("Customer Id: ").append(sb).append("\n")
        reportBuilder.append("Model: ").append(Build.MODEL).append("\n")
        reportBuilder.append("Manufacture: ").append(Build.MANUFACTURER).append("\n")
        reportBuilder.append("Android Version Code: ").append(Build.VERSION.RELEASE).append("\n")

        // Runtime permissions exist only from Android M, so older devices get no permission line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            reportBuilder.append("Storage Permission: ").append(
                (checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED)
            ).append("\n")
        }

        // If the service lookup or cast fails, the line still appears, with "Not found." in place
        // of the version.
        try {
            reportBuilder.append("GL version:").append((getSystemService(ACTIVITY_SERVICE) as ActivityManager).deviceConfigurationInfo.getGlEsVersion()).append("\n")
        } catch (exception: Exception) {
            reportBuilder.append("GL version:").append("Not found.").append("\n")
        }
    }

    /**
     * Returns true only if trimming leaves at least one character above a space. Null, empty and
     * whitespace-only text such as "   " all set the same error; valid text clears it.
     */
    fun validateMessage(editable: Editable?): Boolean {
        if (TextUtils.isEmpty(editable)) {
            binding.messageLayout.error = getString(R.string.message_required)
            return false
        }
        val length = editable.toString().trim { it <= ' ' }.length
        if (length > 0) {
            binding.messageLayout.error = null
            return true
        }
        binding.messageLayout.error = getString(R.string.message_required)
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.feedback_menu, menu)
        // Tints the first menu item's icon with the theme's iconColor, falling back to blue if the
        // attribute is missing.
        menu.getItem(0)?.icon?.let {
            it.colorFilter = PorterDuffColorFilter(
                MaterialColors.getColor(
                    this,
                    R.attr.iconColor,
                    Color.BLUE
                ), PorterDuff.Mode.SRC_IN
            )
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both ids are checked independently, and every item is reported as handled by returning
        // true.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        if (item.itemId == R.id.send) {
            sendFeedback()
        }
        return true
    }

    override fun onBackNavigate() = finish()

    /** True while the mail app this screen started is open. */
    fun isAppOpenAdBlocked(): Boolean = submitting

    /**
     * Checks run in order: spinner position 0 counts as no category chosen, then the message is
     * validated, then null is checked. The first failure shows its toast and stops.
     */
    fun sendFeedback() {
        if(binding.categorySpinner.selectedItemPosition == 0) {
            showToast(R.string.select_category)
        } else if (!validateMessage(binding.messageEdit.text)) {
            showToast(R.string.message_required)
        } else {
            if(binding.messageEdit.text == null) {
                showToast(R.string.message_required)
            } else {
                submitting = true
                // Copies reportBuilder so that repeated sends never add more than one message to
                // the stored report.
                val report = StringBuilder(reportBuilder).append("\n").append("Message: ").append(binding.messageEdit.text.toString().trim { it <= ' ' })
                FeedbackMailer.send(
                    this,
                    resultLauncher,
                    "Android: ${getString(R.string.app_name)} : ${binding.categorySpinner.selectedItem}",
                    report.toString(),
                )
            }
        }
    }

    /**
     * The result is ignored; any return from the launched screen counts as sent.
     */
    private fun finishAfterSend(result: ActivityResult) {
        showToast(R.string.feedback_sent)
        finish()
    }
}
