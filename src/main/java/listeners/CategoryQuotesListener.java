/*
 * Signals the end of an operation as plain success or plain failure, with no data.
 */
package listeners;

public interface CategoryQuotesListener {
    void onSuccess();

    void onError();
}
