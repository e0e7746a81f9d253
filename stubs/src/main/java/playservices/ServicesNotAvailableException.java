/* Stand-in for Play services' "not available" error. */
package playservices;

public class ServicesNotAvailableException extends Exception {
}
