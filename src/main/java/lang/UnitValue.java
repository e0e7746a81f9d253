/*
 * A singleton: the private constructor leaves INSTANCE as the only instance, so checks by identity
 * work.
 */
package lang;

/** The one "no value" value (kotlin.Unit as the Java code names it). */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }
}
