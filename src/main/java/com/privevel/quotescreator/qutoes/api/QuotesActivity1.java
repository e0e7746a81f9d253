/*
 * Shows three tabs in a ViewFlipper: quotes at child 0, authors at child 1 and topics at child 2.
 * Bottom navigation switches between them. Each tab's list is filled by its own AsyncTask, which
 * sends a language parameter to a remote list service and parses the JSON "data" array into the
 * shared list behind that tab's adapter. Quotes are loaded page by page as the user scrolls, using
 * the page and count from the response's "meta" object. Each task appends a null placeholder
 * before its request and removes the last element afterwards. When a list is still empty after
 * loading, an error panel replaces the flipper, and its retry button reloads whichever tab is
 * displayed. A non-empty "text" result from the author or category screens is passed on as this
 * activity's own result.
 */
package com.privevel.quotescreator.qutoes.api;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.utility.ServiceHandler;
import com.privevel.quotescreator.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuotesActivity1 extends AppCompatActivity {
    ViewFlipper viewFlipper;
    BottomNavigationView bottomNavigation;
    RecyclerView quotesRecycler, authorRecycler, categoryRecycler;
    LinearLayoutManager layoutManager;
    /**
     * Scroll metrics, filled in by the quotes scroll listener from layoutManager on each downward
     * scroll.
     */
    int visibleItemCount, firstVisibleItem, totalItemCount;
    /**
     * initialLoad is handed to quotesAdapter.setLoading so the adapter can tell a first load from
     * a later page. quotesLoading stays true while a quotes request is running, which stops the
     * scroll listener from starting a second one.
     */
    boolean initialLoad = false, quotesLoading = true, authorsLoading = true;
    /**
     * currentPage is read from meta.page and sent back as the "page" parameter. totalCount is read
     * from meta.count, and paging stops while it is zero or below.
     */
    private int currentPage = 0, totalCount = 0;
    ArrayList<Quote> quotes;
    QuotesAdapter quotesAdapter;
    LinearLayout noInternetLayout;
    Button retryButton, phoneSettingButton;
    TextView errorTitle, errorDesc;
    ArrayList<Category> categories;
    CategoryAdapter categoryAdapter;
    ArrayList<Author> authors;
    AuthorAdapter authorAdapter;

    /**
     * Installs the layout's toolbar as the action bar, with the up arrow and the title from a
     * string resource, so it must run after setContentView.
     */
    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.manage_quote));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Creates the three lists and their adapters before any view is bound. Each click callback
     * looks up the item at the clicked position through its adapter. Author and category clicks
     * open a detail screen with "id" and "title" extras and request code 8, and that screen's
     * answer comes back through onActivityResult. A quote click passes the quote body and name to
     * Utils.selectQuote.
     */
    private void setupAdapters() {
        authors = new ArrayList<>();
        authorAdapter = new AuthorAdapter(this, authors, position -> {
            String id = authorAdapter.getItem(position).getId();
            String title = authorAdapter.getItem(position).getName();
            Intent intent = new Intent(QuotesActivity1.this, AuthorWiseActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            startActivityForResult(intent, 8);
        });
        quotes = new ArrayList<>();
        quotesAdapter = new QuotesAdapter(quotes, position -> Utils.selectQuote(QuotesActivity1.this, quotesAdapter.getItem(position).getBody(), quotesAdapter.getItem(position).getName()));
        categories = new ArrayList<>();
        categoryAdapter = new CategoryAdapter(categories, position -> {
            String id = categoryAdapter.getItem(position).getId();
            String title = categoryAdapter.getItem(position).getName();
            Intent intent = new Intent(QuotesActivity1.this, CategoryWiseActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            startActivityForResult(intent, 8);
        });
    }

    /**
     * Starts on child 0, the quotes tab, with the error panel hidden but already holding the
     * no-internet texts at index 0. Both panel buttons share one RetryClickListener, which
     * branches on the view id. Only the quotes layout manager is kept in a field, because the
     * scroll listener queries it.
     */
    private void bindViews() {
        viewFlipper = findViewById(R.id.viewflipper);
        viewFlipper.setDisplayedChild(0);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        noInternetLayout = findViewById(R.id.no_internet_layout);
        noInternetLayout.setVisibility(View.GONE);
        retryButton = findViewById(R.id.button_retry);
        phoneSettingButton = findViewById(R.id.button_phone_setting);
        retryButton.setOnClickListener(new RetryClickListener());
        phoneSettingButton.setOnClickListener(new RetryClickListener());
        errorTitle = findViewById(R.id.textview_error_title);
        errorDesc = findViewById(R.id.textview_error_desc);
        errorTitle.setText(Utils.errorTitles[0]);
        errorDesc.setText(Utils.errorDescriptions[0]);

        authorRecycler = findViewById(R.id.recyclerViewAuthor);
        authorRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        categoryRecycler = findViewById(R.id.recyclerViewCategory);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        quotesRecycler = findViewById(R.id.recyclerViewQuotes);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        quotesRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Reads both the adapters and the bound views, so it must be called after setupAdapters and
     * bindViews.
     */
    private void setupListeners() {
        quotesRecycler.setAdapter(quotesAdapter);
        quotesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) are checked for paging, so scrolling back up
                // never triggers a request.
                if (dy > 0) {
                    try {
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        totalItemCount = layoutManager.getItemCount();
                        visibleItemCount = layoutManager.getChildCount();
                        // A new page is requested only while no quotes task is in flight
                        // (quotesLoading is true from onPreExecute until the finally in
                        // onPostExecute) and the counted rows reach the end. For example, first 15
                        // plus visible 5 against a total of 20 triggers it, while 14 plus 5 does
                        // not.
                        if (!quotesLoading && ((firstVisibleItem + visibleItemCount) >= totalItemCount)) {
                            quotesLoading = false;
                            // totalCount comes from the last response. It is still 0 before any
                            // response arrives, and while it is 0 no page is requested and only a
                            // log line is written.
                            if (totalCount > 0)
                                new QuotesListTask().execute();
                            else
                                Log.v("_TAG_", "No more items!");
                        }
                    } catch (Exception e) {
                        // Exceptions from the layout manager are caught here so that scrolling
                        // goes on.
                        e.printStackTrace();
                    }
                }
            }
        });
        authorRecycler.setAdapter(authorAdapter);
        categoryRecycler.setAdapter(categoryAdapter);

        // Each tab shows the child index that RetryClickListener later reads (0 quotes, 1 authors,
        // 2 topics) and fades between children. A request starts only when that tab's list is
        // empty; otherwise the error panel is hidden to show the data already loaded. Returning
        // true marks the item as selected.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            viewFlipper.setInAnimation(QuotesActivity1.this,R.anim.fade_in);
            viewFlipper.setOutAnimation(QuotesActivity1.this,R.anim.fade_out);
            switch (item.getItemId()) {
                case R.id.action_quotes:
                    viewFlipper.setDisplayedChild(0);
                    if (getSupportActionBar() != null)
                        getSupportActionBar().setTitle("Quotes");
                    if (quotes.size() == 0)
                        new QuotesListTask().execute();
                    else {
                        noInternetLayout.setVisibility(View.GONE);
                        viewFlipper.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.action_author:
                    viewFlipper.setDisplayedChild(1);
                    if (getSupportActionBar() != null)
                        getSupportActionBar().setTitle("Author");
                    if (authors.size() == 0)
                        new AuthorListTask().execute();
                    else {
                        noInternetLayout.setVisibility(View.GONE);
                        viewFlipper.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.action_topics:
                    viewFlipper.setDisplayedChild(2);
                    if (getSupportActionBar() != null)
                        getSupportActionBar().setTitle("Topics");
                    if (categories.size() == 0)
                        new CategoryListTask().execute();
                    else {
                        noInternetLayout.setVisibility(View.GONE);
                        viewFlipper.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            return true;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_quotes1);
        setupToolbar();
        setupAdapters();
        bindViews();
        setupListeners();
        // With no network the no-internet panel is shown and nothing is requested. Otherwise
        // initialLoad is set so the first quotes request runs in the adapter's initial-loading
        // state.
        if (!Utils.isNetworkAvailable(getApplicationContext()))
            showNoInternetError();
        else {
            initialLoad = true;
            new QuotesListTask().execute();
        }
    }

    /**
     * Loads one page of quotes. onPreExecute and onPostExecute run on the main thread and are the
     * only steps that touch the quotes list. doInBackground does only the network call and stores
     * the raw response for onPostExecute.
     */
    private class QuotesListTask extends AsyncTask<Void, Void, Void> {
        private String response = null;
        HashMap<String, String> params;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // An empty list means this is a first load, for example after a retry or a tab switch,
            // so the adapter receives initialLoad set to true.
            if (quotes != null && quotes.size() == 0)
                initialLoad = true;
            viewFlipper.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            // Raised here and cleared in the finally block of onPostExecute, so the scroll
            // listener cannot start another page while this one is running.
            quotesLoading = true;
            quotesAdapter.setLoading(initialLoad);
            // The snackbar is only a warning; the request still goes ahead and fails into the
            // error handling below.
            if (!Utils.isNetworkAvailable(getApplicationContext()))
                Snackbar.make(viewFlipper, "Internet connection down.", Snackbar.LENGTH_SHORT).show();
            // Null entry is the loading placeholder, removed again in onPostExecute
            try {
                quotes.add(null);
                quotesAdapter.notifyItemInserted(quotes.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The page sent is the value the server last reported in meta.page, and this class
            // does not increment it. For example, if the last response reported page 3, the next
            // request sends "3".
            params = new HashMap<>();
            params.put("lang", getResources().getString(R.string._language));
            params.put("page", currentPage + "");
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Any failure leaves response null, which onPostExecute treats the same as an
                // empty result.
                response = new ServiceHandler().request("http://api.app.example/api/v1/getquotelist", params, ServiceHandler.REQUEST_METHOD);
            } catch (Exception e) {
                response = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                quotesAdapter.setLoading(false);
                try {
                    // Assumes the last element is this task's placeholder. After the removal the
                    // size equals the placeholder's old index: 20 quotes plus the placeholder
                    // gives 21 elements, index 20 is removed, the size drops to 20, and position
                    // 20 is reported as removed.
                    quotes.remove(quotes.size() - 1);
                    quotesAdapter.notifyItemRemoved(quotes.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    // A missing "meta" or "data" key, or a missing "id", "body" or "author" field,
                    // throws into the outer catch. Quotes already added before the failure stay in
                    // the list. Each quote is reported to the adapter as it is inserted.
                    JSONObject object = new JSONObject(response);
                    currentPage = object.getJSONObject("meta").getInt("page");
                    totalCount = object.getJSONObject("meta").getInt("count");
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject childObject = jsonArray.getJSONObject(index);
                        String id = childObject.getString("id");
                        String body = childObject.getString("body");
                        String author = childObject.getString("author");
                        quotes.add(new Quote(id, body, author));
                        quotesAdapter.notifyItemInserted(quotes.size() - 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared even when parsing throws, so a later scroll can request the page again.
                quotesLoading = false;
            }
            // The error panel appears only when no quotes exist at all, so a failed later page
            // leaves the loaded quotes on screen. A second network check decides whether the panel
            // shows the offline message or the server message.
            if (quotes.size() == 0) {
                if (!Utils.isNetworkAvailable(getApplicationContext())) {
                    showNoInternetError();
                } else {
                    showServerError();
                }
            }
            // Reset after the first response so that later pages use the adapter's normal loading
            // state.
            initialLoad = false;
        }
    }

    /**
     * Replaces the flipper with the error panel, showing the index 1 texts. The phone-settings
     * button is hidden because the network was reported as available.
     */
    private void showServerError() {
        noInternetLayout.setVisibility(View.VISIBLE);
        viewFlipper.setVisibility(View.GONE);
        errorTitle.setText(Utils.errorTitles[1]);
        errorDesc.setText(Utils.errorDescriptions[1]);
        errorTitle.setVisibility(View.VISIBLE);
        errorDesc.setVisibility(View.VISIBLE);
        phoneSettingButton.setVisibility(View.GONE);
    }

    /**
     * Like showServerError but with the index 0 texts, and the phone-settings button is shown so
     * the user can open the system settings.
     */
    private void showNoInternetError() {
        noInternetLayout.setVisibility(View.VISIBLE);
        viewFlipper.setVisibility(View.GONE);
        errorTitle.setText(Utils.errorTitles[0]);
        errorDesc.setText(Utils.errorDescriptions[0]);
        errorTitle.setVisibility(View.VISIBLE);
        errorDesc.setVisibility(View.VISIBLE);
        phoneSettingButton.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the whole author list in one request with no paging. It uses the same placeholder
     * and error-panel steps as QuotesListTask.
     */
    private class AuthorListTask extends AsyncTask<Void, Void, Void> {
        String response = null;
        HashMap<String, String> params;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!Utils.isNetworkAvailable(getApplicationContext()))
                Snackbar.make(viewFlipper, "Internet connection down.", Snackbar.LENGTH_SHORT).show();
            viewFlipper.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            authorsLoading = true;
            authorAdapter.setLoading(true);
            // Null entry is the loading placeholder, removed again in onPostExecute
            try {
                authors.add(null);
                authorAdapter.notifyItemInserted(authors.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params = new HashMap<>();
            params.put("lang", getApplicationContext().getResources().getString(R.string._language));
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                response = new ServiceHandler().request("http://api.app.example/api/v1/getauthor", params, ServiceHandler.REQUEST_METHOD);
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Cleared before parsing starts.
            authorsLoading = false;
            authorAdapter.setLoading(false);
            try {
                authors.remove(authors.size() - 1);
                authorAdapter.notifyItemRemoved(authors.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each entry needs "id", "name" and "image". A missing key stops the loop, and authors
            // parsed before it stay in the list.
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject childObject = jsonArray.getJSONObject(index);
                        String id = childObject.getString("id");
                        String name = childObject.getString("name");
                        String image = childObject.getString("image");
                        authors.add(new Author(id, name, image));
                        authorAdapter.notifyItemInserted(authors.size() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only an empty list after parsing brings up the error panel, chosen by a fresh
            // network check.
            if (authors.size() == 0) {
                if (!Utils.isNetworkAvailable(getApplicationContext())) {
                    showNoInternetError();
                } else {
                    showServerError();
                }
            }
        }
    }

    /**
     * Fetches all categories in one request. Each entry needs "id" and "name". Its offline
     * snackbar is anchored on quotesRecycler rather than on the flipper.
     */
    private class CategoryListTask extends AsyncTask<Void, Void, Void> {
        String response = null;
        HashMap<String, String> params;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!Utils.isNetworkAvailable(getApplicationContext())) {
                Snackbar.make(quotesRecycler, "Internet connection down.", Snackbar.LENGTH_SHORT).show();
            }
            viewFlipper.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            categoryAdapter.setLoading(true);
            try {
                categories.add(null);
                categoryAdapter.notifyItemInserted(categories.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params = new HashMap<>();
            params.put("lang", getApplicationContext().getResources().getString(R.string._language));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                response = new ServiceHandler().request("http://api.app.example/api/v1/getcategory", this.params, ServiceHandler.REQUEST_METHOD);
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            categoryAdapter.setLoading(false);
            try {
                categories.remove(categories.size() - 1);
                categoryAdapter.notifyItemRemoved(categories.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response != null) {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject childObject = jsonArray.getJSONObject(index);
                        String id = childObject.getString("id");
                        String name = childObject.getString("name");
                        categories.add(new Category(id, name));
                        categoryAdapter.notifyItemInserted(categories.size() - 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (categories.size() == 0) {
                if (!Utils.isNetworkAvailable(getApplicationContext())) {
                    showNoInternetError();
                } else {
                    showServerError();
                }
            }
        }
    }

    /**
     * Acts only when the child screen returned a non-empty "text" extra. It forwards "text",
     * "author" and the request code (8 from both launchers) as RESULT_OK and finishes, so the
     * chosen quote reaches this activity's caller. Results without text leave this activity open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("text")
                && !data.getStringExtra("text").equals("")) {
            Intent intent = new Intent();
            intent.putExtra("text", data.getStringExtra("text"));
            intent.putExtra("author", data.getStringExtra("author"));
            intent.putExtra("requestCode", requestCode);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Handles every menu item, including the up arrow, by finishing with RESULT_OK and empty
     * "text" and "author". The caller therefore has to use the empty text, not the result code, to
     * tell that no quote was chosen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();
        intent.putExtra("text", "");
        intent.putExtra("author", "");
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }

    /**
     * Ends with the same empty-text result as the up arrow, so back and up look the same to the
     * caller.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("text", "");
        intent.putExtra("author", "");
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * The retry button reloads the list of the child currently displayed, using the same indexes
     * as the bottom navigation. The settings button opens the system settings screen, and any
     * exception from startActivity, such as no activity handling the intent, is caught.
     */
    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button_retry) {
                if (viewFlipper.getDisplayedChild() == 0) {
                    // Recomputed here so that a retry on an empty quotes list runs in the
                    // initial-loading state, and a retry on a list that already has quotes does
                    // not.
                    initialLoad = quotes.size() == 0;
                    if (quotes.size() == 0) {
                        new QuotesListTask().execute();
                    } else {
                        noInternetLayout.setVisibility(View.GONE);
                        viewFlipper.setVisibility(View.VISIBLE);
                    }
                } else if (viewFlipper.getDisplayedChild() == 1) {
                    if (authors.size() == 0) {
                        new AuthorListTask().execute();
                    } else {
                        noInternetLayout.setVisibility(View.GONE);
                        viewFlipper.setVisibility(View.VISIBLE);
                    }

                } else if (viewFlipper.getDisplayedChild() == 2) {
                    if (categories.size() == 0) {
                        new CategoryListTask().execute();
                    } else {
                        noInternetLayout.setVisibility(View.GONE);
                        viewFlipper.setVisibility(View.VISIBLE);
                    }
                }
            } else if (v.getId() == R.id.button_phone_setting) {
                try {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
