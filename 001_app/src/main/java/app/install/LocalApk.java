/*
 * Immutable value record for a local APK file: the file with its package name, version code and
 * name, display label and sha256 string. equals and hashCode cover all six fields, so two records
 * for the same file with a different sha256 are not equal.
 */
package app.install;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class LocalApk {
    public final File file;
    public final String label;
    public final String packageName;
    public final String sha256;
    public final long versionCode;
    public final String versionName;

    /**
     * All arguments must be non-null. Nothing is checked here, but hashCode calls hashCode on
     * every reference field.
     */
    public LocalApk(File file, String packageName, long versionCode, String versionName, String label, String sha256) {
        this.file = file;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.label = label;
        this.sha256 = sha256;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocalApk)) {
            return false;
        }
        LocalApk localApk = (LocalApk) obj;
        if (!Intrinsics.areEqual(this.file, localApk.file)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.packageName, localApk.packageName)) {
            return false;
        }
        if (this.versionCode != localApk.versionCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.versionName, localApk.versionName) || !Intrinsics.areEqual(this.label, localApk.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sha256, localApk.sha256)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Same fold with 31 as CarInfo. versionCode goes through Long.hashCode, which XORs its
        // high and low 32 bits.
        return (((((((((this.file.hashCode() * 31) + this.packageName.hashCode()) * 31) + Long.hashCode(this.versionCode)) * 31) + this.versionName.hashCode()) * 31) + this.label.hashCode()) * 31) + this.sha256.hashCode();
    }

    public String toString() {
        return "LocalApk(file=" + this.file + ", packageName=" + this.packageName + ", versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", label=" + this.label + ", sha256=" + this.sha256 + ")";
    }
}
