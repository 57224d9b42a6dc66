package app.util;

/**
 * Prevents calling a method twice on multiple click events
 * Usage:
 *
 * <pre>{@code
 *  void onEvent(Event e) {
 *      if(!ClickDebouncer.isCalledTooSoon()) {
 *          doStuff();
 *      }
 *      // ignore event otherwise
 *  }
 * }
 * </pre>
 */
public class ClickDebouncer {

    private static long lastCallTime = 0L;

    /**
     * Determine if a listener should be called based on lastCallTime
     *
     * @return `true` if method was already called recently, `false` otherwise
     */
    public static boolean isCalledTooSoon() {
        long currentTime = System.currentTimeMillis();
        // Calls within 333 ms of the last accepted call are rejected, and rejected calls do not
        // extend the window. Example: accepted at 0, rejected at 200, accepted at 340.
        boolean result = lastCallTime > currentTime - 333L;
        if (!result) {
            lastCallTime = currentTime;
        }
        return result;
    }
}
