/*
 * Shows the settings screen as a list and routes each tapped entry to another screen, a browser
 * tab, a share chooser or an upgrade sheet. Child screens are started through result launchers
 * held as fields, and their callbacks record the picked quote, template, font and purchase changes
 * in fields. finishWithResult packs those fields into the result Intent, and Home, system Back and
 * a picked quote all end the screen through it. Purchases and the upgrade screen's return rebuild
 * the list from EffectsRepository.
 */
package com.privevel.quotescreator.settings;

import adapter.SettingsAdapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.color.MaterialColors;
import com.privevel.quotescreator.R;
import com.privevel.quotescreator.fonts.FontStoreActivity;
import com.privevel.quotescreator.quotes.QuotesActivity;
import com.privevel.quotescreator.quotes.RecentQuotesActivity;
import com.privevel.quotescreator.settings.model.Settings;
import com.privevel.quotescreator.template.ManageTemplateActivity;

import com.privevel.quotescreator.databinding.ActivitySettingBinding;

import java.util.ArrayList;
import java.util.Locale;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import utils.AppPreferences;
import utils.EffectsRepository;
import utils.NotificationSettings;
import utils.PermissionUtils;
import utils.StoreUtils;

public final class SettingActivity extends AppCompatActivity implements SettingsAdapter.OnSettingClickListener, UpgradeSingleFragment.UpgradeListener {
    public ActivitySettingBinding binding;
    /**
     * Set only by onQuotesResult; both stay null until a quote is picked and are then put into the
     * result as they are.
     */
    public String quoteText;
    public String quoteAuthor;
    /**
     * isTemplateChanged and isPurchaseChanged are never reset once true; isFontChanged is
     * overwritten by each OK result from the font store, so a later visit without the extra clears
     * it.
     */
    public boolean isTemplateChanged;
    public boolean isFontChanged;
    public boolean isPurchaseChanged;

