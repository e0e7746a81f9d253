/*
 * Shows background packages as a list of categories, then as a grid of the individual backgrounds
 * when one category is opened, and sells an unlock-all product. onCreate wires the views, creates
 * the billing helper and reads purchased SKUs from the application object. It then builds the
 * category list through reloadCategories and buildCategories. showPackage swaps the list for a
 * grid filled by buildPackageItems, and back or home swaps it back. When a purchase result
 * arrives, onActivityResult copies owned SKUs into the application object and restarts the
 * activity so every category is rebuilt.
 */
package com.privevel.quotescreator;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privevel.quotescreator.adapter.PackageGridAdapter;
import com.privevel.quotescreator.adapter.PackageListAdapter;
import com.privevel.quotescreator.inapp.BillingHelper;
import com.privevel.quotescreator.model.BackgroundItem;
import com.privevel.quotescreator.utility.ApplicationClass;
import com.privevel.quotescreator.utility.DialogHelper;

import java.util.ArrayList;

public class PackageListActivity extends AppCompatActivity {
    private static final String emptyString = null;
    TextView offerTextView;
    TextView offerDetailView;
    TextView buyButton;
    ListView packageListView;
    GridView gridView;
    int selectedIndex;
    LinearLayout offerLayout;
    ArrayList categories;
    PackageListAdapter packageAdapter;
    PackageGridAdapter gridAdapter;

    ApplicationClass app;

    BillingHelper billingManager;

    /**
     * Product ids in category order; index i matches the name and size at index i in
     * buildCategories and is also the index buildPackageItems reads through its position argument.
     */
    String[] backgroundPackages = new String[]{
            "artistic_backgrounds",
            "christmas_backgrounds",
            "dreamy_backgrounds",
            "grunge_backgrounds",
            "light_backgrounds",
            "love_backgrounds",
            "nature_backgrounds",
            "night_backgrounds",
            "paper_backgrounds",
            "space_backgrounds",
            "spring_backgrounds",
            "star_backgrounds",
            "texture_backgrounds",
            "winter_backgrounds"};

    /**
     * Product id checked against purchased SKUs in onCreate and sent to the billing helper by
     * onClickView.
     */
    String allBackgroundsPackage = "unloacl_all_backgrounds";

    boolean purchaseInProgress = false;
    /**
     * Set once in onCreate; when true, buildCategories marks every category owned and the offer
     * views stay hidden.
     */
    boolean allUnlocked = false;

    /**
     * Reads the category at position from packageAdapter, so reloadCategories must have run first.
     * It hides the list and offer views and shows the buy button only for a locked category.
     */
    private void showPackage(int position) {
        BackgroundItem backgroundItem = (BackgroundItem) packageAdapter
                .getItem(position);

        gridView.setVisibility(View.VISIBLE);
        packageListView.setVisibility(View.GONE);
        offerLayout.setVisibility(View.GONE);
        offerTextView.setVisibility(View.GONE);
        offerDetailView.setVisibility(View.GONE);

        if (!backgroundItem.isUnlocked())
            setBuyButtonVisible(true);

        getSupportActionBar().setTitle(backgroundItem.getName());

        ArrayList packageBackgrounds = buildPackageItems(
                backgroundItem.getId(), backgroundItem.getCount(),
                backgroundItem.getName(), backgroundItem.isUnlocked());

        gridAdapter = new PackageGridAdapter(this, packageBackgrounds);

        // gridSize must parse as an integer or this throws NumberFormatException. Division runs
        // before subtraction: a 1080-pixel screen with gridSize 3 gives 1080 / 3 - 3 = 357 pixels
        // per column.
        int gridDensity = Integer
                .parseInt(getString(R.string.gridSize));
        int width = getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels
                / gridDensity - gridDensity;

        gridView.setNumColumns(gridDensity);
        gridView.setColumnWidth(width);
        gridView.setAdapter(gridAdapter);

        // The listener receives the opened category so grid clicks can check its lock state.
        gridView.setOnItemClickListener(new GridItemClickListener(this,backgroundItem));
    }

