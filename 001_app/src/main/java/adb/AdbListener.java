/*
 * A single-method callback for when debugging authorization needs confirming.
 */
package adb;

/**
 * 车机要求确认调试授权时的回调。
 */
public interface AdbListener {
    void onAuthorizationRequired();
}
