/*
 * Updates a transfer task's message and progress fraction from the speed and progress captured at
 * construction; the constructor takes speed first.
 */
package app.install;

import java.util.Arrays;

/**
 * Shows push progress with the current speed.
 */
public final class SpeedReducer implements kotlin.jvm.functions.Function1<Object, Object> {
    public final float progress;
    public final float speed;

    public SpeedReducer(float speed, float progress) {
        this.speed = speed;
        this.progress = progress;
    }

    @Override
    public final Object invoke(Object arg) {
        TaskInfo task = (TaskInfo) arg;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "it");
        float speed = this.speed;
        // The speed text is added only when speed is above zero, so 0 or NaN leaves the bare
        // label. A speed of 12 formats as " · 12.0 MB/s", using the default locale.
        return TaskInfo.copy$default(task, null, null, null, 0L, null, "推送中" + (speed > 0.0f ? String.format(" · %.1f MB/s", Arrays.copyOf(new Object[]{Float.valueOf(speed)}, 1)) : ""), Float.valueOf(this.progress), null, null, null, 32383);
    }
}
