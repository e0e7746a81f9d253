/* Stand-in for the Play licensing (LVL) checker's callback. */
package licensing;

public interface LicenceCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
