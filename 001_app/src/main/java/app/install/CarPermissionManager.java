/*
 * Finds which known car apps are installed on a remote Android device over an ADB shell, and
 * grants each one a set of permissions and settings suited to it. listInstalledApps reads package
 * version codes and keeps the knownCarApps entries that reach a minimum version. It gives each
 * kept app a step list from buildPermissionList, based on AppKind and the device sdk. grantAll
 * then walks those steps, calls grantPermission for each step id and reports progress through a
 * callback. The secure and backpage steps read the current state and stop there unless replace is
 * set, the appop steps stop whenever the op is already allowed, and after writing each of these
 * reads the state again to decide between Ok and Failed.
 */
package app.install;

import adb.AdbConnection;
import app.remote.car.CarUtils;
import app.remote.util.RemoteUtilsKt;
import kotlin.collections.builders.ListBuilder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class CarPermissionManager {
    public final AdbConnection adb;
    public final CarInfo car;
    /**
     * Each triple is a package name, its AppKind and the minimum versionCode the installed package
     * must reach to be listed. listInstalledApps walks this list in order, so its result keeps
     * this order.
     */
    public static final List<Triple<String, AppKind, Long>> knownCarApps = CollectionsKt.listOf(new Triple("com.dorrafen.carsettings", AppKind.Tools, 1L), new Triple("com.android.gallery3d", AppKind.Tools, 50000L), new Triple("com.mydesktop.tools", AppKind.Tools, 1L), new Triple("com.joydesktop.tools", AppKind.Tools, 1L), new Triple("com.leapmotor.paopao", AppKind.Desktop, 1L), new Triple("com.leapmotor.mydesktop", AppKind.Desktop, 1L), new Triple("com.leapmotor.joydesktop", AppKind.Desktop, 1L), new Triple("com.prinovik.launch", AppKind.Desktop, 1L), new Triple("com.prinovik.car", AppKind.Desktop, 1L), new Triple("com.prinovik.lpyouthlaunch", AppKind.Desktop, 1L), new Triple("com.android.camera2", AppKind.Desktop, 20000000L));
    /**
     * buildPermissionList never adds the watchdog step for a package in this set.
     */
    public static final Set<String> systemPackages = RemoteUtilsKt.setOf(new String[]{"com.android.gallery3d", "com.android.camera2"});

    public CarPermissionManager(AdbConnection adb, CarInfo carInfo) {
        Intrinsics.checkNotNullParameter(adb, "adb");
        Intrinsics.checkNotNullParameter(carInfo, "car");
        this.adb = adb;
        this.car = carInfo;
    }

    // True when the output has at least two non-empty lines and every one of them is "1".
    public static boolean allEntriesAreOne(String output) {
        List<String> lines = StringsKt.lines(output);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(lines, 10));
        Iterator<String> it = lines.iterator();
        while (it.hasNext()) {
            arrayList.add(StringsKt.trim((CharSequence) it.next()).toString());
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object line : arrayList) {
            if (((String) line).length() > 0) {
                arrayList2.add(line);
            }
        }
        // At least two entries are needed because the backpage check prints one value for the
        // global setting and one for the secure setting. For example, "1\n1" passes, while "1"
        // alone or "1\nnull" does not.
        if (arrayList2.size() >= 2) {
            if (!arrayList2.isEmpty()) {
                Iterator iterator = arrayList2.iterator();
                while (iterator.hasNext()) {
                    if (!Intrinsics.areEqual((String) iterator.next(), "1")) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    // First meaningful output line (skipping "__RC" markers), cut to 80 chars, or the fallback.
    public static String firstLineOrDefault(String output, String fallback) {
        String found;
        List<String> lines = StringsKt.lines(output);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(lines, 10));
        for (String line : lines) {
            arrayList.add(StringsKt.trim((CharSequence) line).toString());
        }
        Iterator it = arrayList.iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                String candidate = (String) next;
                if (candidate.length() > 0 && !candidate.startsWith("__RC")) {
                    found = (String) next;
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        String result = found;
        // A failure note keeps at most 80 characters of the shell output. Output that is empty or
        // holds only marker lines gives the fallback text.
        return result != null ? StringsKt.take(result, 80) : fallback;
    }

    /**
     * Counts as allowed only when the whole word allow appears (any case) and none of deny, ignore
     * or default appears anywhere. "SYSTEM_ALERT_WINDOW: allow" passes. "allowed" does not match,
     * because of the word boundaries. Output that shows allow next to default fails.
     */
    public static boolean isAppOpAllowed(String output) {
        Pattern patternCompile = Pattern.compile("(?i)\\ballow\\b");
        Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
        if (patternCompile.matcher(output).find()) {
            Pattern rejectPattern = Pattern.compile("(?i)\\b(deny|ignore|default)\\b");
            Intrinsics.checkNotNullExpressionValue(rejectPattern, "compile(...)");
            if (!rejectPattern.matcher(output).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns Ok without writing when the op already reads as allowed; with replace set, only the
     * note changes to say it was kept. Otherwise it runs appops set and reads again, and that
     * second read decides the result. A failure carries the first line of the set command's
     * output, which 2>&1 folds stderr into.
     */
    public final GrantStep setAppOp(String packageName, String op, boolean replace, GrantStep grantStep) throws java.io.IOException {
        int user = this.car.user;
        String getCommand = "appops get --user " + user + " '" + packageName + "' " + op + " 2>&1";
        if (isAppOpAllowed(this.adb.execShell(getCommand, 30))) {
            return GrantStep.copy(grantStep, GrantStatus.Ok, replace ? "已有，没重设" : "已有", 3);
        }
        String strExecShell = this.adb.execShell("appops set --user " + user + " '" + packageName + "' " + op + " allow 2>&1", 30);
        return isAppOpAllowed(this.adb.execShell(getCommand, 30)) ? GrantStep.copy(grantStep, GrantStatus.Ok, "", 3) : GrantStep.copy(grantStep, GrantStatus.Failed, firstLineOrDefault(strExecShell, "系统没让改"), 3);
    }

    /**
     * Runs the steps one after another in list order on the same connection. Before each step,
     * onStep gets a copy marked Running, and afterwards it gets the finished step. A thrown error,
     * including an IOException from the shell, does not stop the loop. It becomes a Failed step
     * whose note is the exception message, or the exception's simple class name when the message
     * is null. Returns a copy of app with the finished steps.
     */
    public final AppGrants grantAll(AppGrants app, boolean replace, kotlin.jvm.functions.Function1 onStep) {
        Intrinsics.checkNotNullParameter(app, "app");
        List<GrantStep> steps = app.steps;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(steps, 10));
        for (GrantStep grantStep : steps) {
            onStep.invoke(GrantStep.copy(grantStep, GrantStatus.Running, "", 3));
            Object stepResult;
            try {
                stepResult = grantPermission(app.packageName, grantStep, replace);
            } catch (Throwable th) {
                stepResult = ResultKt.createFailure(th);
            }
            // Only the catch path yields a Result.Failure. A normal return is already a GrantStep.
            Throwable failure = stepResult instanceof Result.Failure ? ((Result.Failure) stepResult).exception : null;
            if (failure != null) {
                String message = failure.getMessage();
                if (message == null) {
                    message = failure.getClass().getSimpleName();
                }
                stepResult = GrantStep.copy(grantStep, GrantStatus.Failed, message, 3);
            }
            GrantStep finishedStep = (GrantStep) stepResult;
            onStep.invoke(finishedStep);
            arrayList.add(finishedStep);
        }
        return AppGrants.copy(app, arrayList);
    }

    /**
     * Builds the list in knownCarApps order, not device order. A package that is missing from the
     * pm output, or below its minimum versionCode, is left out. The versionName comes from a
     * separate dumpsys call per package. When that call throws or finds no versionName line, the
     * versionCode as text is used instead.
     */
    public final ArrayList<AppGrants> listInstalledApps() throws java.io.IOException {
        String command = "pm list packages --user " + this.car.user + " --show-versioncode 2>/dev/null";
        AdbConnection adbConnection = this.adb;
        String strExecShell = adbConnection.execShell(command, 60);
        Sequence<MatchResult> packageMatches = new Regex("package:(\\S+) versionCode:(\\d+)").findAll(strExecShell, 0);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator<MatchResult> it = packageMatches.iterator();
        while (it.hasNext()) {
            MatchResult next = it.next();
            // If pm lists a package twice, put keeps the last versionCode seen.
            linkedHashMap.put(next.getGroupValues().get(1), Long.valueOf(Long.parseLong(next.getGroupValues().get(2))));
        }
        ArrayList arrayList = new ArrayList();
        for (Triple<String, AppKind, Long> triple : knownCarApps) {
            String packageName = triple.component1();
            AppKind appKind = triple.component2();
            long minVersionCode = triple.component3().longValue();
            Long l = (Long) linkedHashMap.get(packageName);
            AppGrants installedApp = null;
            if (l != null) {
                long versionCode = l.longValue();
                if (versionCode >= minVersionCode) {
                    Object versionResult;
                    try {
                        Pattern pattern = Pattern.compile("versionName=(\\S+)");
                        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                        String dump = adbConnection.execShell("dumpsys package '" + packageName + "' 2>/dev/null | grep -m1 versionName=", 30);
                        Matcher matcher = pattern.matcher(dump);
                        Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
                        MatchResult match = a.a_2.l(matcher, 0, dump);
                        if (match != null) {
                            versionResult = match.getGroupValues().get(1);
                        } else {
                            versionResult = null;
                        }
                    } catch (Throwable th) {
                        versionResult = ResultKt.createFailure(th);
                    }
                    if (versionResult instanceof Result.Failure) {
                        versionResult = null;
                    }
                    String versionName = (String) versionResult;
                    if (versionName == null) {
                        versionName = String.valueOf(versionCode);
                    }
                    // com.android.camera2 is listed only when its versionName starts with "1.".
                    // For example, "1.2.3" is kept, while "2.0" or a fallback number such as
                    // "20000001" is dropped.
                    if (!packageName.equals("com.android.camera2") || StringsKt.startsWith(versionName, "1.", false)) {
                        installedApp = new AppGrants(packageName, appKind, versionName, buildPermissionList(packageName, appKind));
                    }
                }
            }
            if (installedApp != null) {
                arrayList.add(installedApp);
            }
        }
        return arrayList;
    }

    /**
     * grep -c counts the dumpsys lines that show the permission granted. The result is true only
     * when the first trimmed line parses as an integer above zero, so empty output or an error
     * message counts as not granted.
     */
    public final boolean hasSecureSettings(String packageName) throws java.io.IOException {
        String command = "dumpsys package '" + packageName + "' 2>/dev/null | grep -c 'WRITE_SECURE_SETTINGS: granted=true'";
        String firstLine = (String) CollectionsKt.firstOrNull(StringsKt.lines(StringsKt.trim((CharSequence) this.adb.execShell(command, 30)).toString()));
        boolean granted = false;
        if (firstLine != null) {
            String trimmed = StringsKt.trim((CharSequence) firstLine).toString();
            if (trimmed != null) {
                Number count = StringsKt.toIntOrNull(trimmed);
                if (count != null && count.intValue() > 0) {
                    granted = true;
                }
            }
        }
        return granted;
    }

    /**
     * Dispatches on the step id by hashCode and then equals, as a string switch does. An id other
     * than overlay, secure, watchdog, install or backpage falls through to a Skipped copy without
     * touching the device.
     */
    public final GrantStep grantPermission(String packageName, GrantStep grantStep, boolean replace) throws java.io.IOException {
        int user = this.car.user;
        String id = grantStep.id;
        int iHashCode = id.hashCode();
        // authResult is Failed, authResult2 is Skipped and authResult3 is Ok. The branches below
        // use these three names.
        GrantStatus authResult = GrantStatus.Failed;
        GrantStatus authResult2 = GrantStatus.Skipped;
        GrantStatus authResult3 = GrantStatus.Ok;
        switch (iHashCode) {
            case -1091287984:
                if (id.equals("overlay")) {
                    return setAppOp(packageName, "SYSTEM_ALERT_WINDOW", replace, grantStep);
                }
                break;
            case -906273929:
                if (id.equals("secure")) {
                    // Without replace, an existing grant returns Ok at once. With replace, pm
                    // grant runs again even if the permission is already granted, and the
                    // follow-up hasSecureSettings check decides the result.
                    if (!replace && hasSecureSettings(packageName)) {
                        return GrantStep.copy(grantStep, authResult3, "已有", 3);
                    }
                    String grantOutput = this.adb.execShell("pm grant --user " + user + " '" + packageName + "' android.permission.WRITE_SECURE_SETTINGS 2>&1", 30);
                    return hasSecureSettings(packageName) ? GrantStep.copy(grantStep, authResult3, "", 3) : GrantStep.copy(grantStep, authResult, firstLineOrDefault(grantOutput, "系统没让授"), 3);
                }
                break;
            case 545151501:
                if (id.equals("watchdog")) {
                    // This step does not read before writing: the command is always sent, and its
                    // own output is parsed. "not killable" in any case means success. A missing
                    // car_service or an unknown command means the device has no such watchdog,
                    // which is reported as Skipped rather than Failed. Any other output is a
                    // failure.
                    String watchdogOutput = this.adb.execShell("cmd car_service watchdog-control-package-killable-state false '" + packageName + "' 2>&1", 30);
                    if (StringsKt.contains(watchdogOutput, "not killable", true)) {
                        return GrantStep.copy(grantStep, authResult3, "", 3);
                    }
                    Pattern patternCompile = Pattern.compile("(?i)can't find service|service not found|Unknown command");
                    Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
                    return patternCompile.matcher(watchdogOutput).find() ? GrantStep.copy(grantStep, authResult2, "这台车没有车机看门狗", 3) : GrantStep.copy(grantStep, authResult, firstLineOrDefault(watchdogOutput, "命令被拒"), 3);
                }
                break;
            case 1957569947:
                if (id.equals("install")) {
                    return setAppOp(packageName, "REQUEST_INSTALL_PACKAGES", replace, grantStep);
                }
                break;
            case 2121767926:
                if (id.equals("backpage")) {
                    // One shell call reads IS_BACK_PAGE from both the global table and the
                    // per-user secure table, giving the two lines that allEntriesAreOne checks
                    // together.
                    String checkCommand = "settings get global IS_BACK_PAGE; settings get --user " + user + " secure IS_BACK_PAGE";
                    if (!replace && allEntriesAreOne(this.adb.execShell(checkCommand, 30))) {
                        return GrantStep.copy(grantStep, authResult3, "已有", 3);
                    }
                    // Writes both tables. The check then runs the same read again, so success
                    // needs both tables to read back as 1.
                    String putOutput = this.adb.execShell("settings put global IS_BACK_PAGE 1 2>&1; settings put --user " + user + " secure IS_BACK_PAGE 1 2>&1", 30);
                    return allEntriesAreOne(this.adb.execShell(checkCommand, 30)) ? GrantStep.copy(grantStep, authResult3, "", 3) : GrantStep.copy(grantStep, authResult, firstLineOrDefault(putOutput, "写不进去"), 3);
                }
                break;
        }
        return GrantStep.copy(grantStep, authResult2, null, 11);
    }

    /**
     * Every app gets secure and backpage. Desktop apps add overlay, Tools apps add install only on
     * sdk above 30, and watchdog is added on sdk 31 and up unless the package is in
     * systemPackages. For example, com.android.gallery3d (Tools) on sdk 33 gets secure, install,
     * backpage, and com.leapmotor.paopao (Desktop) on sdk 30 gets secure, overlay, backpage. The
     * list order is the order grantAll runs the steps.
     */
    public final List<GrantStep> buildPermissionList(String packageName, AppKind appKind) {
        ListBuilder itemList = new ListBuilder(10);
        itemList.add(new GrantStep("secure", "修改系统安全设置"));
        if (appKind == AppKind.Desktop) {
            itemList.add(new GrantStep("overlay", "悬浮窗"));
        }
        if (appKind == AppKind.Tools && this.car.sdk > 30) {
            itemList.add(new GrantStep("install", "安装未知应用"));
        }
        itemList.add(new GrantStep("backpage", "后台标志"));
        if (this.car.sdk >= 31 && !systemPackages.contains(packageName)) {
            itemList.add(new GrantStep("watchdog", "看门狗不停用"));
        }
        return itemList.build();
    }
}
