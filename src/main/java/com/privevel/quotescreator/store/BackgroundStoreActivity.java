/*
 * Lists background packs in a RecyclerView and handles buying them through BillingHelper. onStart
 * creates the helper and onStop disposes it. The list is built only when the helper's listener
 * reports readiness or a purchase, or when a result arrives, through reloadBackgrounds. That
 * method rebuilds the Background list from parallel arrays and installs a new adapter. Purchased
 * SKUs are copied into ApplicationClass. Tapping a pack opens BackgroundStoreItemActivity for a
 * result, and an image path it returns is passed on to this activity's caller.
 */
package com.privevel.quotescreator.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.model.Background;
import com.privevel.quotescreator.inapp.BillingHelper;
import com.privevel.quotescreator.inapp.TransactionDetails;
import com.privevel.quotescreator.utility.DialogHelper;
import com.privevel.quotescreator.utility.ApplicationClass;

import java.util.ArrayList;

public class BackgroundStoreActivity extends AppCompatActivity {


    /**
     * These are the purchase keys checked per pack. They must stay index-aligned with slideImages
     * and with the names and values in buildBackgroundList, which indexes all of them by the same
     * i.
     */
    String[] backgroundKeys = new String[]{"artistic_backgrounds", "autumn_backgrounds",
            "christmas_backgrounds", "cloudy_backgrounds", "dreamy_backgrounds", "floral_texture_backgrounds",
            "geometric_backgrounds", "grunge_backgrounds", "light_backgrounds", "love_backgrounds",
            "nature_backgrounds", "night_backgrounds", "paper_backgrounds", "poster_mockup", "space_backgrounds",
            "spring_backgrounds", "star_backgrounds", "texture_backgrounds", "water_color_backgrounds",
            "winter_backgrounds"};
    int[] slideImages = new int[]{R.drawable.artistic_slide, R.drawable.autumn_slide,
            R.drawable.christmas_slide, R.drawable.cloudy_slide, R.drawable.dreamy_slide, R.drawable.floral_texture_slide,
            R.drawable.geometric_slide, R.drawable.grunge_slide, R.drawable.light_slide, R.drawable.love_slide,
            R.drawable.nature_slide, R.drawable.night_slide, R.drawable.paper_slide, R.drawable.poster_mockup_slide,
            R.drawable.space_slide, R.drawable.spring_slide, R.drawable.star_slide, R.drawable.texture_slide,
            R.drawable.water_color_slide, R.drawable.winter_slide};


    /**
     * If this SKU is among the purchases, every pack is treated as purchased.
     */
    String allBackgroundsSku = "unloacl_all_backgrounds";
    String buyLabel = "Buy";
    private static final String developerPayload = null;

    ApplicationClass app;
    ArrayList<Background> backgrounds;
    RecyclerView recyclerView;

