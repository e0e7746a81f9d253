/*
 * Returns a fresh copy of the fixed salt on each call, so no caller can alter the shared array.
 */
package util;

/** The licence check's salt for obfuscating its cached answer (20 fixed bytes). */
public final class EffectsRepository {
    private static final byte[] SALT = {
            -46, 65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113, -11, 32, -64, 89
    };

    public static byte[] getSalt() {
        return SALT.clone();
    }
}
