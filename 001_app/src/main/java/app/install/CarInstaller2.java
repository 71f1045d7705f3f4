/*
 * Works on a car head unit through an AdbConnection. It checks shell output for success markers,
 * reads a package's installed version for the car's user from dumpsys, and confirms an
 * installation through a chain of fallback checks. It also rewrites the global setting that lists
 * USB-installed apps. Every car command goes through adb.execShell with a timeout argument, and
 * car.user and car.sdk decide which user and which success markers are checked. recordInstalledApp
 * saves a local backup of the setting in backupDir before changing it and then verifies the write
 * by reading it back.
 */
package app.install;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import adb.AdbConnection;

public final class CarInstaller2 {
    /**
     * Needs at least two dot-separated segments of letters, digits or underscores, so
     * "com.example" passes while "example" and "com.ex-ample" fail. No quote or space can pass, so
     * the name cannot end the single-quoted shell argument it is placed in.
     */
    public static final kotlin.text.Regex PACKAGE_NAME_PATTERN = new kotlin.text.Regex("^[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)+$");
    public final AdbConnection adb;
    public final CarInfo car;
    /**
     * Holds the local backups and the temporary JSON file; recordInstalledApp creates it when
     * needed.
     */
    public final File backupDir;

    public CarInstaller2(AdbConnection adb, CarInfo car, File synthesizedKeys, File backupDir, Set<String> leftovers) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adb, "adb");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(car, "car");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(backupDir, "backupDir");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(leftovers, "leftovers");
        this.adb = adb;
        this.car = car;
        this.backupDir = backupDir;
    }

    /**
     * Passes when any line of the output, once trimmed, is exactly "__OK". Otherwise it throws
     * ShellException quoting at most the first 200 characters of the trimmed output. Empty output
     * splits into one empty line, so it throws.
     */
    public static void verifyTempDir(String output) throws ShellException {
        List lines = kotlin.text.StringsKt.lines(output);
        if (!lines.isEmpty()) {
            Iterator it = lines.iterator();
            while (it.hasNext()) {
                if (kotlin.jvm.internal.Intrinsics.areEqual(kotlin.text.StringsKt.trim((String) it.next()).toString(), "__OK")) {
                    return;
                }
            }
        }
        throw new ShellException("车机上建不了临时目录：" + kotlin.text.StringsKt.take(kotlin.text.StringsKt.trim(output).toString(), 200));
    }

    /**
     * Lines are trimmed first so that padding and \r endings cannot break the exact-match checks.
     */
    public final boolean hasInstallSucceeded(String output) {
        Iterable<String> lines = kotlin.text.StringsKt.lines(output);
        ArrayList trimmedLines = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(lines, 10));
        for (String line : lines) {
            trimmedLines.add(kotlin.text.StringsKt.trim(line).toString());
        }
        // From SDK 29 on, a "Success" line is enough. Older cars need both an "__RC=0" line and a
        // "CAR_APK_INSTALL_SUCCESS" line, so "Success" alone returns false on SDK 28.
        if (this.car.sdk >= 29) {
            return trimmedLines.contains("Success");
        }
        return trimmedLines.contains("__RC=0") && trimmedLines.contains("CAR_APK_INSTALL_SUCCESS");
    }

    /**
     * Returns (versionCode, display version) when the package is installed for car.user. It
     * returns null when the dump has no section for the package, when no versionCode can be
     * parsed, or when the user's line lacks "installed=true". An invalid name throws
     * IllegalArgumentException before any shell command runs.
     */
    public final kotlin.Pair<Long, String> queryPackage(String pkg) throws IOException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pkg, "pkg");
        if (PACKAGE_NAME_PATTERN.matches(pkg)) {
            String dump = this.adb.execShell("dumpsys package '" + pkg + "'", 60);
            // Carriage returns are removed so that line splitting and the multiline ^ anchors
            // work. Everything after the "Package [pkg]" header is kept, and a missing header
            // gives the empty default, which returns null.
            String dumpBlock = kotlin.text.StringsKt.substringAfter(kotlin.text.StringsKt.replace(dump, "\r", "", false), "Package [" + pkg + "]", "");
            if (dumpBlock.length() == 0) {
                return null;
            }
            Pattern versionCodePattern = Pattern.compile("(?m)^\\s*versionCode=(\\d+)");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(versionCodePattern, "compile(...)");
            Matcher matcher = versionCodePattern.matcher(dumpBlock);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
            kotlin.text.MatchResult match = a.a_2.l(matcher, 0, dumpBlock);
            // Group 1 holds the digits; a null match leaves versionCodeText null, and the method
            // then returns null.
            String versionCodeText = match != null ? (String) match.getGroupValues().get(1) : null;
            if (versionCodeText == null) {
                return null;
            }
            // Digits too long to fit in a long give null here, so the method returns null for them
            // too.
            Long versionCode = kotlin.text.StringsKt.toLongOrNull(versionCodeText);
            if (versionCode != null) {
                long code = versionCode.longValue();
                Pattern versionNamePattern = Pattern.compile("(?m)^\\s*versionName=(\\S+)");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(versionNamePattern, "compile(...)");
                Matcher versionNameMatcher = versionNamePattern.matcher(dumpBlock);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(versionNameMatcher, "matcher(...)");
                kotlin.text.MatchResult versionNameMatch = a.a_2.l(versionNameMatcher, 0, dumpBlock);
                String versionName = versionNameMatch != null ? (String) versionNameMatch.getGroupValues().get(1) : null;
                Iterable lines = kotlin.text.StringsKt.lines(dumpBlock);
                String userLine;
                Iterator it = lines.iterator();
                // Takes the first line that contains "User <user>:"; if there is none, userLine
                // stays null and counts as the empty string below.
                while (true) {
                    if (!it.hasNext()) {
                        userLine = null;
                        break;
                    }
                    userLine = (String) it.next();
                    if (kotlin.text.StringsKt.contains(userLine, "User " + this.car.user + ":", false)) {
                        break;
                    }
                }
                String userState = userLine != null ? userLine : "";
                if (!kotlin.text.StringsKt.contains(userState, "installed=true", false)) {
                    return null;
                }
                // Falls back to the numeric code when versionName is missing, so versionCode=42
                // with no versionName returns (42, "42").
                String shownVersion = versionName == null ? "" : versionName;
                if (shownVersion.length() == 0) {
                    shownVersion = String.valueOf(code);
                }
                return new kotlin.Pair(versionCode, shownVersion);
            }
            return null;
        }
        throw new IllegalArgumentException("包名无效");
    }

    /**
     * Adds or updates this APK's entry in the global key_usb_list_installed JSON array and then
     * checks it. A failed read-back throws ShellException naming the backup file, but by then the
     * setting has already been written.
     */
    public final void recordInstalledApp(LocalApk apk, String remoteCar) throws IOException, JSONException, java.security.NoSuchAlgorithmException {
        AdbConnection adbConnection = this.adb;
        String current = kotlin.text.StringsKt.trim(adbConnection.execShell("settings get global key_usb_list_installed", 30)).toString();
        File backupDir = this.backupDir;
        backupDir.mkdirs();
        String timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        String address = this.car.address.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(address, "input");
        String safeAddress = Pattern.compile("[^A-Za-z0-9._-]").matcher(address).replaceAll("_");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(safeAddress, "replaceAll(...)");
        File backupFile = new File(backupDir, safeAddress + "-" + timestamp + ".json");
        // The raw value is backed up before any parsing, so even a value that cannot be parsed is
        // kept.
        kotlin.io.FilesKt.writeText(backupFile, current, kotlin.text.Charsets.UTF_8);
        JSONArray array;
        // An empty value, or the literal "null" that settings get prints for an unset key, starts
        // a new array. Any other JSON that is not an array throws.
        if (current.length() == 0 || current.equals("null")) {
            array = new JSONArray();
        } else {
            Object parsed = new JSONTokener(current).nextValue();
            array = parsed instanceof JSONArray ? (JSONArray) parsed : null;
            if (array == null) {
                throw new ShellException("key_usb_list_installed 不是 JSON 数组", 0);
            }
        }
        kotlin.ranges.IntRange range = kotlin.ranges.RangesKt.until(0, array.length());
        ArrayList elements = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator it = range.iterator();
        while (true) {
            kotlin.ranges.IntProgressionIterator rangeIterator = (kotlin.ranges.IntProgressionIterator) it;
            if (!rangeIterator.hasNext()) {
                break;
            } else {
                elements.add(array.opt(rangeIterator.nextInt()));
            }
        }
        ArrayList objects = new ArrayList();
        // Elements that are not objects are left out of the search, but they stay in the array and
        // are written back unchanged.
        for (Object item : elements) {
            if (item instanceof JSONObject) {
                objects.add(item);
            }
        }
        Object found;
        Iterator objectIt = objects.iterator();
        while (true) {
            if (!objectIt.hasNext()) {
                found = null;
                break;
            }
            // The first object whose PackageName equals the APK's package is reused, so any later
            // duplicates in the array are left as they are.
            found = objectIt.next();
            JSONObject candidate = (JSONObject) found;
            if (kotlin.jvm.internal.Intrinsics.areEqual(candidate.optString("PackageName"), apk.packageName)) {
                break;
            }
        }
        JSONObject entry = (JSONObject) found;
        // A new entry is appended only when no match exists; on a reused entry, each put
        // overwrites that field in place.
        if (entry == null) {
            entry = new JSONObject();
            array.put(entry);
        }
        entry.put("AppName", apk.label);
        entry.put("AppVersion", apk.versionName);
        entry.put("PackageName", apk.packageName);
        entry.put("status", 0);
        entry.put("DriveUse", true);
        entry.put("ImmerseUse", false);
        entry.put("SecondScreenUse", false);
        StringBuilder sb = new StringBuilder();
        c1.b_2.l0(sb, array);
        String json = sb.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
        // The temp file is created in backupDir and deleted in the finally block, even if the push
        // or the shell call fails.
        File tempFile = File.createTempFile("usb_list_installed", ".json", backupDir);
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNull(tempFile);
            kotlin.io.FilesKt.writeText(tempFile, json, kotlin.text.Charsets.UTF_8);
            String remotePath = remoteCar + "/usb_list_installed.json";
            adbConnection.push(tempFile, remotePath, (sent, total) -> { });
            // The car's shell substitutes the pushed file's contents, so the JSON text itself
            // never appears in the command string.
            adbConnection.execShell("settings put global key_usb_list_installed \"$(cat '" + remotePath + "')\"", 30);
        } finally {
            tempFile.delete();
        }
        // The read-back text is parsed and serialized the same way as the written array, so only
        // differences in content fail the comparison. A parse failure counts as a mismatch.
        String readBack = kotlin.text.StringsKt.trim(adbConnection.execShell("settings get global key_usb_list_installed", 30)).toString();
        Object result;
        try {
            Object nextValue = new JSONTokener(readBack).nextValue();
            StringBuilder readBackBuilder = new StringBuilder();
            c1.b_2.l0(readBackBuilder, nextValue);
            String readBackJson = readBackBuilder.toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readBackJson, "toString(...)");
            result = Boolean.valueOf(readBackJson.equals(json));
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        Boolean bool = Boolean.FALSE;
        if (result instanceof kotlin.Result.Failure) {
            result = bool;
        }
        boolean matches = ((Boolean) result).booleanValue();
        if (!matches) {
            throw new ShellException("写入后读回的列表对不上，备份在手机 " + backupFile.getName());
        }
        // The clear runs only after a verified write, and a failure here propagates. A failure of
        // the next am start, whose -S stops the app first, is ignored.
        adbConnection.execShell("pm clear com.leapmotor.appcenter", 30);
        try {
            adbConnection.execShell("am start -S -n com.leapmotor.appcenter/.activity.AppListActivity", 30);
        } catch (Throwable th2) {
            kotlin.ResultKt.createFailure(th2);
        }
    }

    /**
     * Confirms that apk is installed, enabled and at the expected versionCode for car.user, and
     * throws ShellException otherwise. Every throwable, checked or not, is rethrown unchanged
     * through rethrow.
     */
    public final void verifyInstalled(LocalApk apk) {
        try {
            // The -e flag limits the list to enabled packages, and stderr is discarded. A line
            // such as "package:com.foo versionCode:42" for versionCode 42 therefore returns at
            // once.
            String listCommand = "pm list packages --user " + this.car.user + " -e --show-versioncode '" + apk.packageName + "' 2>/dev/null";
            AdbConnection adbConnection = this.adb;
            List lines = kotlin.text.StringsKt.lines(adbConnection.execShell(listCommand, 60));
            boolean anyLines = !lines.isEmpty();
            String packageName = apk.packageName;
            if (anyLines) {
                Iterator it = lines.iterator();
                while (it.hasNext()) {
                    String trimmed = kotlin.text.StringsKt.trim((String) it.next()).toString();
                    if (kotlin.jvm.internal.Intrinsics.areEqual(trimmed, "package:" + packageName + " versionCode:" + apk.versionCode)) {
                        return;
                    }
                }
            }
            // The fallback checks run in this order: pm path must report a path for the user,
            // dumpsys must show the expected versionCode, the user's line must show the app
            // installed, not hidden and not suspended, and finally the app must not be disabled.
            if (!kotlin.text.StringsKt.startsWith(kotlin.text.StringsKt.trim(adbConnection.execShell("pm path --user " + this.car.user + " '" + packageName + "'", 60)).toString(), "package:", false)) {
                throw new ShellException("安装命令说成功了，但当前用户（" + this.car.user + "）下找不到这个应用");
            }
            String dump = adbConnection.execShell("dumpsys package '" + packageName + "'", 60);
            String dumpText = kotlin.text.StringsKt.replace(dump, "\r", "", false);
            Pattern versionCodePattern = Pattern.compile("(?m)^\\s*versionCode=(\\d+)");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(versionCodePattern, "compile(...)");
            Matcher matcher = versionCodePattern.matcher(dumpText);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
            kotlin.text.MatchResult match = a.a_2.l(matcher, 0, dumpText);
            String installedVersion = match != null ? (String) match.getGroupValues().get(1) : null;
            // The first versionCode in the whole dump is compared as text. A missing match
            // compares null, which throws with the version shown as unknown.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(installedVersion, String.valueOf(apk.versionCode))) {
                throw new ShellException("装上的版本不对：应为 " + apk.versionCode + "，车机上是 " + (installedVersion == null ? "未知" : installedVersion));
            }
            Iterator lineIt = kotlin.text.StringsKt.lines(dumpText).iterator();
            String userLine = "";
            while (true) {
                if (!lineIt.hasNext()) {
                    break;
                }
                Object next = lineIt.next();
                if (kotlin.text.StringsKt.contains((String) next, "User " + this.car.user + ":", false)) {
                    userLine = (String) next;
                    break;
                }
            }
            String userState = userLine;
            // The three flags must appear in exactly this order and spacing; a missing user line
            // leaves the empty string, which throws.
            if (!kotlin.text.StringsKt.contains(userState, "installed=true hidden=false suspended=false", false)) {
                throw new ShellException("应用在当前用户（" + this.car.user + "）下不可用");
            }
            // States 2, 3 and 4 are the platform's disabled, disabled-by-user and
            // disabled-until-used values. The trailing space-or-end group keeps a value such as
            // "enabled=23" from matching.
            Pattern disabledPattern = Pattern.compile("enabled=(2|3|4)( |$)");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(disabledPattern, "compile(...)");
            if (disabledPattern.matcher(userState).find()) {
                throw new ShellException("应用在当前用户（" + this.car.user + "）下被禁用了");
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased at runtime,
        // so the original throwable propagates even when it is checked. The RuntimeException
        // return type only lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}