    private BillingHelper billingHelper = null;
    /**
     * This is set only in onBillingReady. buildBackgroundList checks it to decide whether
     * purchases are read from the helper or from ApplicationClass.
     */
    private boolean billingLoaded = false;
    boolean allBackgroundsPurchased = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_store_background);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        app = (ApplicationClass) getApplication();
        backgrounds = new ArrayList<Background>();
        recyclerView = findViewById(R.id.recyclerView);


        // The flag is seeded from purchases already held by the application, before billing has
        // connected.
        if (app.getPurchases().contains(allBackgroundsSku)) {
            allBackgroundsPurchased = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            if (billingHelper.isSetupDone()) {
                billingHelper.dispose();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        finish();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new helper is created on each start, which pairs with the dispose in onStop.
        initBilling();
    }

    private void initBilling() {
        DialogHelper alertDialogHelper = new DialogHelper(getApplicationContext());
        // The alert does not stop setup; the helper is still created on the next line.
        if (!BillingHelper.isBillingAvailable(this)) {
            alertDialogHelper.showAlert(this, "Error", "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
        billingHelper = new BillingHelper(this, "YOUR_BASE64_LICENSE_KEY", developerPayload, billingListener);
    }

    private void setupRecyclerView() {

        // A new adapter is built around the current list and flag each time, so changes in
        // purchase state appear only after this runs again.
        BackgroundStoreAdapter adapter = new BackgroundStoreAdapter(buyLabel, backgrounds, allBackgroundsPurchased);
        adapter.setOnBuyClickListener(new PurchaseClickListener());
        adapter.setOnItemClickListener(new ItemClickListener());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
    }

    BillingHelper.BillingListener billingListener = new BillingHelper.BillingListener() {
        @Override
        public void onProductPurchased(String productId, TransactionDetails details) {
            // Each callback refreshes the application's purchase set from the helper, so the
            // ApplicationClass copy stays in step with the latest billing state.
            app.setPurchases(billingHelper.getPurchasedProducts());
            allBackgroundsPurchased = app.getPurchases().contains(allBackgroundsSku);
                    reloadBackgrounds();
        }

        @Override
        public void onBillingError(int errorCode, Throwable error) {
            app.setPurchases(billingHelper.getPurchasedProducts());
        }

        @Override
        public void onBillingReady() {
            billingLoaded = true;
            app.setPurchases(billingHelper.getPurchasedProducts());
            allBackgroundsPurchased = app.getPurchases().contains(allBackgroundsSku);
            reloadBackgrounds();
        }

        @Override
        public void onPurchaseHistoryRestored() {
            app.setPurchases(billingHelper.getPurchasedProducts());
            allBackgroundsPurchased = app.getPurchases().contains(allBackgroundsSku);
        }
    };

    public void reloadBackgrounds() {
        // Replaces the list rather than mutating it, and the adapter is then recreated from the
        // new list.
        backgrounds = buildBackgroundList();

        setupRecyclerView();
    }

    public class ItemClickListener implements BackgroundStoreAdapter.OnItemClickListener {


        @Override
        public void onItemClick(Background item) {
            Intent intent = new Intent(BackgroundStoreActivity.this, BackgroundStoreItemActivity.class);
            intent.putExtra("package", item.getName());
            intent.putExtra("image", item.getImage());
            intent.putExtra("images", item.getPreviewImages());
            intent.putExtra("price", item.getPrice());
            intent.putExtra("sku", item.getSku());
            intent.putExtra("is_purchased", item.isPurchased());
            // Request code 4 is the value that onActivityResult checks for this screen's result.
            startActivityForResult(intent, 4);
        }
    }

    public class PurchaseClickListener implements BackgroundStoreAdapter.OnBuyClickListener {


        @Override
        public void onBuyClick(String productId) {
            try {

                // Buying is blocked until onBillingReady has run, and a toast is shown instead.
                if (billingLoaded) {
                    billingHelper.purchase(BackgroundStoreActivity.this, allBackgroundsSku);
                } else {
                    Toast.makeText(BackgroundStoreActivity.this, "Sorry!. Item not available to purchase.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public ArrayList<Background> buildBackgroundList() {
        ArrayList<Background> list = new ArrayList<>();
        String[] names = {"Artistic", "Autumn", "Christmas", "Cloudy", "Dreamy", "Floral_Texture", "Geometric", "Grunge", "Light", "Love", "Nature", "Night", "Paper", "Poster_Mockup", "Space", "Spring", "Star", "Texture", "Water_Color", "Winter"};
        // Per-category values in the same order as names and backgroundKeys.
        int[] images = new int[]{46, 56, 40, 55, 49, 54, 60, 37, 39, 39, 46, 44, 35, 40, 38, 40, 33, 42, 48, 40};

        for (int i = 0; i < names.length; i++) {
            boolean purchased = false;
            // Once billing is loaded, the helper's live purchase set is used; before that, the set
            // cached in ApplicationClass is used.
            if (billingLoaded) {
                purchased = billingHelper.getPurchasedProducts().contains(backgroundKeys[i]);
            } else {
                purchased = app.getPurchases().contains(backgroundKeys[i]);
            }

            int img = slideImages[i];
            String imgText = "";

            // Example: at i = 1 the entry is the autumn_slide image, the value 56, the key
            // "autumn_backgrounds" and the name "Autumn". With all packs bought it is marked
            // purchased with an empty label; otherwise it takes its own purchase state and the
            // text_buy label.
            if (allBackgroundsPurchased) {
                list.add(new Background(img, images[i], backgroundKeys[i], true, imgText, names[i], ""));
            } else {
                list.add(new Background(img, images[i], backgroundKeys[i], purchased, imgText, names[i], getResources().getString(R.string.text_buy)));
            }


        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The billing helper gets the result first. When it handles a purchase flow, the
            // purchases and the all-packs flag are refreshed and the list is rebuilt.
            if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                app.setPurchases(billingHelper.getPurchasedProducts());
                allBackgroundsPurchased = billingHelper.getPurchasedProducts().contains(allBackgroundsSku);
                reloadBackgrounds();
            }
            if (requestCode == 4) {

                // When the item screen returns a chosen image, the path is forwarded as this
                // activity's own OK result and the store closes.
                if (data != null && data.hasExtra("image_path")) {
                    String path = data.getStringExtra("image_path");
                    Intent i = new Intent();
                    i.putExtra("image_path", path);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                    billingHelper.dispose();
                } else if (data != null && data.hasExtra("is_al_background_purchased")) {
                    allBackgroundsPurchased = data.getBooleanExtra("is_al_background_purchased", false);
                    if (allBackgroundsPurchased) {
                        reloadBackgrounds();
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        // The helper is disposed only when its setup finished.
        if (billingHelper.isSetupDone()) {
            billingHelper.dispose();
        }
        super.onStop();
    }
}
