/*
 * Reports only whether an operation succeeded or failed; neither callback carries data.
 */
package listeners;

public interface AuthorQuotesListener {
    void onSuccess();

    void onError();
}
