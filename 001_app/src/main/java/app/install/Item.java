/*
 * Holds one per-entry result as an immutable value: a name, whether it succeeded, whether it was
 * applied and an optional error text. equals and hashCode compare all four fields.
 */
package app.install;

/**
 * One entry of the result list, with whether it worked and was applied.
 */
public final class Item {
    public final String name;
    public final boolean ok;
    public final boolean applied;
    public final String error;

    /**
     * Nothing is null-checked here, but hashCode calls name.hashCode() directly, so only error is
     * handled as nullable.
     */
    public Item(String name, boolean ok, boolean applied, String error) {
        this.name = name;
        this.ok = ok;
        this.applied = applied;
        this.error = error;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Item)) {
            return false;
        }
        Item item = (Item) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.name, item.name)) {
            return false;
        }
        if (this.ok != item.ok) {
            return false;
        }
        // ok and applied are compared as plain booleans, so a different applied flag alone makes
        // two otherwise equal items unequal.
        if (this.applied != item.applied) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.error, item.error);
    }

    @Override
    public final int hashCode() {
        // A null error adds 0 to the hash, matching equals, which treats two null errors as equal.
        int hash = ((this.name.hashCode() * 31 + Boolean.hashCode(this.ok)) * 31 + Boolean.hashCode(this.applied)) * 31;
        String error = this.error;
        return hash + (error == null ? 0 : error.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Item(name=");
        sb.append(this.name);
        sb.append(", ok=");
        sb.append(this.ok);
        sb.append(", applied=");
        sb.append(this.applied);
        sb.append(", error=");
        sb.append(this.error);
        sb.append(")");
        return sb.toString();
    }
}
