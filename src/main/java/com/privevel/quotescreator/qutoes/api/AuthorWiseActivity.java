/*
 * Lists one author's quotes, fetched page by page from a remote API, and hands the tapped quote
 * back to the caller as an activity result. onCreate reads id and title from the intent, binds a
 * QuotesAdapter to the quotes list and starts the first AuthorQuotesTask; the scroll listener
 * starts later ones. Each task shows a null placeholder row, posts lang, author_id and page, then
 * replaces the placeholder with the parsed quotes. Back and any toolbar item return empty text and
 * author.
 */
package com.privevel.quotescreator.qutoes.api;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.utility.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorWiseActivity extends AppCompatActivity {
    ArrayList<Quote> quotes;
    QuotesAdapter adapter;
    RecyclerView recyclerView;
    String authorId, title;

    /**
     * Set by a task's onPreExecute and cleared in its onPostExecute, so scrolling cannot start a
     * second request while one is running.
     */
    boolean loading = false;
    /**
     * Both come from the last response's meta block: page is sent back with the next request, and
     * totalCount must reach 50 for scrolling to load more.
     */
    int page = 0, totalCount = 0;
    /**
     * Passed to adapter.setLoading before each request; onPostExecute clears it and only onCreate
     * sets it, so only the first request passes true.
     */
    boolean hasMore = true;

    @Override
    public void onBackPressed() {
        Intent dataIntent = new Intent();
        dataIntent.putExtra("text", "");
        dataIntent.putExtra("author", "");
        setResult(RESULT_OK, dataIntent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.activity_category_wise);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        authorId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");

        getSupportActionBar().setTitle(title);

        quotes = new ArrayList<>();

        adapter = new QuotesAdapter(this.quotes, new QuotesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped quote's body and name feed both the dialog and the result extras.
                final String text = adapter.getItem(position).getBody();
                final String author = adapter.getItem(position).getName();
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                        AuthorWiseActivity.this);
                builder.setMessage(text + "\n-" + author);
                builder.setPositiveButton("Use Status",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent dataIntent = new Intent();
                                dataIntent.putExtra("text", text);
                                dataIntent.putExtra("author", author);
                                dataIntent.putExtra("requestCode", 8);
                                setResult(RESULT_OK, dataIntent);
                                finish();

                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
            }
        });
        recyclerView = findViewById(R.id.recyclerViewQuotes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);

        // Ignores its own page argument; requests use the page field instead. Example: a first
        // response with meta.count 30 sets totalCount to 30, so scrolling never starts another
        // task.
        recyclerView.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (!AuthorWiseActivity.this.loading && AuthorWiseActivity.this.totalCount >= 50)
                    new AuthorQuotesTask().execute();
            }
        });

        hasMore = true;

        // The first request goes out at once with page 0.
        new AuthorQuotesTask().execute();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent dataIntent = new Intent();
        dataIntent.putExtra("text", "");
        dataIntent.putExtra("author", "");
        setResult(RESULT_OK, dataIntent);
        finish();
        return true;
    }

    /**
     * Only its main-thread callbacks change quotes; doInBackground only makes the network call
     * with the params built beforehand.
     */
    private class AuthorQuotesTask extends AsyncTask<Void, Void, Void> {
        String response = null;

        HashMap<String, String> params;

        @Override
        protected Void doInBackground(Void... args) {
            try {
                // Exceptions are printed and swallowed, leaving response null, so onPostExecute
                // still runs.
                response = new ServiceHandler().request("http://api.example/api/v1/getauthorquote", params, ServiceHandler.POST);
            } catch (Exception ex) {
                ex.printStackTrace();
                response = null;
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Cleared before parsing so a later scroll can load even if parsing fails.
            loading = false;
            hasMore = false;

            adapter.setLoading(false);
            try {
                // Removes the placeholder from onPreExecute, which must still be the last entry.
                // Example: 20 quotes plus the placeholder is size 21; index 20 goes and
                // notifyItemRemoved(20) reports that same position. On an empty list remove(-1)
                // throws and is caught.
                quotes.remove(quotes.size() - 1);
                adapter.notifyItemRemoved(quotes.size());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Sent back unchanged in the next request; nothing here increments it.
                    page = jsonObject.getJSONObject("meta").getInt("page");
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    totalCount = jsonObject.getJSONObject("meta").getInt("count");
                    // Each item needs string id, body and name; a missing key throws, ending the
                    // loop but keeping the items already added.
                    for (int iCount = 0; iCount < dataArray.length(); iCount++) {
                        JSONObject innerJsonObject = dataArray.getJSONObject(iCount);
                        String id = innerJsonObject.getString("id");
                        String body = innerJsonObject.getString("body");
                        String name = innerJsonObject.getString("name");

                        quotes.add(new Quote(id, body, name));
                        adapter.notifyItemInserted(quotes.size() - 1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = true;
            adapter.setLoading(hasMore);
            try {
                // null entry stands for the loading row at the bottom
                quotes.add(null);
                adapter.notifyItemInserted(quotes.size() - 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Rebuilt for every task so the request carries the current page.
            params = new HashMap<>();
            // The language is read from the _language string resource.
            params.put("lang", getApplicationContext().getResources().getString(R.string._language));
            params.put("author_id", authorId);
            params.put("page", "" + page);
        }
    }
}
