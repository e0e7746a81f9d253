/*
 * Fetches one page for CategoryWiseActivity's quote list with an AsyncTask. The main-thread
 * onPreExecute turns the activity's category id, offset and page size into POST parameters;
 * doInBackground posts them through ServiceHandler off the main thread; onPostExecute appends each
 * parsed quote and moves offset on. State lives in the activity's fields, and since an AsyncTask
 * runs only once, CategoryScrollListener creates a new task for every page.
 */
package com.privevel.quotescreator;

import android.os.AsyncTask;
import android.view.View;

import com.privevel.quotescreator.quotes.model.RecentQuoteItem;
import com.privevel.quotescreator.utility.ServiceHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Adds the next pageSize of the category's quotes from offset (v1 API) to the list, showing the
 * progress bar meanwhile. A failed call adds nothing and keeps offset, so the next start asks again.
 */
class CategoryLoadTask extends AsyncTask<Void, Void, String> {
    private final CategoryWiseActivity activity;
    private final HashMap<String, String> params = new HashMap<>();

    CategoryLoadTask(CategoryWiseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        params.put("lang", activity.getString(R.string._language));
        params.put("category_id", activity.categoryId);
        // Read on the main thread before the request, so it reflects the offset at the moment this
        // task starts.
        params.put("offset", "" + activity.offset);
        params.put("limit", "" + activity.pageSize);
    }

    @Override
    protected String doInBackground(Void... args) {
        try {
            return new ServiceHandler().request("http://api.example/api/v1/getcategoryquote", params, ServiceHandler.POST);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        activity.progressBar.setVisibility(View.GONE);
        // With no response, only the progress bar is hidden; items and offset are left as they
        // were.
        if (response == null) return;
        try {
            JSONArray data = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject quote = data.getJSONObject(i);
                // Each entry needs an integer id and string body and name; getInt and getString
                // throw on a missing key, which the catch below absorbs.
                activity.items.add(new RecentQuoteItem(quote.getInt("id"), quote.getString("body"), quote.getString("name")));
            }
            // Moves by the count actually returned: offset 40 plus 7 quotes gives 47.
            activity.offset += data.length();
            activity.adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