    private void setBuyButtonVisible(boolean visible) {
        if (visible)
            buyButton.setVisibility(View.VISIBLE);
        else
            buyButton.setVisibility(View.GONE);
    }

    /**
     * The alert only informs the user; the helper is still created because onActivityResult,
     * onClickView and onStop call it unconditionally.
     */
    private void setupBilling() {
        DialogHelper DialogHelper = new DialogHelper(
                getApplicationContext());
        if (!BillingHelper.isBillingAvailable(this)) {
            DialogHelper.showAlert(this, "Error",
                    "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
        // billing
        billingManager = new BillingHelper(this,
                "YOUR_BASE64_ENCODED_PUBLIC_KEY", emptyString,
                new BillingListener(this));
    }

    /**
     * position must be a valid index into backgroundPackages (0 to 13). With packageName "Nature"
     * and size 46, it builds items numbered 1 to 46 with URLs main_url + "Nature/Nature1.jpg"
     * through "Nature/Nature46.jpg", each with count 0 and the given owned flag. A size of zero
     * yields an empty list.
     */
    public ArrayList buildPackageItems(int position, int size, String packageName,
                                       boolean owned) {
        ArrayList packageBackgrounds = new ArrayList();

        for (int i = 1; i <= size; i++) {
            String url = getResources().getString(R.string.main_url)
                    + packageName + "/" + packageName + i + ".jpg";
            packageBackgrounds.add(new BackgroundItem(i, 0,
                    backgroundPackages[position], owned, url, packageName));
        }

        return packageBackgrounds;
    }

    /**
     * Rebuilds categories from the current purchased SKUs and allUnlocked and replaces the list
     * adapter, so any existing adapter reference goes stale. With showPackage true, it reopens the
     * grid at selectedIndex.
     */
    public void reloadCategories(boolean showPackage) {
        categories = buildCategories();
        packageAdapter = new PackageListAdapter(this, categories);
        packageListView.setAdapter(packageAdapter);

        if (showPackage)
            showPackage(selectedIndex);
    }

    /**
     * Passing true hides all three offer views, so an owner of the unlock-all product never sees
     * the offer.
     */
    public void updateOfferVisibility(boolean owned) {
        offerLayout.setVisibility(owned ? View.GONE : View.VISIBLE);
        offerTextView.setVisibility(owned ? View.GONE : View.VISIBLE);
        offerDetailView.setVisibility(owned ? View.GONE : View.VISIBLE);
    }

    /**
     * The three arrays are parallel and hold 14 entries each; changing one means changing the
     * others and backgroundPackages. app must be assigned before this runs because ownership is
     * looked up in its purchased SKUs.
     */
    public ArrayList buildCategories() {
        ArrayList categories = new ArrayList();
        String packageNames[] = new String[]{"Artistic", "Christmas",
                "Dreamy", "Grunge", "Light", "Love", "Nature", "Night",
                "Paper", "Space", "Spring", "Star", "Texture", "Winter"};
        int packageSizes[] = new int[]{46, 40, 49, 37, 39, 39, 46, 44, 35,
                38, 40, 33, 42, 40};
        for (int i = 0; i < packageNames.length; i++) {
            boolean owned = app.getPurchasedSkus().contains(backgroundPackages[i]) ? true
                    : false;
            // Thumbnail path uses the display name, for example main_url + "category/Nature.jpg".
            String thumbUrl = getResources().getString(R.string.main_url)
                    + "category/" + packageNames[i] + ".jpg";
            if (allUnlocked)
                categories.add(new BackgroundItem(i, packageSizes[i],
                        backgroundPackages[i], true, thumbUrl,
                        packageNames[i]));
            else
                categories.add(new BackgroundItem(i, packageSizes[i],
                        backgroundPackages[i], owned, thumbUrl,
                        packageNames[i]));
        }
        return categories;
    }

    /**
     * If the billing helper does not claim the result, the result goes to the superclass. If it
     * does, owned SKUs are copied into the application object, adapters are refreshed, and the
     * activity restarts itself with its own intent so onCreate recomputes allUnlocked and the
     * categories. Any exception is printed and swallowed.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (!billingManager
                    .handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                app.setPurchasedSkus(billingManager.getOwnedSkus());

                packageAdapter.notifyDataSetChanged();
                // the grid adapter only exists once a package has been opened
                if (gridAdapter != null)
                    gridAdapter.notifyDataSetChanged();

                gridView.setVisibility(View.GONE);
                packageListView.setVisibility(View.VISIBLE);

                // finish runs before startActivity so the old instance closes and a fresh one is
                // created from the same intent.
                finish();
                startActivity(getIntent());

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * From the grid view, this returns to the category list, hides the buy button and restores the
     * offer views unless everything is unlocked. From the list view, it closes the activity.
     */
    public void onBackPressed() {
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setVisibility(View.GONE);
            packageListView.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.GONE);
            updateOfferVisibility(allUnlocked);
            getSupportActionBar().setTitle(getString(R.string.background_packages));

        } else
            finish();
    }

