/* Stand-in for the Play licensing (LVL) server-managed policy. */
package licensing;

import android.content.Context;

public class ManagedPolicy {
    public static final int NOT_LICENSED = 0x0231;

    public ManagedPolicy(Context context, AesObfuscator obfuscator) {
    }
}
