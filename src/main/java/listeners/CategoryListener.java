/*
 * Two separate selections reach the listener: a Language object or a Category object, each passed
 * whole.
 */
package listeners;

import com.privevel.quotescreator.fonts.model.Category;
import com.privevel.quotescreator.fonts.model.Language;

/** A language or a category of the font store was chosen. */
public interface CategoryListener {
    void onLanguageSelected(Language language);

    void onCategorySelected(Category category);
}