    /**
     * Always starts a purchase of the unlock-all product, whichever view was clicked.
     */
    public void onClickView(View view) {
        billingManager.purchase(this,
                allBackgroundsPackage);
    }

    /**
     * Order matters here. The billing helper and app exist before anything uses them, and
     * allUnlocked is computed before reloadCategories so the first category list already reflects
     * it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_packages);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.background_packages));

        buyButton = toolbar.findViewById(R.id.buttonBuy);
        setBuyButtonVisible(false);

        app = (ApplicationClass) getApplication();

        setupBilling();

        selectedIndex = 0;

        offerLayout = findViewById(R.id.layoutOffer);
        offerTextView = findViewById(R.id.textViewOffer);
        offerDetailView = findViewById(R.id.textViewOfferO);
        offerLayout.setOnClickListener(new OfferLayoutClickListener(this));
        offerTextView.setOnClickListener(new OfferTextClickListener(this));
        offerDetailView.setOnClickListener(new OfferDetailClickListener(this));

        packageListView = findViewById(R.id.listViewPackage);
        gridView = findViewById(R.id.gridViewPackage);

        // A single check decides whether every category is shown as owned.
        allUnlocked = app.getPurchasedSkus().contains(
                allBackgroundsPackage);

        // Passing false keeps the activity on the category list rather than opening the grid at
        // selectedIndex.
        reloadCategories(false);

        gridView.setVisibility(View.GONE);
        packageListView.setVisibility(View.VISIBLE);
        packageListView.setOnItemClickListener(new ListItemClickListener(this));
        buyButton.setOnClickListener(new BuyClickListener(this));

        updateOfferVisibility(allUnlocked);
    }

    /**
     * The home button mirrors onBackPressed, but the offer views are set visible here directly
     * when allUnlocked is false. The method returns true for every item, including ones it
     * ignores.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                if (gridView.getVisibility() == View.VISIBLE) {
                    gridView.setVisibility(View.GONE);
                    packageListView.setVisibility(View.VISIBLE);
                    if (!allUnlocked) {
                        offerLayout.setVisibility(View.VISIBLE);
                        offerTextView.setVisibility(View.VISIBLE);
                        offerDetailView.setVisibility(View.VISIBLE);
                    }
                    setBuyButtonVisible(false);
                    getSupportActionBar().setTitle(getString(R.string.background_packages));
                } else
                    finish();
            }
            break;
            default:
                break;
        }

        return true;
    }

    /**
     * Refreshes the list rows when the activity comes back to the foreground, but only when at
     * least one category exists.
     */
    protected void onRestart() {
        super.onRestart();
        if (categories.size() > 0)
            packageAdapter.notifyDataSetChanged();
    }

    /**
     * The billing helper is released before the superclass stops; it is created only in onCreate.
     */
    protected void onStop() {
        billingManager.dispose();
        super.onStop();
    }
}
