/*
 * Application subclass that, unless the user is ad-free, registers itself for activity and process
 * lifecycle callbacks, initializes the ads SDK, loads an interstitial and creates an
 * AppOpenAdManager, then installs the security provider and enables analytics. onActivityStarted
 * records the last started screen as currentActivity. On each process ON_START, onMoveToForeground
 * reads that screen and shows an app-open ad over it if the screen's own flag allows.
 * AppOpenAdManager keeps one cached app-open ad with its load time, loading flag and showing flag,
 * and starts a reload after every dismissal or failed show. The interstitial is cached in
 * interstitialAd and shown only through showAdForActivity.
 */
package com.privevel.quotescreator.app;

import ads.AdLoadError;
import ads.AdLoadRequest;
import ads.AdRequestConfig;
import ads.AdShowError;
import ads.FullScreenCallback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import appopen.OpenAd;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.privevel.quotescreator.R;
import com.privevel.quotescreator.background.BackgroundWebActivity;
import com.privevel.quotescreator.MainActivity2;
import com.privevel.quotescreator.editor.PreviewActivity;
import com.privevel.quotescreator.fonts.FontStoreActivity;
import com.privevel.quotescreator.quotes.QuotesActivity;
import com.privevel.quotescreator.quotes.RecentQuotesActivity;
import com.privevel.quotescreator.settings.FeedbackActivity;
import com.privevel.quotescreator.template.ManageTemplateActivity;
import com.privevel.quotescreator.utility.ApplicationClass;
import com.privevel.quotescreator.watermark.ManageWatermarkActivity;

import crash.CrashReporter;

import interstitial.Interstitial;
import interstitial.InterstitialLoadCallback;

import java.util.Date;

import kotlin.collections.CollectionsKt;

import playservices.ServicesAvailability;
import playservices.ServicesNotAvailableException;
import playservices.ServicesRepairableException;

import purchase.PurchaseChecker;

import security.SecurityProviderInstaller;

import startup.StartupInitializer;

