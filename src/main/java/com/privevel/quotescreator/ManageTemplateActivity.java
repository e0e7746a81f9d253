package com.privevel.quotescreator;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.a.a;
import android.support.v7.widget.ex;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.privevel.quotescreator.adapter.TemplateAdapter;
import com.privevel.quotescreator.helper.ItemMoveCallback;
import com.privevel.quotescreator.helper.TemplateDragListener;
import com.privevel.quotescreator.utility.TemplateStore;

import java.util.ArrayList;

/**
 * Reorders templates by dragging. The new order is saved only when the user taps Save, and the
 * caller learns of it through isTemplateChanged.
 */
public class ManageTemplateActivity extends android.support.v7.a.ag implements TemplateDragListener {


    ArrayList templates;
    TemplateAdapter templateAdapter;
    RecyclerView recyclerView;
    TemplateStore templateStore;
    boolean templateChanged;
    private a touchHelper;

    @Override
    public void onStartDrag(ex vh) {
        touchHelper.a(vh);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        g().b(true);
        g().a(true);
        g().a(getString(R.string.manage_template));

        templateStore = new TemplateStore(getApplicationContext());
        templates = new ArrayList<>();

        templates = templateStore.getTemplates();

        templateAdapter = new TemplateAdapter(this, this, templates);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(templateAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        ItemMoveCallback callback = new ItemMoveCallback(templateAdapter);
        // With long-press drag and swipe both off, a drag can begin only through onStartDrag,
        // which the adapter reaches through TemplateDragListener.
        callback.setLongPressDragEnabled(false);
        callback.setItemViewSwipeEnabled(false);
        touchHelper = new a(callback);
        touchHelper.a(recyclerView);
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
                if (item.getTitle() == "Save") {
                    item.setTitle("Edit");
                    templateAdapter.setEditMode(false);

                    // Each template's id is paired with its current index; for example, ids {7, 3,
                    // 5} with positions {0, 1, 2} stores template 7 first. Leaving edit mode by
                    // back or home writes nothing.
                    int[] ids = new int[templateAdapter.a()];
                    int[] position = new int[templateAdapter.a()];
                    for (int i = 0; i < templateAdapter.a(); i++) {
                        ids[i] = templateAdapter.getTemplate(i).getId();
                        position[i] = i;
                    }
                    templateStore.updateTemplatePositions(ids, position);
                    templateChanged = true;
                } else {
                    item.setTitle("Save");
                    templateAdapter.setEditMode(true);
                    // Entering edit mode clears the flag, so only a completed Save reports a
                    // change.
                    templateChanged = false;
                }
                templateAdapter.e();
                break;
            // Home returns the same isTemplateChanged result as back.
            case android.R.id.home:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("isTemplateChanged", templateChanged);
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
