/*
 * Lists saved recent quotes and returns the one the user picks to the calling activity. onCreate
 * binds the layout, then setupRecyclerView attaches a RecentQuotesAdapter and starts
 * LoadRecentQuotesTask, which reads the quotes off the main thread and hands them to the adapter.
 * The listener callbacks showShareDialog and showDeleteConfirm open confirm dialogs: one returns
 * the quote with RESULT_OK and finishes, the other deletes the row from the database and the
 * adapter. A single placeholder item with id -1 is shown when the loaded list is empty or the last
 * row is deleted.
 */
package com.privevel.quotescreator.quotes;

import adapter.RecentQuotesAdapter;
import com.privevel.quotescreator.R;
import com.privevel.quotescreator.app.BaseActivity;
import database.DatabaseManager;
import databinding.ActivityRecentQuotesBinding;
import listener.OnRecentQuoteDeleteListener;
import listener.OnRecentQuoteSelectListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privevel.quotescreator.quotes.model.RecentQuoteItem;

import java.util.List;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.collections.CollectionsKt;

public final class RecentQuotesActivity extends BaseActivity implements OnRecentQuoteDeleteListener, OnRecentQuoteSelectListener {
    /**
     * Set in setupRecyclerView and read by the load task and the delete handler, both of which
     * check it for null first.
     */
    public RecentQuotesAdapter adapter;
    /**
     * Created before the load task starts, because doInBackground reads this field.
     */
    public DatabaseManager databaseManager;
    public ActivityRecentQuotesBinding binding;
    public boolean pending;

    public final boolean isPending() {
        return this.pending;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ActivityRecentQuotesBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        setupToolbar();
        setupRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        // Reports every item as handled, not only home.
        return true;
    }

    @Override
    public void onBackNavigate() {
        finish();
    }

    private final void setupToolbar() {
        setSupportActionBar(this.binding.toolbar);
        this.binding.toolbar.setTitle(getString(R.string.recent_quotes_title));
    }

    private final void setupRecyclerView() {
        // Both panels are removed from layout, not just made invisible.
        this.binding.auxiliaryPanel.setVisibility(View.GONE);
        this.binding.secondaryPanel.setVisibility(View.GONE);
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.databaseManager = new DatabaseManager(getApplicationContext());
        // The activity fills all three constructor arguments.
        this.adapter = new RecentQuotesAdapter(this, this, this);
        this.binding.recyclerView.setAdapter(this.adapter);
        // Runs once per onCreate, so a recreated activity builds a new adapter and reloads the
        // quotes.
        new LoadRecentQuotesTask().execute(new Void[0]);
    }

    /**
     * Inner, non-static task so it can reach the activity's adapter and databaseManager; it keeps
     * a reference to the activity until it finishes.
     */
    public final class LoadRecentQuotesTask extends AsyncTask<Object, Object, Object> {

        @Override
        public void onPostExecute(Object result) {
            // Runs on the main thread after doInBackground, so the adapter updates here happen on
            // the UI thread.
            showQuotes((List) result);
        }

        public void showQuotes(List list) {
            super.onPostExecute(list);
            // A cancelled task or a null result leaves the adapter unchanged; an empty list shows
            // the placeholder instead.
            if (!isCancelled() && list != null) {
                if (!list.isEmpty()) {
                    RecentQuotesAdapter adapter = RecentQuotesActivity.this.adapter;
                    if (adapter != null) {
                        adapter.setItems(list);
                    }
                } else {
                    // Placeholder item shown when there are no recent quotes.
                    RecentQuotesAdapter adapter = RecentQuotesActivity.this.adapter;
                    if (adapter != null) {
                        adapter.setItems(CollectionsKt.listOf(new RecentQuoteItem(-1, "", "")));
                    }
                }
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Runs on a worker thread; the cast succeeds because execute is passed a Void array.
            return loadRecentQuotes((Void[]) params);
        }

        public List loadRecentQuotes(Void... params) {
            return RecentQuotesActivity.this.databaseManager.getRecentQuotes();
        }
    }

    /**
     * Called from the share dialog's positive button: it dismisses the dialog, passes the quote
     * back as the result and closes the activity.
     */
    public static final void onQuoteSelected(RecentQuotesActivity activity, String finalText, String finalAuthor, DialogInterface dialog, int which) {
        dialog.dismiss();
        // The caller reads the chosen quote from the "text" and "author" extras.
        activity.setResult(RESULT_OK, new Intent().putExtra("text", finalText).putExtra("author", finalAuthor));
        activity.finish();
    }

    public static final void onSelectCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static final void onDeleteCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void showShareDialog(String text, String author) {
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            // Example: text "Stay calm" and author "Anon" give the message "Stay calm" with
            // "-Anon" on the next line.
            String value = text + "\n-" + author;

            new MaterialAlertDialogBuilder(this).setMessage(value).setPositiveButton(R.string.select_dialog_positive, (dialog, which) -> onQuoteSelected(this, text, author, dialog, which)).setNegativeButton(R.string.select_dialog_negative, (dialog, which) -> onSelectCancelled(dialog, which)).show();
        }
    }

    @Override
    public void showDeleteConfirm(int position, int id) {
        if (!isFinishing()) {
            new MaterialAlertDialogBuilder(this).setTitle(R.string.delete_dialog_title).setMessage(R.string.delete_dialog_message).setPositiveButton(R.string.delete_dialog_positive, (dialog, which) -> onDeleteConfirmed(this, id, position, dialog, which)).setNegativeButton(R.string.delete_dialog_negative, (dialog, which) -> onDeleteCancelled(dialog, which)).show();
        }
    }

    /**
     * Deletes from the database on the main thread, then removes the adapter row at position, so
     * position must still refer to the row for id.
     */
    public static final void onDeleteConfirmed(RecentQuotesActivity activity, int id, int position, DialogInterface dialog, int which) {
        activity.databaseManager.deleteQuote(id);
        RecentQuotesAdapter adapter = activity.adapter;
        if (adapter != null) {
            adapter.removeItem(position);
        }
        // A null adapter counts as 0 items, but then nothing is set; removing the last real row
        // swaps in the placeholder.
        if ((adapter != null ? adapter.getItemCount() : 0) == 0) {
            // Placeholder item shown when there are no recent quotes.
            if (adapter != null) {
                adapter.setItems(CollectionsKt.listOf(new RecentQuoteItem(-1, "", "")));
            }
        }
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // The try keeps a failing release from skipping super.onDestroy.
        try {
            RecentQuotesAdapter adapter = this.adapter;
            if (adapter != null) {
                adapter.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
