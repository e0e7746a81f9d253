/*
 * An immutable pair of a row id and a file path, both fixed at construction.
 */
package templatemodel;

/** A template row and its image file, deleted when the manager saves. */
public class PendingDelete {
    public final int id;
    public final String filePath;

    public PendingDelete(int id, String filePath) {
        this.id = id;
        this.filePath = filePath;
    }
}
