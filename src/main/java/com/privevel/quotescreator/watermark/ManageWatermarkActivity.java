/*
 * Runs the screen that lists saved watermarks and lets the user reorder them by drag and queue
 * deletions. Leaving with unsaved changes asks for confirmation. Saving runs SaveOrderTask in the
 * background, which deletes the queued database rows and their files, writes each remaining item's
 * list position as its stored order, and then finishes with RESULT_OK and an isTemplateChanged
 * extra.
 */
package com.privevel.quotescreator.watermark;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.privevel.quotescreator.app.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import common.CancelClickListener;
import database.WatermarkDatabaseHelper;

import databinding.ManageWatermarkBinding;

import insets.WindowInsetsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import touch.ItemTouchCallback;
import touch.ItemTouchListener;

import watermarklist.LoadWatermarksTask;
import watermarklist.SaveClickListener;
import watermarklist.WatermarkAdapter;

public final class ManageWatermarkActivity extends BaseActivity implements ItemTouchListener, WatermarkAdapter.WatermarkAdapterListener {
    /**
     * Each entry is a string list whose element 1 is the row id and whose elements from index 2 on
     * are file paths. Element 0 is not read here.
     */
    public ArrayList<ArrayList<String>> pendingDeletes = new ArrayList<>();
    /**
     * Marks the current changes as already saved. SaveOrderTask sets it before writing, and any
     * new edit clears it.
     */
    public boolean templateChanged;
    /**
     * When true, leaving the screen shows the save prompt instead of finishing at once.
     */
    public boolean hasChanges;
    public ManageWatermarkBinding binding;
    public ItemTouchHelper itemTouchHelper;
    public WatermarkAdapter adapter;
    public WatermarkDatabaseHelper databaseHelper;
    public static final int NO_RESULT = 0;

    // This screen starts no other screen or app, so it never waits on one: app-open ads may show.
    public final boolean isAppOpenAdBlocked() {
        return false;
    }

    public final void finishWithResult() {
        // The result is always RESULT_OK, and the extra tells the caller whether a save has run.
        setResult(RESULT_OK, new Intent().putExtra("isTemplateChanged", templateChanged));
        finish();
    }

    @Override
    public final void onItemsChanged() {
        hasChanges = true;
        // Clearing templateChanged lets the next SaveOrderTask run its writes again.
        templateChanged = false;
    }