    /**
     * Launchers have to be registered before the activity is started, which is why they are field
     * initializers and not created on tap.
     */
    public final ActivityResultLauncher<Intent> notificationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
            , result -> onNotificationResult(result));
    public final ActivityResultLauncher<Intent> feedbackLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
            , result -> onFeedbackResult(result));
    public final ActivityResultLauncher<Intent> fontStoreLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
            , result -> onFontStoreResult(this, result));
    public final ActivityResultLauncher<Intent> templateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
            , result -> onTemplateResult(this, result));
    public final ActivityResultLauncher<Intent> quotesLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
            , result -> onQuotesResult(this, result));
    public final ActivityResultLauncher<Intent> upgradeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
            , result -> onUpgradeResult(this, result));

    /**
     * The result code is not checked: however the upgrade screen ends, the list is re-read from
     * EffectsRepository and resubmitted.
     */
    public static final void onUpgradeResult(SettingActivity activity, ActivityResult result) {
        SettingsAdapter adapter = (SettingsAdapter) activity.binding.recyclerView.getAdapter();

        if (adapter != null) {
            adapter.submitList(EffectsRepository.getSettingsList(activity));
        }
    }

    /**
     * Only an OK result carrying both extras ends this screen at once; the picked text and author
     * go straight into finishWithResult, so picking from either quotes screen (both use
     * quotesLauncher) returns to the caller without another tap.
     */
    public static final void onQuotesResult(SettingActivity activity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null && intent.hasExtra("text") && intent.hasExtra("author")) {
                activity.quoteText = intent.getStringExtra("text");
                activity.quoteAuthor = intent.getStringExtra("author");
                activity.finishWithResult();
            }
        }
    }

    public static final void onFeedbackResult(ActivityResult activityResult) {
    }

    public static final void onFontStoreResult(SettingActivity activity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                // A missing extra gives false both through hasExtra and through the false default.
                activity.isFontChanged = intent.hasExtra("is_font_changed") && intent.getBooleanExtra("is_font_changed", false);
            }
        }
    }

    public static final void onTemplateResult(SettingActivity activity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = result.getData();

            // Once a template change is recorded it is kept, so a later visit that returns false
            // cannot hide an earlier change.
            if (intent != null && !activity.isTemplateChanged) {
                activity.isTemplateChanged = intent.hasExtra("isTemplateChanged") && intent.getBooleanExtra("isTemplateChanged", false);
            }
        }
    }

    public static final void onNotificationResult(ActivityResult activityResult) {
    }

    @Override
    public void onSkusLoaded(ArrayList skus) {
        // Only acts while the flag is still false, and then sets it true only when the sku list is
        // non-empty; an empty list leaves it false.
        if (isPurchaseChanged) {
            return;
        }

        this.isPurchaseChanged = !skus.isEmpty();
    }

    /**
     * The request code 4130 ties the request to this annotation: when EasyPermissions sees it
     * granted, it calls this method again, which then takes the else branch and stores true.
     */
    @AfterPermissionGranted(4130)
    public final void askNotiPermission() {
        if (!PermissionUtils.hasNotificationPermission(this)) {
            PermissionUtils.requestNotificationPermission(this, 4130);
        } else {
            AppPreferences.setNotificationEnabled(this, PermissionUtils.hasNotificationPermission(this));
        }
    }

    public final void shareApp() {
        try {
            // A plain-text ACTION_SEND with the app name as subject, wrapped in a chooser below;
            // any failure while building or starting it is only logged.
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setType("text/plain")
                    .putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));

            // %s is filled with the app name, formatted with the device's default locale.
            String text = String.format(Locale.getDefault(), "\nLet me recommend you %s app\n\n" +
                    "https://www.app-site.example/app\n\n" +
                    " Android App https://play.google.com/store/apps/details?id=APP_PACKAGE_ID\n\n" +
                    " iPhone App https://apps.apple.com/app/APP_SLUG/idAPPLE_APP_ID", getString(R.string.app_name));

            startActivity(Intent.createChooser(intent.putExtra("android.intent.extra.TEXT", text), getString(R.string.share_chooser_title)));

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onSettingSelected(Settings settings) {
        if (settings.getTitle() == R.string.upgrade_to_pro) {
            upgradeLauncher.launch(new Intent(this, UpgradeToProActivity.class));
        } else if (settings.getTitle() == R.string.remove_popup_ad) {
            // Mask 32 forces the restore flag to false, so the passed false is kept either way;
            // the image and sku are used as given.
            showUpgradeFragmentWithDefaults$default(this, 3, getString(settings.getTitle()), R.drawable.ic_remove_popup_ad,

                    getString(R.string.remove_popup_ad_description), "remove_popup_ad", false, 32, null);

        } else if (settings.getTitle() == R.string.remove_watermark) {
            showUpgradeFragmentWithDefaults$default(this, 4, getString(settings.getTitle()),

                    R.drawable.ic_remove_watermark, getString(R.string.remove_watermark_description), "remove_watermark01", false, 32, null);
        } else if (settings.getTitle() == R.string.restore_purchase) {
            // Mask 16 turns the sku into null, so showUpgradeFragment writes no sku key; the
            // restore flag stays true and -1 is passed as the image.
            showUpgradeFragmentWithDefaults$default(this, 6, getString(settings.getTitle()),

                    -1, getString(R.string.restore_purchase_description), null, true, 16, null);
        } else if (settings.getTitle() == R.string.quotes) {
            quotesLauncher.launch(new Intent(this, QuotesActivity.class));
        } else if (settings.getTitle() == R.string.recent_quotes) {
            quotesLauncher.launch(new Intent(this, RecentQuotesActivity.class));
        } else if (settings.getTitle() == R.string.manage_templates) {
            templateLauncher.launch(new Intent(this, ManageTemplateActivity.class));
        } else if (settings.getTitle() == R.string.font_store) {
            fontStoreLauncher.launch(new Intent(this, FontStoreActivity.class));
        } else if (settings.getTitle() == R.string.website) {
            openUrl(getString(R.string.website_url));
        } else if (settings.getTitle() == R.string.privacy_policy) {
            openUrl(getString(R.string.privacy_policy_url));
        } else {
            if (settings.getTitle() == R.string.share_app) {
                shareApp();
            } else if (settings.getTitle() == R.string.rate_app) {
                StoreUtils.rateApp(this);
            } else if (settings.getTitle() == R.string.more_apps) {
                StoreUtils.openMoreApps(this);
            } else {
                if (settings.getTitle() == R.string.notification_settings) {
                    NotificationSettings.open(this, 1, notificationLauncher);
                } else if (settings.getTitle() == R.string.feedback) {
                    feedbackLauncher.launch(new Intent(this, FeedbackActivity.class));

                } else if (settings.getTitle() == R.string.notification_permission) {
                    askNotiPermission();
                }

            }
        }
    }

    // Applies the defaults for the arguments whose bit is set in mask: 4 image, 16 sku, 32 restore flag.
    public static void showUpgradeFragmentWithDefaults$default(
            SettingActivity settingActivity,
            int type,
            String title,
            int imageRes,
            String description,
            String sku,
            boolean isRestore,
            int mask,
            Object marker)
    {

        boolean restore = isRestore;

        // For example, mask 20 (4 plus 16) would set the image to -1 and the sku to null while
        // keeping the restore flag as passed.
        int resolvedImageRes = (mask & 4) != 0 ? -1 : imageRes;
        String resolvedSku = (mask & 16) != 0 ? null : sku;

        if ((mask & 32) != 0) {
            restore = false;
        }
        settingActivity.showUpgradeFragment(type, title, resolvedImageRes, description, resolvedSku, restore);
    }

    public final void openUrl(String url) {
        try {
            // Toolbar and navigation bar take the theme's colorPrimary, falling back to opaque
            // black (MEASURED_STATE_MASK is 0xFF000000) when the attribute is not set.
            int color = MaterialColors.getColor(getApplicationContext(), com.google.android.material.R.attr.colorPrimary, ViewCompat.MEASURED_STATE_MASK);

            CustomTabColorSchemeParams colorSchemeParams = new CustomTabColorSchemeParams.Builder().setToolbarColor(color).setNavigationBarColor(color).build();

            new CustomTabsIntent.Builder().setDefaultColorSchemeParams(colorSchemeParams).setShowTitle(true)

                    .setUrlBarHidingEnabled(true).setShareState(CustomTabsIntent.SHARE_STATE_OFF).build().launchUrl(this, Uri.parse(url));

        } catch (Exception e) {
            // If the custom tab cannot be launched, a plain ACTION_VIEW is tried instead; if no
            // app handles that either, the error is only logged.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW)

                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setDataAndType(Uri.parse(url), "text/html"));

            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

    public final void showUpgradeFragment(
            int type,
            String title,
            int imageRes,
            String description,
            String sku,
            boolean isRestore) {

        // The values go into the fragment's arguments bundle; the sku key is written only when sku
        // is not null, so its absence marks a missing sku.
        UpgradeSingleFragment fragment = UpgradeSingleFragment.Companion.newInstance();
        Bundle bundle = new Bundle();

        bundle.putInt("_type_", type);
        bundle.putString("_title_", title);
        bundle.putInt("image_res", imageRes);
        bundle.putString("_description_", description);
        bundle.putBoolean("_is_restore_", isRestore);

        if (sku != null) {
            bundle.putString("sku", sku);
        }

        fragment.setArguments(bundle);

        fragment.show(getSupportFragmentManager(), "UpgradeSingleFragment");
    }

    @Override
    public void onPurchaseCompleted(String sku) {
        if (!this.isPurchaseChanged) {
            this.isPurchaseChanged = true;
        }

        SettingsAdapter adapter = (SettingsAdapter) binding.recyclerView.getAdapter();

        if (adapter != null) {
            adapter.submitList(EffectsRepository.getSettingsList(this));
        }
    }

    /** The sheet's "Unlock all": the upgrade screen, whose result rebuilds the list. */
    @Override
    public void openUpgradePage() {
        upgradeLauncher.launch(new Intent(this, UpgradeToProActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        this.binding = ActivitySettingBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);

        // With splitting off, a second finger cannot press another row while one is held, so two
        // entries cannot fire together.
        binding.recyclerView.setMotionEventSplittingEnabled(false);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        binding.recyclerView.setAdapter(new SettingsAdapter(this));

        // Reads back the adapter just set and fills it from EffectsRepository; the null check only
        // guards the cast result.
        SettingsAdapter adapter = (SettingsAdapter) binding.recyclerView.getAdapter();

        if (adapter != null) {
            adapter.submitList(EffectsRepository.getSettingsList(this));
        }
        // System Back returns the result too, like Home.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishWithResult();
            }
        });
    }

    /** Hands the permission answer to EasyPermissions, which then runs askNotiPermission again when granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Always reports RESULT_OK, even when nothing changed; text and author go in as null extras
     * when no quote was picked.
     */
    public final void finishWithResult() {
        Intent intent = new Intent()

                .putExtra("text", this.quoteText)

                .putExtra("author", this.quoteAuthor)

                .putExtra("isTemplateChanged", this.isTemplateChanged)

                .putExtra("is_font_changed", this.isFontChanged)

                .putExtra("is_purchase_changed", this.isPurchaseChanged);

        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returns true for every item without calling super, so items other than Home are consumed
        // and do nothing.
        if (menuItem.getItemId() == android.R.id.home) {
            finishWithResult();
        }

        return true;
    }
}
