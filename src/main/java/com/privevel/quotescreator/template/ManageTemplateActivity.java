/*
 * Shows the stored templates in a list where the user can reorder them, change their visibility or
 * delete them, with a banner ad for non-premium users who are online. LoadTemplatesTask reads
 * template_master in the background and fills the adapter. The edit callbacks do not write at
 * once: they only record deletions and set flags. On back navigation SaveChangesTask deletes the
 * queued files and rows and rewrites each row's order and visibility from the adapter. Only then
 * does it finish with isTemplateChanged.
 */
package com.privevel.quotescreator.template;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.privevel.quotescreator.R;

import ads.TemplateAdListener;

import database.WatermarkDatabaseHelper;

import adapters.TemplateAdapter;

import listener.TemplateEventListener;

import templatemodel.PendingDelete;
import templates.TemplateItem;

import com.privevel.quotescreator.app.BaseActivity;

import purchase.PurchaseChecker;

import touch.ItemTouchCallback;
import touch.ItemTouchListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import databinding.ManageWatermarkBinding;

import adlayout.AdViewListener;

import utils.NetworkUtils;
import utils.ResultTask;
import utils.TemplateSeeder;

public final class ManageTemplateActivity
    extends
      BaseActivity
    implements
      TemplateEventListener,
      ItemTouchListener {

  public WatermarkDatabaseHelper databaseHelper;
  
  public AdView adView;
  public ManageWatermarkBinding binding;
  public TemplateAdapter adapter;
  public ItemTouchHelper itemTouchHelper;

  /**
   * Starts true and is set false by every edit callback. SaveChangesTask writes only while it is
   * false and sets it back to true before writing.
   */
  public boolean noDeletionsPending = true;
  /**
   * Deletions wait here until save, when each file and its row are removed together.
   */
  public ArrayList<PendingDelete> pendingDeletes = new ArrayList<>();
  /**
   * Decides whether back navigation saves first, and is returned to the caller as
   * isTemplateChanged.
   */
  public boolean templateChanged;

  public static final int RESULT_NONE = 0;

  /**
   * Long-press drag is switched off in onCreate, so this callback is the only way a drag starts.
   */
  @Override
  public final void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    ItemTouchHelper helper = itemTouchHelper;
    if (helper != null) {
      helper.startDrag(viewHolder);
    }
  }

  @Override
  public final void onTemplateDeleted(int requestCode, String filePath) {
    // The requestCode is kept as the id that SaveChangesTask later deletes from template_master by
    // _id.
    pendingDeletes.add(new PendingDelete(requestCode, filePath));
    templateChanged = true;
    noDeletionsPending = false;
  }

  @Override
  public final void onOrderChanged() {
    templateChanged = true;
    noDeletionsPending = false;
  }

  @Override
  public final void onVisibilityChanged() {
    templateChanged = true;
    noDeletionsPending = false;
  }

  @Override
  public final void onBackNavigate() {
    // With changes, finishing waits for SaveChangesTask's onPostExecute so the result is sent only
    // after the writes; without changes the caller gets false at once.
    if (templateChanged) {
      new SaveChangesTask().execute(templateChanged);
    } else {
      setResult(RESULT_OK, new Intent().putExtra("isTemplateChanged", templateChanged));
      finish();
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ManageWatermarkBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    
    // Drawing edge to edge means the root needs padding equal to the system-bar insets, or the
    // toolbar and list would sit under the status and navigation bars.
    WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    ViewCompat.setOnApplyWindowInsetsListener(
        binding.getRoot(), (v, insets) -> {
          Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars());
          v.setPadding(inset.left, inset.top, inset.right, inset.bottom);
          return insets;
        });

    binding.toolbar.setTitle(getString(R.string.txt_manage_template));
    setSupportActionBar(binding.toolbar);

    databaseHelper = new WatermarkDatabaseHelper(getApplicationContext());
    
    adapter = new TemplateAdapter(this, this, this);
    binding.recyclerView.setLayoutManager(
        new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
    binding.recyclerView.setAdapter(adapter);

    // With long-press drag and swipe turned off, rows can only be reordered through onStartDrag
    // and can never be removed by swiping.
    ItemTouchCallback callback = new ItemTouchCallback(adapter);
    callback.longPressDragEnabled = false;
    callback.swipeEnabled = false;
    itemTouchHelper = new ItemTouchHelper(callback);
    itemTouchHelper.attachToRecyclerView(binding.recyclerView);
    
    // Loading runs off the main thread, and the progress bar shows until onPostExecute fills the
    // adapter.
    new LoadTemplatesTask().execute();
    
    // The ad is set up only when online and not premium. When offline, layoutAdView keeps its
    // inflated visibility and adView stays null.
    if (NetworkUtils.isConnected(this)) {
      if (!PurchaseChecker.isPremium(this)) {
        binding.layoutAdView.setListener(new AdViewListener(this));
        binding.layoutAdView.setVisibility(View.VISIBLE);

        adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.ad_banner_id));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        binding.layoutAdView.addView(adView, params);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new TemplateAdListener(ManageTemplateActivity.this));
      } else {
        binding.layoutAdView.setVisibility(View.GONE);
      }
    }
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home arrow follows the same path as the back button; every menu item is reported
    // as handled.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return true;
  }
  
  @Override
  public final void onPause() {
    super.onPause();
    // adView is null whenever no ad was created, so each lifecycle hook checks before forwarding
    // to it.
    if (adView != null) {
      adView.pause();
    }
  }

  // This screen starts no other screen or app, so it never waits on one: app-open ads may show.
  public final boolean isAppOpenAdBlocked() {
    return false;
  }

  @Override
  public final void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }
  }

  /**
   * Reads every template row sorted by order__by, marks fonts missing from assets, and replaces
   * the adapter contents on the main thread.
   */
  public final class LoadTemplatesTask extends AsyncTask<Object, Object, Object> {
    
    @Override
    public final void onPreExecute() {
      binding.progressBar.setVisibility(View.VISIBLE);
    }
    
    @Override
    public final Object doInBackground(Object[] objectList) {
      try {
        ArrayList<TemplateItem> list = new ArrayList<>();
        SQLiteOpenHelper helper = databaseHelper;
        if (helper != null) {
          ArrayList<TemplateItem> templates = new ArrayList<>();
          // Column indexes feed the TemplateItem constructor in order. _id is parsed to int, and
          // is_visible becomes true only when it equals 1.
          Cursor cursor = helper.getReadableDatabase()
              .rawQuery("SELECT _id,_name,image,order__by,is_custom,is_visible,color,color_punch,font,font_punch FROM template_master ORDER BY order__by",
                  null);
          if (cursor.moveToFirst()) {
            do {
              templates.add(new TemplateItem(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                  cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getInt(5) == 1,
                  cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9)));
            } while (cursor.moveToNext());
          }
          cursor.close();
          // An empty table is seeded, then read again.
          if (templates.isEmpty()) {
            new TemplateSeeder().seed(getApplicationContext(), databaseHelper, null);
            // Calling doInBackground again repeats the query and the font check, now on the seeded
            // rows.
            return doInBackground(objectList);
          } else {
            list.addAll(templates);
          }

          // Font names must exactly match a file name under assets/fonts. For example, a template
          // whose font is not in that listing gets fontMissing set to true. If list returns null,
          // both flags keep their default values.
          String[] files = getAssets().list("fonts");
          if (files != null) {
            for (TemplateItem item : list) {
              item.fontMissing = !Arrays.asList(files).contains(item.font);
              item.fontPunchMissing = !Arrays.asList(files).contains(item.fontPunch);
            }
          }
        }
        // Returns an empty list when databaseHelper is null.
        return list;
      } catch (IOException e) {
        // IOException from the assets listing is thrown on unchecked instead of being wrapped.
        throw rethrow(e);
      }
    }
    
    @Override
    public final void onPostExecute(Object result) {
      ArrayList<TemplateItem> list = (ArrayList<TemplateItem>) result;
      binding.progressBar.setVisibility(View.GONE);
      // The adapter's list is cleared and refilled rather than merged, so the displayed order
      // matches order__by.
      if (list != null) {
        if (adapter != null) {
          adapter.items.clear();
          adapter.items.addAll(list);
          adapter.notifyDataSetChanged();
        }
      }
    }

    // Rethrows a checked exception without wrapping it.
    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original exception propagates. The RuntimeException return
      // type lets callers write throw rethrow(e) and satisfy flow analysis.
      throw (T) thrown;
    }
  }
  
  /**
   * Receives templateChanged as its argument. It applies queued deletions first, then rewrites
   * order__by and is_visible for each item still in the adapter.
   */
  public final class SaveChangesTask extends ResultTask {
    @Override
    public final Object doInBackground(Object o) {
      Boolean changed = (Boolean) o;
      if (!noDeletionsPending) {
        // Setting the flag before writing means a repeated save skips the database work until
        // another edit clears it.
        noDeletionsPending = true;
        if (pendingDeletes.size() > 0) {
          for (PendingDelete pendingDelete : pendingDeletes) {
            // The boolean result of the file delete is ignored; the row is deleted by id either
            // way.
            new File(pendingDelete.filePath).delete();
            SQLiteOpenHelper helper = databaseHelper;
            if (helper != null) {
              int id = pendingDelete.id;
              SQLiteDatabase writableDatabase = helper.getWritableDatabase();
              writableDatabase.execSQL("delete from template_master WHERE _id=" + id);
              writableDatabase.close();
            }
          }
        }
        if (adapter != null) {
          int itemCount = adapter.getItemCount();
          int[] idArray = new int[itemCount];
          int[] positions = new int[adapter.getItemCount()];
          int[] visibilityArray = new int[adapter.getItemCount()];
          // The adapter index becomes the stored order. For example, with three items, the one
          // dragged to the top gets order__by 0 and the last gets 2.
          for (int i = 0; i < itemCount; i++) {
            TemplateItem item = adapter.items.get(i);
            idArray[i] = item.id;
            positions[i] = i;
            visibilityArray[i] = item.isVisible ? 1 : 0;
          }
          SQLiteOpenHelper helper = databaseHelper;
          if (helper != null) {
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            if (writableDatabase != null) {
              for (int i = 0; i < itemCount; i++) {
                ContentValues values = new ContentValues();
                values.put("order__by", positions[i]);
                values.put("is_visible", visibilityArray[i]);
                writableDatabase.update("template_master", values, "_id=" + idArray[i], null);
                // The database is closed only after the last row update.
                if (i == itemCount - 1) {
                  writableDatabase.close();
                }
              }
            }
          }
        }
      }
      // The queue is cleared even when the writes were skipped.
      pendingDeletes.clear();
      // A null argument fails here with NullPointerException instead of being returned.
      Objects.requireNonNull(changed);
      return changed;
    }

    @Override
    public final void onPostExecute(Object o) {
      // Runs after the background writes finish, so the caller sees a changed template list only
      // once it is saved.
      setResult(RESULT_OK, new Intent().putExtra("isTemplateChanged", templateChanged));
      finish();
    }
  }
}
