/* Stand-in for the ad SDK's show error (AdError). */
package ads;

/**
 * Carries no code or message, unlike the SDK's AdError.
 */
public class AdShowError {
}
