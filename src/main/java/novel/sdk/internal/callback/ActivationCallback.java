package novel.sdk.internal.callback;

/**
 * Told once when a watched app comes to the foreground (ForegroundChecker.waitForApp).
 */
public interface ActivationCallback {
    void onActivated();
}
