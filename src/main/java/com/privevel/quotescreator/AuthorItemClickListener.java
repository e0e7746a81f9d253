/*
 * Turns a tap in a quote list into the activity's result: the item at the tapped position is read
 * as a RecentQuoteItem, its body and author become intent extras, and the activity finishes so its
 * caller receives them.
 */
package com.privevel.quotescreator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privevel.quotescreator.quotes.model.RecentQuoteItem;

/**
 * The tapped quote goes back as "text" and "author" with RESULT_OK and the screen closes.
 */
class AuthorItemClickListener implements AdapterView.OnItemClickListener {
    private final Activity activity;

    AuthorItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold RecentQuoteItem objects; anything else throws ClassCastException
        // here.
        RecentQuoteItem quote = (RecentQuoteItem) parent.getItemAtPosition(position);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("text", quote.getBody());
        returnIntent.putExtra("author", quote.getAuthor());
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }
}
