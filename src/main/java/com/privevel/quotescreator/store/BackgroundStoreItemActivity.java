/*
 * Shows a grid of one background package's images, loaded by URL, and sells that package or an
 * all-backgrounds bundle through in-app billing. onCreate reads the package name, image count, sku
 * and purchase flag from the launching intent and wires the views. onResume creates the billing
 * helper once, and its callbacks store the purchase list in the shared application object,
 * recompute the purchased flags and rebuild the grid through loadBackgrounds. Tapping an owned
 * image returns its path as the activity result, and tapping an unowned one opens the buy dialog.
 * Back and any toolbar item return whether the bundle is owned.
 */
package com.privevel.quotescreator.store;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.model.Background;
import com.privevel.quotescreator.inapp.BillingHelper;
import com.privevel.quotescreator.inapp.TransactionDetails;
import com.privevel.quotescreator.utility.DialogHelper;
import com.privevel.quotescreator.utility.ApplicationClass;
import com.privevel.quotescreator.utility.AppUtils;

import java.util.ArrayList;

public class BackgroundStoreItemActivity extends AppCompatActivity implements View.OnClickListener, BackgroundAdapter.ItemClickListener {

    private static final String developerPayload = null;
    FrameLayout bottomBarLayout;
    Button buyAllButton, buyBackgroundButton;
    RecyclerView recyclerView;
    BackgroundAdapter adapter;
    private BillingHelper billingHelper = null;
    private boolean billingReady = false;
    String price;
    ArrayList<Background> backgrounds;
    String packageName, sku;
    boolean purchased = false;
    int imageResId, images;
    ApplicationClass app;
    /**
     * Product id of the bundle; every purchase check treats owning it as owning this package too.
     */
    String allSku = "unloacl_all_backgrounds";
    RelativeLayout allPackageLayout;
    TextView titleText, textView31, orText;
    /**
     * Both heights are measured once by the layout listeners in onCreate and stay 0 until the
     * first layout pass.
     */
    int bottomBarHeight = 0;
    int buyButtonHeight = 0;
    boolean allPurchased = false;

    private void initViews() {
        bottomBarLayout = findViewById(R.id.bottomBarLayoutBackground);
        buyAllButton = findViewById(R.id.buttonBuyAllBackground);
        buyBackgroundButton = findViewById(R.id.buttonBuyBackground);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        int spanCount = 2;
        // Large and extra-large screens get three columns, all others two.
        if (BackgroundStoreItemActivity.isTablet(getApplicationContext())) {
            spanCount = 3;
        }
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 1dp gap under every grid cell.
                outRect.bottom = AppUtils.dpToPx(getApplicationContext(), 1);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        allPackageLayout = findViewById(R.id.layout_all_package);
        titleText = findViewById(R.id.textViewtitle1);
        textView31 = findViewById(R.id.textView31);
        orText = findViewById(R.id.textViewOr);

        // Setting a listener makes each of these views clickable, but onClick below has an empty
        // body, so taps on them do nothing.
        allPackageLayout.setOnClickListener(this);
        titleText.setOnClickListener(this);
        textView31.setOnClickListener(this);
        orText.setOnClickListener(this);
    }

