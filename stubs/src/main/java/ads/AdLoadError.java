/* Stand-in for the ad SDK's load error (LoadAdError). */
package ads;

/**
 * Carries no code or message, unlike the SDK's LoadAdError.
 */
public class AdLoadError {
}
