/*
 * A subclass that adds nothing; the constructor only narrows the activity type to
 * CategoryWiseActivity.
 */
package com.privevel.quotescreator;

/**
 * As for an author's quotes: the tapped one goes back as "text" and "author".
 */
class CategoryItemClickListener extends AuthorItemClickListener {
    CategoryItemClickListener(CategoryWiseActivity activity) {
        super(activity);
    }
}
