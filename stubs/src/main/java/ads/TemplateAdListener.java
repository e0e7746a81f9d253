/* Stand-in for the ad SDK's banner listener of the template screen: the empty banner needs no handling. */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

public class TemplateAdListener extends AdListener {
    public TemplateAdListener(Activity activity) {
    }
}
