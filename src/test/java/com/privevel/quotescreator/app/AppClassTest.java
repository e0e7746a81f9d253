/*
 * Tests the application class on Robolectric's own application instance, which has already run
 * onCreate before each test. onCreate creates the app-open ad manager and the interstitial only
 * while REMOVE_POPUP_AD is not recorded as purchased. onMoveToForeground loads or replaces the
 * app-open ad only while the editor has not started another screen for a result. An app-open ad
 * counts as available only until four hours after its loadTime. showAdForActivity replaces the
 * interstitial with a new instance for a free user and leaves it unchanged once the product is
 * owned.
 */
package com.privevel.quotescreator.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import appopen.OpenAd;

import com.privevel.quotescreator.MainActivity2;

import interstitial.Interstitial;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import purchase.PurchaseChecker;

@RunWith(RobolectricTestRunner.class)
public class AppClassTest {
    private final AppClass app = (AppClass) RuntimeEnvironment.getApplication();

    @Test
    public void startSetsUpAdsForAFreeUserOnly() {
        assertNotNull(app.appOpenAdManager);
        assertNotNull(app.interstitialAd);

        // Cleared first, so the nulls asserted below prove that the second onCreate created
        // nothing, rather than showing leftovers from the first run.
        app.appOpenAdManager = null;
        app.interstitialAd = null;
        PurchaseChecker.setPurchasedProducts(app, Collections.singletonList(PurchaseChecker.REMOVE_POPUP_AD));
        app.onCreate();
        assertNull(app.appOpenAdManager);
        assertNull(app.interstitialAd);
    }

    @Test
    public void returningToTheEditorShowsTheAppOpenAdUnlessItStartedAnotherScreen() {
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 editor = controller.get();
        // With the editor resumed, coming to the foreground leaves a loaded ad in the manager.
        app.onMoveToForeground();
        OpenAd loaded = app.appOpenAdManager.appOpenAd;
        assertNotNull(loaded);

        // While the editor waits for a result from a screen it started, a foreground event keeps
        // the very same ad instance.
        editor.startActivityForResult(new Intent(editor, MainActivity2.class), 1);
        app.onMoveToForeground();
        assertSame(loaded, app.appOpenAdManager.appOpenAd);

        // Pausing and resuming the editor ends that blocked state. The next foreground event
        // replaces the ad, and isShowingAd is false afterwards.
        controller.pause().resume();
        app.onMoveToForeground();
        assertNotSame(loaded, app.appOpenAdManager.appOpenAd);
        assertFalse(app.appOpenAdManager.isShowingAd());
    }

    @Test
    public void anAppOpenAdExpiresAfterFourHours() {
        app.appOpenAdManager.loadAd(app);
        assertTrue(app.appOpenAdManager.isAdAvailable());
        // Moves the load time back by 14,400,000 ms (4 × 60 × 60 × 1000), which makes the ad
        // unavailable; expiry is therefore at or before four hours.
        app.appOpenAdManager.loadTime -= 4 * 60 * 60 * 1000L;
        assertFalse(app.appOpenAdManager.isAdAvailable());
    }

    @Test
    public void theInterstitialIsShownAndReloadedButNotForAnAdFreeUser() {
        MainActivity2 editor = Robolectric.buildActivity(MainActivity2.class).setup().get();
        Interstitial first = app.interstitialAd;
        // For a free user the call leaves a new, non-null interstitial in place of the first one.
        app.showAdForActivity(editor);
        assertNotNull(app.interstitialAd);
        assertNotSame(first, app.interstitialAd);

        Interstitial second = app.interstitialAd;
        // Once the product is recorded as purchased, the same call leaves the instance untouched.
        PurchaseChecker.setPurchasedProducts(app, Collections.singletonList(PurchaseChecker.REMOVE_POPUP_AD));
        app.showAdForActivity(editor);
        assertSame(second, app.interstitialAd);
    }
}
