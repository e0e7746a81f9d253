/*
 * Launch screen that either runs a licence server check or skips it, then forwards to
 * MainActivity2. A recorded earlier check, a purchase or a Samsung-looking device skips straight
 * to startLicenceCheck. Otherwise it builds a LicenceChecker keyed by the stored or freshly read
 * Android ID and calls checkAccess. Each licence callback, unless the activity is finishing,
 * records the check and moves on to startLicenceCheck, which connects a BillingManager and queries
 * purchases. Each billing outcome, and any exception along the way, ends in openEditor. openEditor
 * releases billing, forwards shared text, image or quote extras to MainActivity2 and finishes this
 * activity.
 */
package com.privevel.quotescreator.app;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import billing.BillingListener;
import billing.BillingManager;

import com.privevel.quotescreator.MainActivity2;
import com.privevel.quotescreator.R;

import databinding.ActivityLicenceBinding;

import java.util.ArrayList;

import lang.UnitValue;

import licensing.AesObfuscator;
import licensing.LicenceChecker;
import licensing.LicenceCheckerCallback;
import licensing.ManagedPolicy;

import purchase.PurchaseChecker;

import res.AppStrings;

import text.StringMatcher;

import util.EffectsRepository;
import util.ImageLoader;
import util.LicencePrefs;

public final class LicenceActivity extends BaseActivity {
    /**
     * Created only on the server-check path; null otherwise, which startPurchaseFlow and onDestroy
     * both allow for.
     */
    public LicenceCheckerCallback licenceCallback;
    public LicenceChecker licenceManager;
    /**
     * True when the server check is skipped; onDestroy also reads it to decide whether a checker
     * may need shutting down.
     */
    public boolean isLicensed;
    public ActivityLicenceBinding binding;
    /**
     * Billing connection created in startLicenceCheck and released in openEditor before the
     * activity leaves.
     */
    public BillingManager licenceHelper;

    /**
     * All three outcomes take the same route, recording the check and moving on to the billing
     * step; allow and dontAllow return early if the activity is already finishing.
     */
    public final class LicenceCallback implements LicenceCheckerCallback {
        @Override
        public void dontAllow(int i) {
            if (LicenceActivity.this.isFinishing()) {
                return;
            }
            // Recording the check makes the next launch skip the server request through
            // isLicenceChecked.
            LicencePrefs.setLicenceChecked(LicenceActivity.this);
            LicenceActivity.this.startLicenceCheck();
        }

        @Override
        public void applicationError(int i) {
            LicencePrefs.setLicenceChecked(LicenceActivity.this);
            LicenceActivity.this.startLicenceCheck();
        }

        public LicenceCallback() {
        }

        @Override
        public void allow(int i) {
            if (LicenceActivity.this.isFinishing()) {
                return;
            }
            LicencePrefs.setLicenceChecked(LicenceActivity.this);
            LicenceActivity.this.startLicenceCheck();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityLicenceBinding inflatedBinding = ActivityLicenceBinding.inflate(getLayoutInflater());
        this.binding = inflatedBinding;
        UnitValue unit = null;
        setContentView(inflatedBinding.getRoot());
        AppCompatImageView imageView = this.binding.imageView;
        ImageLoader.loadImage(imageView, R.drawable.app_logo);
        // A licence is assumed from a recorded check, then a purchase, then the device probe, in
        // that order, so isSamsungDevice runs only when the first two fail.
        this.isLicensed = LicencePrefs.isLicenceChecked(this);
        if (!this.isLicensed && PurchaseChecker.hasPurchase(this)) {
            this.isLicensed = true;
        }
        if (!this.isLicensed && isSamsungDevice()) {
            this.isLicensed = true;
        }
        try {
            // Already checked, purchased or Samsung devices skip the licence server check.
            if (this.isLicensed) {
                startLicenceCheck();
                return;
            }
            String str = "";
            String storedId = LicencePrefs.getDeviceId(this);
            if (storedId != null) {
                // unit serves only as a marker that a stored ID was found.
                unit = UnitValue.INSTANCE;
                str = storedId;
            }
            if (unit == null) {
                str = Settings.Secure.getString(getContentResolver(), "android_id");
                LicencePrefs.setDeviceId(this, str);
            }
            this.licenceCallback = new LicenceCallback();
            this.licenceManager = new LicenceChecker(this, new ManagedPolicy(this, new AesObfuscator(EffectsRepository.getSalt(), getPackageName(), str)), getString(AppStrings.licenceKey));
            startPurchaseFlow();
        } catch (Exception e) {
            // Any failure while building the check falls through to the billing step, so the user
            // still reaches the editor.
            startLicenceCheck();
        }
    }

    /**
     * Starts the asynchronous check, whose result arrives in LicenceCallback; nothing happens if
     * no checker was built.
     */
    public final void startPurchaseFlow() {
        LicenceChecker checker = this.licenceManager;
        if (checker != null) {
            checker.checkAccess(this.licenceCallback);
        }
    }

