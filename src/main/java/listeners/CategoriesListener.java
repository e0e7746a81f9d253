/*
 * Success and failure callbacks; a caller that delivers a body still reaches data-free listeners
 * through the default overload.
 */
package listeners;

public interface CategoriesListener {
    void onSuccess();

    /** The fetched body; a listener that keeps it overrides this, the others hear onSuccess(). */
    default void onSuccess(String data) {
        onSuccess();
    }

    void onError();
}
