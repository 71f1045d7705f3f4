/*
 * Holds one permission step as an immutable value: an id, a display name, a status and a note. A
 * new step starts Pending with an empty note. A change builds a new instance through copy, which
 * keeps the id and name and can keep the old note. equals, hashCode and toString all cover the
 * same four fields, so two steps with equal fields match in lists and sets.
 */
package app.install;

/**
 * One permission step granted to an app, with its status and note.
 */
public final class GrantStep {
    public final String id;
    public final String name;
    public final GrantStatus status;
    public final String note;

    /**
     * Starts the step as Pending with an empty note; id and name are stored here without any null
     * check.
     */
    public GrantStep(String id, String name) {
        this(id, name, GrantStatus.Pending, "");
    }

    /**
     * checkNotNullParameter throws when status or note is null, so every step holds a non-null
     * status and note; id and name are taken as given.
     */
    public GrantStep(String id, String name, GrantStatus status, String note) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(status, "status");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(note, "note");
        this.id = id;
        this.name = name;
        this.status = status;
        this.note = note;
    }

    /** Always takes the given status; bit 8 of {@code mask} keeps the old note. */
    public static GrantStep copy(GrantStep grantStep, GrantStatus grantStatus, String note, int mask) {
        String id = grantStep.id;
        String name = grantStep.name;
        // For example, mask 8 with note "x" keeps the step's old note, while mask 0 stores "x".
        if ((mask & 8) != 0) {
            note = grantStep.note;
        }
        grantStep.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(note, "note");
        return new GrantStep(id, name, grantStatus, note);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GrantStep)) {
            return false;
        }
        GrantStep grantStep = (GrantStep) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.id, grantStep.id)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.name, grantStep.name)) {
            return false;
        }
        if (this.status != grantStep.status) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.note, grantStep.note);
    }

    @Override
    public final int hashCode() {
        // Combines id, name, status and note in that order with multiplier 31, the same fields
        // equals compares, so equal steps hash alike.
        int hash = this.id.hashCode() * 31;
        hash = (this.name.hashCode() + hash) * 31;
        hash = (this.status.hashCode() + hash) * 31;
        return this.note.hashCode() + hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GrantStep(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", note=");
        sb.append(this.note);
        sb.append(")");
        return sb.toString();
    }
}
