/*
 * Specialises RowAdapter for quotes, with the body as the title and the author name as the
 * subtitle.
 */
package com.privevel.quotescreator.qutoes.api;

import java.util.ArrayList;

/**
 * Quotes with their authors; a tap reports the row's position.
 */
public class QuotesAdapter extends RowAdapter<Quote> {

    /**
     * The tap callback that every RowAdapter uses. It receives only the row's position, so the
     * caller looks up the item itself.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public QuotesAdapter(ArrayList<Quote> quotes, OnItemClickListener listener) {
        super(quotes, listener);
    }

    @Override
    String title(Quote quote) {
        return quote.getBody();
    }

    @Override
    String subtitle(Quote quote) {
        return "-" + quote.getName();
    }
}