public final class AppClass extends ApplicationClass implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Last activity started while no app-open ad was showing; onMoveToForeground reads it. Stays
     * null in ad-free sessions, because the callbacks are never registered there.
     */
    public Activity currentActivity;
    /**
     * Null when ad setup was skipped or threw before reaching its assignment; both
     * onActivityStarted and onMoveToForeground check for null before using it.
     */
    public AppOpenAdManager appOpenAdManager;
    /**
     * Set by the load callback, cleared when the ad shows or fails to load; showAdForActivity
     * shows nothing while it is null.
     */
    public Interstitial interstitialAd;

    /**
     * Run once an app-open attempt ends, whether the ad was dismissed, failed to show or was not
     * available at all.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * isLoadingAd stops parallel loads, isShowingAd stops a second show over the first, and
     * loadTime drives the expiry test in isAdAvailable.
     */
    public final class AppOpenAdManager {
        public OpenAd appOpenAd;
        public boolean isLoadingAd;
        public boolean isShowingAd;
        public long loadTime;

        public AppOpenAdManager() {
        }

        /**
         * An ad counts only if one is cached and it is still inside its validity window; an
         * expired ad stays referenced until a later load replaces it.
         */
        public final boolean isAdAvailable() {
            return this.appOpenAd != null && wasLoadTimeLessThanNHoursAgo();
        }

        public final boolean isShowingAd() {
            return this.isShowingAd;
        }

        public final void setShowingAd(boolean isShowingAd) {
            this.isShowingAd = isShowingAd;
        }

        // A loaded ad is treated as expired after four hours.
        public final boolean wasLoadTimeLessThanNHoursAgo() {
            // 14400000 ms = 4 × 60 × 60 × 1000, so an ad loaded at time T is still usable at T +
            // 14399999 ms but not at T + 14400000 ms.
            return new Date().getTime() - this.loadTime < 14400000L;
        }

        public final void loadAd(Context context) {
            // Skips the request while one is in flight or a fresh ad is cached, so the repeated
            // calls from dismiss handlers and foreground events don't stack requests.
            if (!this.isLoadingAd && !isAdAvailable()) {
                // Set before the asynchronous call, so a second loadAd made before either callback
                // fires sees the flag and returns.
                this.isLoadingAd = true;
                OpenAd.load(context, AppClass.this.getString(R.string.appOpenAdUnitId), new AdLoadRequest.Builder().build(), 1, new OpenAd.LoadCallback() {

                    @Override
                    public void onAdLoaded(OpenAd ad) {
                        AppClass.AppOpenAdManager.this.appOpenAd = ad;
                        AppClass.AppOpenAdManager.this.isLoadingAd = false;
                        // Starts the validity window that isAdAvailable measures against the
                        // current time.
                        AppClass.AppOpenAdManager.this.loadTime = new Date().getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(AdLoadError loadAdError) {
                        // Only the flag is cleared and appOpenAd is left as it was, so the next
                        // loadAd call can retry.
                        AppClass.AppOpenAdManager.this.isLoadingAd = false;
                    }
                });
            }
        }

        /**
         * Passes a no-op listener, so this caller is not told when the ad ends.
         */
        public final void showAdIfAvailable(Activity activity) {
            showAdInternal(activity, new EmptyOnShowAdCompleteListener());
        }

        public final void showAdInternal(final Activity activity, final OnShowAdCompleteListener onShowAdCompleteListener) {
            // Returns without calling the listener while an ad is already on screen.
            if (this.isShowingAd) {
                return;
            }
            if (isAdAvailable()) {
                OpenAd openAd = this.appOpenAd;
                if (openAd != null) {
                    // Dismissal and failure both drop the used ad, clear the showing flag, notify
                    // the listener and start loading a replacement, so a cached ad is never shown
                    // twice.
                    openAd.setFullScreenCallback(new FullScreenCallback() {

                        @Override
                        public void onAdDismissed() {
                            AppClass.AppOpenAdManager.this.appOpenAd = null;
                            AppClass.AppOpenAdManager.this.setShowingAd(false);
                            onShowAdCompleteListener.onShowAdComplete();
                            // The activity that showed the ad is the context for the replacement
                            // load.
                            AppClass.AppOpenAdManager.this.loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShow(AdShowError adError) {
                            AppClass.AppOpenAdManager.this.appOpenAd = null;
                            AppClass.AppOpenAdManager.this.setShowingAd(false);
                            onShowAdCompleteListener.onShowAdComplete();
                            AppClass.AppOpenAdManager.this.loadAd(activity);
                        }

                        @Override
                        public void onAdShowed() {
                        }
                    });
                }
                // Set before show, so activities started while the ad is up are not recorded as
                // currentActivity by onActivityStarted.
                this.isShowingAd = true;
                OpenAd adToShow = this.appOpenAd;
                if (adToShow != null) {
                    adToShow.show(activity);
                }
                return;
            }
            // No usable ad: the listener completes at once and a load starts for the next
            // foreground event.
            onShowAdCompleteListener.onShowAdComplete();
            loadAd(activity);
        }

        /**
         * Drops the cached ad but leaves the loading and showing flags unchanged.
         */
        public final void clearAd() {
            this.appOpenAd = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Records the activity only when the manager exists and no ad is showing; otherwise
        // currentActivity keeps its previous value.
        AppOpenAdManager manager = this.appOpenAdManager;
        if (manager != null && !manager.isShowingAd()) {
            this.currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    static {
        // Runs once when the class loads, before onCreate, so the AppCompat vector setting covers
        // every activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each setup stage has its own try, so a failure in one still lets the later stages run.
        try {
            StartupInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Ad-free users get none of the ad setup: no lifecycle callbacks, no SDK start, and
            // appOpenAdManager stays null.
            if (!PurchaseChecker.isAdFree(this)) {
                registerActivityLifecycleCallbacks(this);
                MobileAds.initialize(this, initializationStatus -> {
                });
                MobileAds.setRequestConfiguration(new AdRequestConfig.Builder().setTestDeviceIds(CollectionsKt.listOf(new String[]{"0079543B1C3721F60F81F87890381BD5", "802EC2FDF62FEA1DD0BA89865D73C611", "7A70D42ED8E20A758F32AF882C5DADC3", "2E8B8C6E0AC4172686C9382E3FB689C6"})).build());
                // Starts the first interstitial load at once, so an ad can be cached before any
                // screen asks for one.
                loadInterstitialAd();
                // Hooks onMoveToForeground to process-wide ON_START events, which fire when the
                // app as a whole returns to the foreground.
                ProcessLifecycleOwner.Companion.get().getLifecycle().addObserver(this);
                // Created last, so if any earlier ad step throws, the manager stays null and both
                // lifecycle handlers do nothing.
                this.appOpenAdManager = new AppOpenAdManager();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SecurityProviderInstaller.installIfNeeded(this);
        } catch (ServicesRepairableException repairable) {
            repairable.printStackTrace();
            // A repairable Play services problem posts a notification carrying its status code;
            // the other failures are only logged.
            ServicesAvailability.getInstance().showErrorNotification(getApplicationContext(), repairable.getConnectionStatusCode());
        } catch (ServicesNotAvailableException notAvailable) {
            notAvailable.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setupAnalytics();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupAnalytics() {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
            // The secure Android ID becomes the analytics user ID, with a fixed text used when it
            // is null.
            String userId = Settings.Secure.getString(getContentResolver(), "android_id");
            if (userId == null) {
                userId = "Unknown User-ID";
            }
            firebaseAnalytics.setUserId(userId);
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            CrashReporter.getInstance().setCollectionEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadInterstitialAd() {
        // On success the ad is cached and showInterstitialAd attaches its callbacks; on failure
        // the cache is cleared, so showAdForActivity skips until a later load succeeds.
        Interstitial.load(this, getString(R.string.interstitialAdUnitId), new AdLoadRequest.Builder().build(), new InterstitialLoadCallback() {
            @Override
            public void onAdLoaded(Interstitial interstitialAd) {
                AppClass.this.interstitialAd = interstitialAd;
                AppClass.this.showInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(AdLoadError loadAdError) {
                AppClass.this.interstitialAd = null;
            }
        });
    }

    /**
     * Only attaches callbacks to the cached interstitial; showAdForActivity does the actual
     * showing.
     */
    public final void showInterstitialAd() {
        Interstitial ad = this.interstitialAd;
        if (ad != null) {
            ad.setFullScreenCallback(new FullScreenCallback() {
                @Override
                public void onAdDismissed() {
                    // Dismissal starts the next load, whose success attaches callbacks again, so a
                    // fresh interstitial gets cached after each one that is shown.
                    AppClass.this.loadInterstitialAd();
                }

                @Override
                public void onAdShowed() {
                    // Cleared as soon as the ad appears, so the same interstitial cannot be shown
                    // a second time.
                    AppClass.this.interstitialAd = null;
                }

                @Override
                public void onAdFailedToShow(AdShowError adError) {
                }
            });
        }
    }

    public final void showAdForActivity(AppCompatActivity activity) {
        // Shows only with a non-null activity, a cached ad and no ad-free purchase.
        if (!(activity == null || this.interstitialAd == null || PurchaseChecker.isAdFree(this))) {
            Interstitial ad = this.interstitialAd;
            if (ad != null) {
                ad.show(activity);
            }
        }
    }

    // Shows an app-open ad on return to the foreground over the screens checked below, unless that screen blocks it.
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onMoveToForeground() {
        // The ad-free check runs again on every foreground event, not only at startup.
        if (!PurchaseChecker.isAdFree(this)) {
            Activity activity = this.currentActivity;
            if (activity != null) {
                // A finishing activity gets no ad; the else branch drops the cached ad instead.
                if (!activity.isFinishing()) {
                    AppOpenAdManager appOpenAdManager;
                    // Each known screen type is asked through its own flag method; true skips the
                    // ad for this foreground event, and a null manager also skips it.
                    if (activity instanceof MainActivity2) {
                        if (((MainActivity2) activity).isAppOpenAdBlocked()) {
                            return;
                        }
                        appOpenAdManager = this.appOpenAdManager;
                        if (appOpenAdManager == null) {
                            return;
                        }
                    } else if (activity instanceof PreviewActivity) {
                        if (((PreviewActivity) activity).isExternalLaunchPending()) {
                            return;
                        }
                        appOpenAdManager = this.appOpenAdManager;
                        if (appOpenAdManager == null) {
                            return;
                        }
                    } else if (activity instanceof FontStoreActivity) {
                        if (((FontStoreActivity) activity).isAwaitingResult()) {
                            return;
                        }
                        appOpenAdManager = this.appOpenAdManager;
                        if (appOpenAdManager == null) {
                            return;
                        }
                    } else if (activity instanceof QuotesActivity) {
                        if (((QuotesActivity) activity).isAppOpenAdBlocked()) {
                            return;
                        }
                        appOpenAdManager = this.appOpenAdManager;
                        if (appOpenAdManager == null) {
                            return;
                        }
                    } else if (activity instanceof RecentQuotesActivity) {
                        if (((RecentQuotesActivity) activity).isPending()) {
                            return;
                        }
                        appOpenAdManager = this.appOpenAdManager;
                        if (appOpenAdManager == null) {
                            return;
                        }
                    } else if (activity instanceof FeedbackActivity) {
                        if (((FeedbackActivity) activity).isAppOpenAdBlocked()) {
                            return;
                        }
                        appOpenAdManager = this.appOpenAdManager;
                        if (appOpenAdManager == null) {
                            return;
                        }
                    } else if (activity instanceof ManageTemplateActivity) {
                        if (((ManageTemplateActivity) activity).isAppOpenAdBlocked()) {
                            return;
                        }
                        appOpenAdManager = this.appOpenAdManager;
                        if (appOpenAdManager == null) {
                            return;
                        }
                    } else if (activity instanceof ManageWatermarkActivity) {
                        if (((ManageWatermarkActivity) activity).isAppOpenAdBlocked()) {
                            return;
                        }
                        appOpenAdManager = this.appOpenAdManager;
                        if (appOpenAdManager == null) {
                            return;
                        }
                    } else {
                        // Any activity outside the listed types gets no app-open ad.
                        if (!(activity instanceof BackgroundWebActivity) || ((BackgroundWebActivity) activity).isAppOpenAdBlocked()) {
                            return;
                        }
                        appOpenAdManager = this.appOpenAdManager;
                        if (appOpenAdManager == null) {
                            return;
                        }
                    }
                    // If no fresh ad is cached, this starts a load for the next foreground event
                    // instead of showing anything.
                    appOpenAdManager.showAdIfAvailable(activity);
                } else {
                    AppOpenAdManager appOpenAdManager = this.appOpenAdManager;
                    if (appOpenAdManager != null) {
                        // Only the cached ad is dropped; no new load starts here.
                        appOpenAdManager.clearAd();
                    }
                }
            }
        }
    }
}
