/* Stand-in for the crash reporting service (Crashlytics): reports nothing. */
package crash;

public final class CrashReporter {
    /**
     * Gives a new object per call; Crashlytics returns one shared instance.
     */
    public static CrashReporter getInstance() {
        return new CrashReporter();
    }

    public void setCollectionEnabled(boolean enabled) {
    }

    public void recordException(Throwable throwable) {
    }
}
