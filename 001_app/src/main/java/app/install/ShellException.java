/*
 * An IOException carrying a message about shell output that did not match what the caller
 * expected.
 */
package app.install;

import java.io.IOException;

/**
 * 车机 shell 执行结果不符合预期时抛出的 IOException。
 */
public final class ShellException extends IOException {
    public ShellException(String message) {
        super(message);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
    }

    public ShellException(String message, int kind) {
        super(message);
    }
}
