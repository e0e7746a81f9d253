/*
 * Specialises RowAdapter for authors: each row's title is the author's name, and the default null
 * subtitle hides the second text line.
 */
package com.privevel.quotescreator.qutoes.api;

import android.content.Context;

import java.util.ArrayList;

/**
 * Author names; a tap reports the row's position.
 */
public class AuthorAdapter extends RowAdapter<Author> {

    public AuthorAdapter(Context context, ArrayList<Author> authors, QuotesAdapter.OnItemClickListener listener) {
        super(authors, listener);
    }

    @Override
    String title(Author author) {
        return author.getName();
    }
}
