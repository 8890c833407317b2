/*
 * Debounces clicks: returns true and records the time only once 1500 ms have passed since the last
 * accepted call.
 */
package app.ads;

public class ClickGuard {

    public static long lastClickTime = 0;

    public static boolean isIntervalElapsed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1500) {
            return false;
        } else {
            lastClickTime = now;
            return true;
        }
    }
}