    public static boolean isTablet(Context context) {
        // Keeps only the screen-size bits, so SIZE_LARGE and SIZE_XLARGE pass while small and
        // normal screens do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Takes a single View, the signature a layout onClick attribute needs; its body does nothing.
     */
    public void dummyClick(View view) {

    }

    private void showBuyDialog() {
        // Until onBillingReady sets billingReady, taps on locked images or the buy button open
        // nothing.
        if (billingReady) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            // Underscores in the package name become spaces, so "Dark_Sky" yields the message "Get
            // Dark Sky backgrounds in high quality."
            alert.setTitle(String.format("%s %s", getResources().getString(R.string.text_buy), getResources().getString(R.string.background_packages))).setMessage(String.format("Get %s backgrounds in high quality.", packageName.replace("_", " "))).setNegativeButton(getResources().getString(R.string.txt_no_thanks), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton((getResources().getString(R.string.text_buy)), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    billingHelper.purchase(BackgroundStoreItemActivity.this, sku);
                }
            }).show();
        }
    }

    /**
     * Unlike a single package, the bundle purchase starts at once with no confirmation dialog.
     */
    final void buyAll() {
        if (billingReady) {
            billingHelper.purchase(this, allSku);
        }
    }

    private void setupBilling() {
        final DialogHelper alertDialogHelper = new DialogHelper(getApplicationContext());
        // The alert is only informative; the helper below is still created either way.
        if (!BillingHelper.isBillingAvailable(this)) {
            alertDialogHelper.showAlert(this, "Error",
                    "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
        billingHelper = new BillingHelper(this, "YOUR_BASE64_LICENSE_KEY", developerPayload,
                new BillingHelper.BillingListener() {
                    @Override
                    public void onBillingReady() {
                        billingReady = true;
                        // Purchases are stored in the application object first so the contains
                        // checks below see the current list.
                        app.setPurchases(billingHelper.getPurchasedProducts());
                        allPurchased = app.getPurchases().contains(allSku);
                        // loadBackgrounds recomputes purchased from the helper itself, so the
                        // lines after it set the same value again.
                        loadBackgrounds();
                        purchased = app.getPurchases().contains(sku);
                        if (allPurchased) {
                            purchased = true;
                        }
                        if (purchased) {
                            // INVISIBLE keeps the bar's space in the layout, unlike the GONE used
                            // in onCreate.
                            bottomBarLayout.setVisibility(View.INVISIBLE);
                        }
                        updateBuyButtonPrice();
                    }

                    @Override
                    public void onBillingError(int code, Throwable error) {
                        // billingReady is not changed here; only the purchase list is refreshed.
                        Log.d("_TAG_", "Error code : " + code);
                        app.setPurchases(billingHelper.getPurchasedProducts());
                    }

                    @Override
                    public void onProductPurchased(String productId, TransactionDetails details) {
                        app.setPurchases(billingHelper.getPurchasedProducts());
                        allPurchased = app.getPurchases().contains(allSku);
                        purchased = app.getPurchases().contains(sku);
                        if (allPurchased) {
                            purchased = true;
                        }
                        if (purchased) {
                            bottomBarLayout.setVisibility(View.INVISIBLE);
                        }
                        // Rebuilding the adapter marks every image as owned once purchased is
                        // true.
                        loadBackgrounds();
                    }

                    @Override
                    public void onPurchaseHistoryRestored() {
                        // Only the bundle flag is rechecked here; the grid, the bar and the sku
                        // check are left as they are.
                        app.setPurchases(billingHelper.getPurchasedProducts());
                        allPurchased = app.getPurchases().contains(allSku);
                        if (allPurchased) {
                            purchased = true;
                        }
                    }
                });
    }

    private void updateBuyButtonPrice() {
        if (!purchased) {
            try {
                // The array holds one sku, so at most one price is applied; any exception from the
                // lookup is printed and the button keeps its previous text.
                for (String currentPirce : billingHelper.getPrices(new String[]{sku})) {
                    buyBackgroundButton.setText(String.format("%s - %s", getResources().getString(R.string.text_buy), currentPirce));
                    Log.d("_TAG_", sku + " = " + currentPirce);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadBackgrounds() {
        // Reads the helper directly rather than the application's stored list.
        purchased = billingHelper.getPurchasedProducts().contains(sku);
        if ((billingHelper.getPurchasedProducts()).contains(allSku)) {
            purchased = true;
        }
        // Ownership is per package, so every item gets the same purchased flag.
        backgrounds = buildBackgrounds(sku, images, packageName, purchased);
        adapter = new BackgroundAdapter(this, backgrounds);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    public ArrayList<Background> buildBackgrounds(String product, int totalImages, String packageName, boolean isPurchased) {
        ArrayList<Background> backgrounds = new ArrayList<Background>();
        for (int i = 1; i <= totalImages; i++) {
            // With package "Sky" and i = 3 the path is the main_url string followed by
            // "Sky/Sky3.jpg"; a count of 0 gives an empty list.
            String backgroundPath = getResources().getString(R.string.main_url) + packageName + "/" + packageName + i + ".jpg";
            backgrounds.add(new Background(0, 0, product, isPurchased, backgroundPath, packageName));
        }
        return backgrounds;
    }

    @Override
    public void onItemClick(Background background) {
        if (!background.isPurchased()) {
            showBuyDialog();
        } else {
            // The adapter maps the item's URL to the image path returned under "image_path" with
            // RESULT_OK.
            String imagePath = adapter.getImagePath(background.getUrl());
            Intent intent = new Intent();
            intent.putExtra("image_path", imagePath);
            setResult(RESULT_OK, intent);
            finish();
            // finish does not end this method, so dispose still runs right after it.
            billingHelper.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Purchases are refreshed only when the helper reports the result as its own; any
            // exception is printed and swallowed.
            if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                app.setPurchases(billingHelper.getPurchasedProducts());
                // Unlike the listener callbacks, this path checks only this package's sku, not the
                // bundle.
                purchased = app.getPurchases().contains(sku);
                if (purchased) {
                    bottomBarLayout.setVisibility(View.INVISIBLE);
                }
                loadBackgrounds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Reports whether the bundle is owned under the key "is_al_background_purchased".
        intent.putExtra("is_al_background_purchased", allPurchased);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_store_background_items);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The application object holds the purchase list shared with other screens.
        app = (ApplicationClass) getApplication();
        initViews();

        buyAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyAll();
            }
        });

        // Measures the bar after its first layout, then removes the listener so it runs only once.
        bottomBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomBarHeight = bottomBarLayout.getMeasuredHeight();
                bottomBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        buyBackgroundButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                buyButtonHeight = buyBackgroundButton.getMeasuredHeight();
                buyBackgroundButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        buyBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyDialog();
            }
        });

        recyclerView.addOnScrollListener(new ScrollListener() {
            @Override
            public void hideBottomBar() {
                // Slides the bar down by its height minus the button height minus 10dp, so exactly
                // the button plus 10dp stays visible; with a 120px bar, 48px button and 30px for
                // 10dp it moves 42px and 78px remain.
                bottomBarLayout.animate().setDuration(400).translationY(bottomBarHeight - buyButtonHeight - AppUtils.dpToPx(getApplicationContext(), 10)).setInterpolator(new LinearInterpolator()).start();
            }

            @Override
            public void showBottomBar() {
                // Returns the bar to its laid-out position.
                bottomBarLayout.animate().setDuration(400).translationY(0).setInterpolator(new LinearInterpolator()).start();
            }
        });

        Intent intent = getIntent();
        packageName = intent.getStringExtra("package");
        // Missing extras fall back to the artistic_slide drawable and zero images, the latter
        // giving an empty grid.
        imageResId = intent.getIntExtra("image", R.drawable.artistic_slide);
        images = intent.getIntExtra("images", 0);
        price = intent.getStringExtra("price");
        sku = intent.getStringExtra("sku");
        purchased = intent.getBooleanExtra("is_purchased", false);
        // The "package" extra is required here; a null name would throw on replace.
        getSupportActionBar().setTitle(packageName.replace("_", " "));
        backgrounds = new ArrayList<Background>();
        // The grid itself stays empty until billing is ready and loadBackgrounds runs.
        if (purchased) {
            bottomBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose is called only once the helper reports setup done.
        if (billingHelper != null && billingHelper.isSetupDone()) {
            billingHelper.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the home button included, finishes with the bundle flag as the result.
        Intent intent = new Intent();
        intent.putExtra("is_al_background_purchased", allPurchased);
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper is created only when none exists, so later resumes reuse it.
        if (billingHelper == null) {
            setupBilling();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (billingHelper != null && billingHelper.isSetupDone()) {
            billingHelper.dispose();
        }
    }

    // Hides the bottom bar after scrolling down past a threshold and shows it again when scrolling back up
    abstract class ScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Accumulates dy only in the direction that would toggle the bar and resets to 0 after
         * each toggle.
         */
        private int scrollDistance = 0;
        private boolean barShown = true;

        public abstract void hideBottomBar();

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            // The threshold is checked before this call's dy is added: with dy of 8 per event the
            // total reaches 24 on the third call, and the bar hides on the fourth.
            if (scrollDistance > 20 && barShown) {
                hideBottomBar();
                barShown = false;
                scrollDistance = 0;
            } else if (scrollDistance < -20 && !barShown) {
                showBottomBar();
                barShown = true;
                scrollDistance = 0;
            }
            // Movement against the bar's pending direction is ignored rather than subtracted.
            if ((barShown && dy > 0) || (!barShown && dy < 0)) {
                scrollDistance += dy;
            }
        }

        public abstract void showBottomBar();
    }
}
