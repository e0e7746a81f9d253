/*
 * Specialises RowAdapter for categories, giving each row the category name as its title and
 * keeping the second line hidden.
 */
package com.privevel.quotescreator.qutoes.api;

import java.util.ArrayList;

/**
 * Topic names; a tap reports the row's position.
 */
public class CategoryAdapter extends RowAdapter<Category> {

    public CategoryAdapter(ArrayList<Category> categories, QuotesAdapter.OnItemClickListener listener) {
        super(categories, listener);
    }

    @Override
    String title(Category category) {
        return category.getName();
    }
}
