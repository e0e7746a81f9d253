/* Stand-in for the ad SDK's ad request (AdRequest). */
package ads;

public class AdLoadRequest {
    public static class Builder {
        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
