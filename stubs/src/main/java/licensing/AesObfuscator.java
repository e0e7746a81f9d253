/* Stand-in for the Play licensing (LVL) obfuscator of cached responses: nothing is cached. */
package licensing;

public class AesObfuscator {
    public AesObfuscator(byte[] salt, String packageName, String deviceId) {
    }
}