    /**
     * Setup success queries purchases; failed setup, every other billing outcome and any exception
     * proceed to openEditor.
     */
    public final void startLicenceCheck() {
        try {
            this.licenceHelper = new BillingManager(this, new BillingListener() {
                @Override
                public void onSetupFinished(boolean success) {
                    if (success) {
                        BillingManager licenceHelper = LicenceActivity.this.licenceHelper;
                        if (licenceHelper != null) {
                            // The result comes back in onPurchasesLoaded, which opens the editor
                            // whatever the list holds.
                            licenceHelper.queryPurchases();
                            return;
                        }
                        return;
                    }
                    LicenceActivity.this.openEditor();
                }

                @Override
                public void onPurchasesLoaded(boolean success, ArrayList list) {
                    LicenceActivity.this.openEditor();
                }

                @Override
                public void onPurchaseFailed(String message) {
                    LicenceActivity.this.openEditor();
                }

                @Override
                public void onBillingError(String message) {
                    LicenceActivity.this.openEditor();
                }
            });
            BillingManager billingManager = this.licenceHelper;
            billingManager.startConnection(true);
            if (UnitValue.INSTANCE == null) {
                openEditor();
            }
        } catch (Exception e) {
            openEditor();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Only the server-check path can have a checker to shut down.
            if (!this.isLicensed) {
                LicenceChecker checker = this.licenceManager;
                if (checker != null && checker != null) {
                    checker.onDestroy();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The device counts as Samsung when any Build field matches: manufacturer or brand equal to
     * Samsung, model starting with SM- or containing Samsung, hardware equal to samsungexynos or
     * starting with samsung, or product or device containing samsung. For example, model SM-G991B
     * returns true at the prefix test. Any exception returns false.
     */
    public final boolean isSamsungDevice() {
        try {
            String str = Build.MANUFACTURER;
            Log.d("Info", "MANUFACTURER    : " + str);
            String str2 = Build.BRAND;
            Log.d("Info", "BRAND           : " + str2);
            String str3 = Build.MODEL;
            Log.d("Info", "MODEL           : " + str3);
            String str4 = Build.HARDWARE;
            Log.d("Info", "HARDWARE        : " + str4);
            String str5 = Build.PRODUCT;
            Log.d("Info", "PRODUCT         : " + str5);
            String str6 = Build.DEVICE;
            Log.d("Info", "DEVICE          : " + str6);
            if (StringMatcher.isEqual(str, "Samsung", true) || StringMatcher.isEqual(str2, "Samsung", true) || StringMatcher.isEqual(str2, "samsung", true)) {
                return true;
            }
            if (StringMatcher.startsWith(str3, "SM-", true)) {
                return true;
            }
            if (StringMatcher.contains(str3, "Samsung", true)) {
                return true;
            }
            if (StringMatcher.isEqual(str4, "samsungexynos", true)) {
                return true;
            }
            if (StringMatcher.startsWith(str4, "samsung", true)) {
                return true;
            }
            if (StringMatcher.contains(str5, "samsung", true)) {
                return true;
            }
            return StringMatcher.contains(str6, "samsung", true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Plain text from a SEND intent becomes sharedText, an image SEND's stream URI becomes
     * sharedUri, and quote and author extras become textQuote and textAuthor. Only the values that
     * were found are added. An exception while reading leaves the quote and URI unset but keeps
     * any shared text already read.
     */
    public final Intent addSharedContent(Intent intent) {
        String sharedText = null;
        Uri uri;
        String quote;
        String author;
        try {
            String action = "android.intent.action.SEND";
            if (action.equals(getIntent().getAction()) && "text/plain".equals(getIntent().getType())) {
                // Reads the text as a CharSequence first and falls back to getStringExtra when
                // that is null.
                CharSequence charSequenceExtra = getIntent().getCharSequenceExtra("android.intent.extra.TEXT");
                if (charSequenceExtra != null) {
                    sharedText = charSequenceExtra.toString();
                } else {
                    sharedText = getIntent().getStringExtra("android.intent.extra.TEXT");
                }
                uri = null;
                quote = null;
                author = null;
            } else if (action.equals(getIntent().getAction()) && getIntent().getType() != null && getIntent().getType().startsWith("image/")) {
                uri = getIntent().getParcelableExtra("android.intent.extra.STREAM");
                author = null;
                quote = null;
            } else {
                BaseBundle extras = getIntent().getExtras();
                if (extras != null) {
                    if (getIntent().hasExtra("quote")) {
                        quote = extras.getString("quote", "").toString();
                        // A missing author extra gives an empty string, and textAuthor is always
                        // written together with textQuote.
                        author = getIntent().hasExtra("author") ? extras.getString("author", "").toString() : "";
                    } else {
                        author = null;
                        quote = null;
                    }
                    uri = null;
                } else {
                    author = null;
                    uri = null;
                    quote = null;
                }
            }
        } catch (Exception e) {
            author = null;
            uri = null;
            quote = null;
        }
        if (sharedText != null) {
            intent.putExtra("sharedText", sharedText);
        }
        if (quote != null) {
            intent.putExtra("textQuote", quote);
            intent.putExtra("textAuthor", author != null ? author : "");
        }
        if (uri != null) {
            intent.putExtra("sharedUri", uri);
        }
        return intent;
    }

    /**
     * Releases billing before leaving, then starts MainActivity2 with the shared content and
     * finishes, so Back does not return to this screen.
     */
    public final void openEditor() {
        BillingManager billingManager = this.licenceHelper;
        if (billingManager != null) {
            billingManager.release();
        }
        startActivity(addSharedContent(new Intent(this, MainActivity2.class)));
        applyFadeTransition();
        finish();
    }
}
