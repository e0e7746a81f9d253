/* Stand-in for the ad SDK's request configuration (RequestConfiguration): test device ids. */
package ads;

import java.util.List;

public class AdRequestConfig {
    public static class Builder {
        /**
         * Ignores the ids, whereas the SDK's RequestConfiguration builder keeps them in the built
         * configuration.
         */
        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }

        public AdRequestConfig build() {
            return new AdRequestConfig();
        }
    }
}
