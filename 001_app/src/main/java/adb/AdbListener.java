package adb;

/**
 * Told when the car has refused the key's signature and is about to ask the user to allow it.
 */
public interface AdbListener {
    void onAuthorizationRequired();
}
