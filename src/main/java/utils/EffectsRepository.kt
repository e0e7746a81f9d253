/*
 * Builds two fixed lists for the UI. getSettingsList reads purchases at call time, so it has to be
 * rebuilt after a purchase to drop rows. getEffects numbers the effect titles by their position in
 * the list.
 */
package utils

import android.content.Context
import com.privevel.quotescreator.R
import com.privevel.quotescreator.filter.adapter.Effects
import com.privevel.quotescreator.settings.model.Settings
import purchase.PurchaseChecker

object EffectsRepository {
    /** The settings screen's rows: the purchases not owned yet (type 0), then the app's pages (type 1); the title's id is the row's id. */
    @JvmStatic
    fun getSettingsList(context: Context): List<Settings> {
        val rows = ArrayList<Settings>()
        // Owning Pro hides all three purchase rows; otherwise the upgrade row always shows and
        // each single unlock shows until it is owned. Owning nothing gives 3 + 13 = 16 rows, and
        // owning only the popup-ad removal gives 15.
        if (!PurchaseChecker.isPurchased(context)) {
            rows += Settings(0, R.string.upgrade_to_pro, R.string.upgrade_to_pro, R.drawable.png_upgrade_pro)
            if (!PurchaseChecker.isAdFree(context)) rows += Settings(0, R.string.remove_popup_ad, R.string.remove_popup_ad, R.drawable.ic_remove_popup_ad)
            if (!PurchaseChecker.hasWatermarkRemoval(context)) rows += Settings(0, R.string.remove_watermark, R.string.remove_watermark, R.drawable.ic_remove_watermark)
        }
        for (title in listOf(R.string.restore_purchase, R.string.quotes, R.string.recent_quotes, R.string.manage_templates,
            R.string.font_store, R.string.notification_settings, R.string.notification_permission, R.string.feedback,
            R.string.rate_app, R.string.share_app, R.string.more_apps, R.string.website, R.string.privacy_policy)) {
            // The string id serves as both id and title, so two rows with the same title would
            // share an id.
            rows += Settings(1, title, title, R.drawable.ic_settings_row)
        }
        return rows
    }

    /** The background effects, by the ids ImageViewFilter.setTypeChanges reads (0 blur … 9 overlay). */
    @JvmStatic
    fun getEffects(): Collection<Effects> = listOf(R.string.effect_blur, R.string.effect_hue, R.string.effect_saturation,
        R.string.effect_contrast, R.string.effect_brightness, R.string.effect_sharpness, R.string.effect_exposure,
        R.string.effect_vignette, R.string.effect_tint, R.string.effect_overlay).mapIndexed { id, title -> Effects(id, title) }
}
