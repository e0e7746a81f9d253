/*
 * Shows each RecentQuoteItem in a single black, padded TextView made in code. Rows are reused when
 * the recycled view is a TextView, and each bind sets the text again.
 */
package com.privevel.quotescreator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privevel.quotescreator.quotes.model.RecentQuoteItem;

import java.util.ArrayList;

/** Recent quotes, each row "quote — author". */
public class RecentQuoteAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<RecentQuoteItem> quotes;

    public RecentQuoteAdapter(Context context, ArrayList<RecentQuoteItem> quotes) {
        this.context = context;
        this.quotes = quotes;
    }

    @Override
    public int getCount() {
        return quotes.size();
    }

    @Override
    public RecentQuoteItem getItem(int position) {
        return quotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view that is not a TextView is dropped and a new one is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        RecentQuoteItem quote = quotes.get(position);
        // A null or empty author shows the body alone; otherwise body "Be kind" with author "Anon"
        // shows "Be kind — Anon".
        view.setText(quote.getAuthor() == null || quote.getAuthor().isEmpty() ? quote.getBody() : quote.getBody() + " — " + quote.getAuthor());
        view.setTextColor(Color.BLACK);
        view.setPadding(24, 16, 24, 16);
        return view;
    }
}
