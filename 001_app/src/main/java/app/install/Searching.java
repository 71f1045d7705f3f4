/*
 * Connection state carrying a non-null stage string; equals, hashCode and toString depend on stage
 * alone, so two Searching values with the same stage are interchangeable as keys.
 */
package app.install;

public final class Searching implements ConnectionState {
    public final String stage;

    public Searching(String stage) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stage, "stage");
        this.stage = stage;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Searching)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.stage, ((Searching) obj).stage);
    }

    public final int hashCode() {
        return this.stage.hashCode();
    }

    public final String toString() {
        return "Searching(stage=" + this.stage + ")";
    }
}