    @Override
    public final void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // itemTouchHelper is created in onCreate, so a drag requested before that throws.
        if(itemTouchHelper != null){
            itemTouchHelper.startDrag(viewHolder);
        }else{
            Intrinsics.throwUninitializedPropertyAccessException("mItemTouchHelper");
            throw null;
        }
    }

    @Override
    public final void onBackNavigate() {
        if (this.hasChanges) {
            // Nothing happens while the activity is already finishing.
            if (!isFinishing()) {
                try {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, 0);
                    builder.setMessage(R.string.template_delete_warning);
                    builder.setPositiveButton(R.string.save, new SaveClickListener(this));
                    builder.setNegativeButton(R.string.cancel, new CancelClickListener(this, 2));
                    builder.show();
                } catch (Exception e) {
                    // If the dialog cannot be built or shown, the changes are saved without
                    // asking, and the task finishes the screen when it is done.
                    new SaveOrderTask().execute(new Void[0]);
                }
            }
        } else {
            this.finishWithResult();
        }
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        binding = ManageWatermarkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        var b1 = binding;
        if(b1!=null) {
            var appBarLayout = b1.appBarLayout;
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, new WindowInsetsListener(this, 3));
            var b2 = binding;
            if(b2!=null) {
                b2.toolbar.setTitle(this.getString(R.string.txt_manage_watermark));
                var b3 = binding;
                if(b3!=null) {
                    this.setSupportActionBar(b3.toolbar);
                    var a1 = this.getSupportActionBar();
                    if (a1 != null) {
                        a1.setDisplayHomeAsUpEnabled(true);
                    }

                    var a2 = this.getSupportActionBar();
                    if (a2 != null) {
                        a2.show();
                    }

                    this.databaseHelper = new WatermarkDatabaseHelper(this.getApplicationContext());
                    this.adapter = new WatermarkAdapter(this, this, this);
                    var b4 = binding;
                    if(b4!=null) {
                        var recyclerView = b4.recyclerView;
                        recyclerView.setAdapter(this.adapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                        var callback = new ItemTouchCallback(this.adapter);
                        // With long-press dragging and swiping off, a drag starts only through
                        // onStartDrag.
                        callback.longPressDragEnabled = false;
                        callback.swipeEnabled = false;
                        itemTouchHelper = new ItemTouchHelper(callback);
                        var b5 = binding;
                        if(b5!=null) {
                            var attachedRecyclerView = b5.recyclerView;
                            this.itemTouchHelper.attachToRecyclerView(attachedRecyclerView);
                            // Loading starts only after the adapter and the touch helper are
                            // attached to the list.
                            new LoadWatermarksTask(this).execute(new Void[0]);
                        }else{
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }else{
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }else{
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }else{
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }else{
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == android.R.id.home) {
            // Treats the toolbar's up arrow like the system back action.
            this.onBackPressed();
        }

        // Every menu item is reported as handled, including ones not recognized here.
        return true;
    }

    @Override
    public final void onRecordAdded(ArrayList<String> b) {
        // Null records are ignored. The same record added twice is queued twice.
        if (b != null) {
            this.pendingDeletes.add(b);
            this.hasChanges = true;
            this.templateChanged = false;
        }

    }


    public final class SaveOrderTask extends AsyncTask<Object, Object, Object> {

        @Override
        public final Object doInBackground(Object[] params) {
            Intrinsics.checkNotNullParameter((Void[]) params, "params");
            // The guard makes the deletes and order writes happen once per round of edits. A
            // repeat run only clears the queue.
            if (!templateChanged) {
                templateChanged = true;
                if (ManageWatermarkActivity.this.pendingDeletes.size() > 0) {
                    Iterator<ArrayList<String>> iterator = pendingDeletes.iterator();

                    while(iterator.hasNext()) {
                        ArrayList<String> bean = iterator.next();
                        SQLiteOpenHelper helper = ManageWatermarkActivity.this.databaseHelper;
                        if (helper != null) {
                            Intrinsics.checkNotNullExpressionValue(bean.get(1), "bean[1]");
                            // An id that is not numeric throws NumberFormatException out of the
                            // background task.
                            int id = Integer.parseInt(bean.get(1));
                            // A database is opened and closed for each queued record.
                            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                            writableDatabase.execSQL("delete from watermark_master WHERE _id=" + id);
                            writableDatabase.close();
                        }

                        int size = bean.size();

                        // Starts at index 2 because elements 0 and 1 are not file paths.
                        for(int i = 2; i < size; ++i)
                            new File(bean.get(i)).delete();
                    }
                }

                var activity = ManageWatermarkActivity.this;
                WatermarkAdapter watermarkAdapter = activity.adapter;
                if (watermarkAdapter != null) {
                    int itemCount = watermarkAdapter.getItemCount();
                    int[] ids = new int[itemCount];
                    int[] orders = new int[watermarkAdapter.getItemCount()];
                    int count = watermarkAdapter.getItemCount();

                    // An item's position in the adapter becomes its stored order: items with ids
                    // 7, 3 and 9 in that order get orders 0, 1 and 2.
                    for(int position = 0; position < count; ++position) {
                        WatermarkBean bean = watermarkAdapter.items.get(position);
                        Intrinsics.checkNotNull(bean);
                        ids[position] = bean.id;
                        orders[position] = position;
                    }

                    SQLiteOpenHelper helper = activity.databaseHelper;
                    if (helper != null) {
                        SQLiteDatabase readableDatabase = helper.getReadableDatabase();

                        for(int i = 0; i < itemCount; ++i) {
                            ContentValues values = new ContentValues();
                            values.put("_order", orders[i]);
                            readableDatabase.update("watermark_master", values, "_id=" + ids[i], null);
                        }

                        readableDatabase.close();
                    }
                }
            }

            // The queue is cleared on every run, including runs that skipped the writes.
            ManageWatermarkActivity.this.pendingDeletes.clear();
            return true;
        }

        @Override
        public final void onPostExecute(Object bool) {
            Boolean result = (Boolean) bool;
            if (result != null) {
                // onPostExecute runs on the main thread, and doInBackground returns true, so this
                // branch finishes the screen with the result.
                ManageWatermarkActivity.this.finishWithResult();
            } else {
                ManageWatermarkActivity.this.templateChanged = true;
                ManageWatermarkActivity.this.hasChanges = false;
            }

        }
    }
}
