/*
 * Data-free callbacks: onSuccess when an operation completes, onError when it fails.
 */
package listeners;

public interface QuotesItemsListener {
    void onSuccess();

    void onError();
}
