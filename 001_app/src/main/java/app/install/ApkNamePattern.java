package app.install;

import java.util.regex.Pattern;

public abstract class ApkNamePattern {
    public static final kotlin.text.Regex apkPattern;

    static {
        // Matches ".apk" at the end plus any ".N" or "(N)" suffixes, e.g. "a.apk.1(2)". Flag 66 is
        // CASE_INSENSITIVE | UNICODE_CASE.
        Pattern compile = Pattern.compile("\\.apk(\\.\\d+|\\(\\d+\\))*$", 66);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        apkPattern = new kotlin.text.Regex(compile);
    }
}
