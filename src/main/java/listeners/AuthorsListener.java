/*
 * Two data-free callbacks: one when the work succeeds, one when it fails.
 */
package listeners;

public interface AuthorsListener {
    void onSuccess();

    void onError();
}
