/*
 * Holds the car's reply as an immutable value: a success flag, an optional package, count, max,
 * storage flag and error, and a list of per-entry Item results. equals and hashCode cover all
 * seven fields and compare the nullable ones in a null-tolerant way.
 */
package app.install;

import java.util.List;

/**
 * Status reported back by the car.
 */
public final class Status2 {
    public final boolean ok;
    public final String pkg;
    public final Integer count;
    public final Integer max;
    public final Boolean storage;
    public final String error;
    public final List<Item> results;

    /**
     * Only results is used as non-null: equals and hashCode call methods on it directly, while the
     * other object fields are compared and hashed null-safely.
     */
    public Status2(boolean ok, String pkg, Integer count, Integer max, Boolean storage, String error, List results) {
        this.ok = ok;
        this.pkg = pkg;
        this.count = count;
        this.max = max;
        this.storage = storage;
        this.error = error;
        this.results = results;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Status2)) {
            return false;
        }
        Status2 status2 = (Status2) obj;
        if (this.ok != status2.ok) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.pkg, status2.pkg)) {
            return false;
        }
        // count and max are boxed Integers, so areEqual compares them by value, not by reference.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.count, status2.count)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.max, status2.max)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.storage, status2.storage)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.error, status2.error)) {
            return false;
        }
        // List equality is element by element, so the order of results matters and Item.equals
        // decides each pair.
        return this.results.equals(status2.results);
    }

    @Override
    public final int hashCode() {
        // Each nullable field adds 0 when null, which keeps hashCode consistent with equals.
        // Fields enter in declaration order with multiplier 31.
        int hash = Boolean.hashCode(this.ok) * 31;
        String pkg = this.pkg;
        int hashCode = (hash + (pkg == null ? 0 : pkg.hashCode())) * 31;
        Integer count = this.count;
        int hashCode2 = (hashCode + (count == null ? 0 : count.hashCode())) * 31;
        Integer max = this.max;
        int hashCode3 = (hashCode2 + (max == null ? 0 : max.hashCode())) * 31;
        Boolean storage = this.storage;
        int hashCode4 = (hashCode3 + (storage == null ? 0 : storage.hashCode())) * 31;
        String error = this.error;
        return this.results.hashCode() + ((hashCode4 + (error != null ? error.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // The printed label is Status rather than the class name.
        StringBuilder sb = new StringBuilder("Status(ok=");
        sb.append(this.ok);
        sb.append(", pkg=");
        sb.append(this.pkg);
        sb.append(", count=");
        sb.append(this.count);
        sb.append(", max=");
        sb.append(this.max);
        sb.append(", storage=");
        sb.append(this.storage);
        sb.append(", error=");
        sb.append(this.error);
        sb.append(", results=");
        sb.append(this.results);
        sb.append(")");
        return sb.toString();
    }
}
