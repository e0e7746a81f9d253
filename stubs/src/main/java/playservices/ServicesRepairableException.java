/* Stand-in for Play services' "repairable" error. */
package playservices;

/**
 * Holds only the status code, without the message and recovery intent that Play services'
 * repairable exception also carries.
 */
public class ServicesRepairableException extends Exception {
    private final int statusCode;

    public ServicesRepairableException(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getConnectionStatusCode() {
        return statusCode;
    }
}
