/*
 * Base screen for the app: it keeps the display awake, records itself with ActivityTracker on each
 * resume, and sends every system back press to onBackNavigate, which subclasses override.
 */
package com.privevel.quotescreator.app

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import com.privevel.quotescreator.R
import com.privevel.quotescreator.localization.ui.LocalizationActivity
import locale.ActivityTracker

open class BaseActivity : LocalizationActivity() {

    fun applyFadeTransition() {
        // On Android 14 and later the open transition is set for this activity; earlier versions
        // use the deprecated pending-transition call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Use the new API for Android 14+
            overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                R.anim.fade_in,
                R.anim.fade_out,
            )
        } else {
            // Use the old API for older versions
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)

        // System back presses are routed to onBackNavigate()
        onBackPressedDispatcher.addCallback(this,  object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackNavigate()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.setCurrentActivity(this)
    }

    open fun onBackNavigate() {

    }


}
