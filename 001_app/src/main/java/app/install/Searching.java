package app.install;

/**
 * Single-field state: stage alone drives equality, hashing and the printed form.
 */
public final class Searching implements ConnectionState {
    public final String stage;

    public Searching(String str) {
        F1.j_2.e(str, "stage");
        this.stage = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Searching)) {
            return false;
        }
        return F1.j_2.a(this.stage, ((Searching) obj).stage);
    }

    public final int hashCode() {
        return this.stage.hashCode();
    }

    public final String toString() {
        return "Searching(stage=" + this.stage + ")";
    }
}
