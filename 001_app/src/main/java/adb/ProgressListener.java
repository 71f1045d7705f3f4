/*
 * Receives bytes sent so far and the file's total length.
 */
package adb;

/**
 * 安装进度回调。
 */
public interface ProgressListener {
    void onProgress(long transferred, long total);
}
