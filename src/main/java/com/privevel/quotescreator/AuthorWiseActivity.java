/*
 * Shows one author's quotes in a full-screen list with a toolbar. onCreate binds an empty list to
 * a RecentQuoteAdapter and attaches scroll and item-click listeners that are built with this
 * activity. onStart hands the activity to a new AuthorLoadTask each time the activity becomes
 * visible. The back key and every menu item return RESULT_OK with empty "text" and "author"
 * extras.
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
 * Lists quotes for one author, using the "id" and "title" extras of the starting intent; either
 * is null if the caller left it out.
 */
public class AuthorWiseActivity extends AppCompatActivity {

    /**
     * These fields are package-private, so the task and listeners in this package that receive the
     * activity can read and update them.
     */
    ListView listView;
    ProgressBar progressBar;
    RecentQuoteAdapter adapter;
    String authorId;
    String title;
    ArrayList items;
    /**
     * offset starts at 0 and pageSize at 100, and nothing in this class changes either one.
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
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is the same one CategoryWiseActivity uses.
        setContentView(R.layout.activity_category_wise);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        authorId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        // A missing "title" extra gives a null title.
        getSupportActionBar().setTitle(title);
        items = new ArrayList();
        adapter = new RecentQuoteAdapter(this, items);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        progressBar = findViewById(R.id.progressBar);
        listView.setOnScrollListener(new AuthorScrollListener(this));
        listView.setOnItemClickListener(new AuthorItemClickListener(this));
    }

    /**
     * Any menu item, not only the home arrow, ends the activity with the same empty result as the
     * back key.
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
        // This runs on every start, including a return from another activity, not only after the
        // first onCreate.
        new AuthorLoadTask(this).execute();
    }
}
