/*
 * Lets the user reorder saved templates by dragging and then save the order. onCreate reads the
 * templates from a TemplateStore into a TemplateOrderAdapter on a vertical RecyclerView, and
 * attaches an ItemTouchHelper whose drags start only through onStartDrag. The edit menu item
 * switches edit mode; saving writes each template's id with its current index back to the store
 * and sets templateChanged. The back key and the home arrow return that flag as
 * "isTemplateChanged".
 */
package com.privevel.quotescreator;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.privevel.quotescreator.adapter.TemplateOrderAdapter;
import com.privevel.quotescreator.utility.TemplateStore;

import java.util.ArrayList;

import touch.ItemTouchCallback;
import touch.ItemTouchListener;

public class ManageTemplateActivity extends AppCompatActivity implements ItemTouchListener {


    /**
     * This is the list read from the store and shared with the adapter, which holds its live
     * order.
     */
    ArrayList templates;
    TemplateOrderAdapter templateAdapter;
    RecyclerView recyclerView;
    TemplateStore templateStore;
    boolean templateChanged;
    /**
     * Created in onCreate, so onStartDrag depends on onCreate having run.
     */
    private ItemTouchHelper touchHelper;

    @Override
    public void onStartDrag(RecyclerView.ViewHolder vh) {
        touchHelper.startDrag(vh);
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("isTemplateChanged", templateChanged);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_manage_template);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.manage_template));

        templateStore = new TemplateStore(getApplicationContext());
        templates = new ArrayList<>();

        // This replaces the empty list made on the line above with the store's list.
        templates = templateStore.getTemplates();

        templateAdapter = new TemplateOrderAdapter(this, this, templates);
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(templateAdapter);
        // LinearLayoutManager lays the rows out vertically by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        ItemTouchCallback callback = new ItemTouchCallback(templateAdapter);
        // With long-press drag and swipe both off, a drag can begin only through onStartDrag,
        // which the adapter reaches through ItemTouchListener.
        callback.longPressDragEnabled = false;
        callback.swipeEnabled = false;
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        // Starts false, so leaving without a save reports no change.
        templateChanged = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_template, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_edit:
                // The title set on the previous press decides the branch: "Save" means leave edit
                // mode and persist the order, and anything else means enter edit mode.
                if (item.getTitle() == "Save") {
                    item.setTitle("Edit");
                    templateAdapter.setEditMode(false);

                    // Positions come from the adapter's current order. For example, rows showing
                    // ids 7, 2 and 5 give ids [7, 2, 5] and positions [0, 1, 2].
                    int[] ids = new int[templateAdapter.getItemCount()];
                    int[] position = new int[templateAdapter.getItemCount()];
                    for (int i = 0; i < templateAdapter.getItemCount(); i++) {
                        ids[i] = templateAdapter.getTemplate(i).getId();
                        position[i] = i;
                    }
                    templateStore.updateTemplatePositions(ids, position);
                    // Once set, this stays true for the rest of the screen's life, even if later
                    // edits are left unsaved.
                    templateChanged = true;
                } else {
                    item.setTitle("Save");
                    templateAdapter.setEditMode(true);
                }
                templateAdapter.notifyDataSetChanged();
                break;
            case android.R.id.home:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("isTemplateChanged", templateChanged);
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            default:
                // Menu items this switch does not handle go to the default handling.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
