/*
 * Rows report a deletion with its image file, a reorder, or a visibility toggle.
 */
package listener;

/** The template manager's rows report their edits here. */
public interface TemplateEventListener {
    void onTemplateDeleted(int id, String filePath);

    void onOrderChanged();

    void onVisibilityChanged();
}
