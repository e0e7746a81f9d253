/*
 * Shows one category's quotes in a full-screen list. It has the same structure as the author
 * screen, but uses CategoryLoadTask, CategoryScrollListener and CategoryItemClickListener, each
 * built with this activity, and it keeps the id in categoryId. A new load task starts on every
 * onStart. Leaving by the back key or by any menu item sets RESULT_OK with empty "text" and
 * "author" extras.
 */
package com.privevel.quotescreator;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.privevel.quotescreator.adapter.RecentQuoteAdapter;

import java.util.ArrayList;

/**
 * Lists quotes for one category, using the "id" and "title" extras of the starting intent;
 * either is null if the caller left it out.
 */
public class CategoryWiseActivity extends AppCompatActivity {

    /**
     * These fields are package-private so that the helper objects given this activity can reach
     * them.
     */
    ListView listView;
    ProgressBar progressBar;
    RecentQuoteAdapter adapter;
    String categoryId;
    String title;
    ArrayList items;
    /**
     * Paging fields start at offset 0 with pages of 100, and this class never changes them.
     */
    int offset = 0;
    int pageSize = 100;

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("text", "");
        returnIntent.putExtra("author", "");
        setResult(RESULT_OK, returnIntent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before content is set, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is shared with AuthorWiseActivity, which is where its name comes from.
        setContentView(R.layout.activity_category_wise);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        categoryId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);
        items = new ArrayList();
        adapter = new RecentQuoteAdapter(this, items);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        progressBar = findViewById(R.id.progressBar);
        listView.setOnScrollListener(new CategoryScrollListener(this));
        listView.setOnItemClickListener(new CategoryItemClickListener(this));
    }

    /**
     * The selected item is not inspected, so every menu item closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("text", "");
        returnIntent.putExtra("author", "");
        setResult(RESULT_OK, returnIntent);
        finish();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh task is created and executed on every start, not only on first creation.
        new CategoryLoadTask(this).execute();
    }
}
