/*
 * Runs as a long-lived background process that gets a context for the shell package through the
 * hidden ActivityThread system entry point. After startup, a worker thread loops forever while the
 * main thread runs the Looper. On each pass, at most five seconds apart, the loop detects a
 * suspend and resume from growth of elapsedRealtime minus uptimeMillis. After a resume it re-arms
 * the protect pass and the hotspot check, and queues a broadcast to the desktop packages if
 * wake=1. Results go into static message fields, which writeStatus serialises to a key=value
 * status file under DIR; events are appended to a size-capped log in the same directory.
 */
package com.prinovik.tools.guard;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Guard {
    /**
     * Flags passed to getPackageInfoAsUser in appInfo; stoppable passes 0 instead, so the two
     * lookups can answer differently for the same package.
     */
    private static final int MATCH_DISABLED = 0x00008200;
    /**
     * Compared with getApplicationEnabledSetting results; 4 is the platform's
     * COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED value, the state protect treats as a watchdog
     * disable.
     */
    private static final int DISABLED_UNTIL_USED = 4;
    /**
     * Longest wait between loop passes, in milliseconds; a tethering event can end the wait early
     * through signal.
     */
    private static final long TICK = 5_000;
    /**
     * Minimum growth of total suspended time between two passes that counts as the unit having
     * slept.
     */
    private static final long SUSPEND_GAP = 5_000;
    /**
     * Both intervals are measured in uptime, which does not advance while suspended.
     */
    private static final long HOTSPOT_INTERVAL = 60_000;
    private static final long PROTECT_INTERVAL = 600_000;
    public static final String PAOPAO_NAME = "paopao-guard";
    public static final String PAOPAO_DIR = "/data/local/tmp/paopao-guard";
    public static final String WAKE_ACTION = "com.sydaria.action.WAKE_START";
    public static final String[] PAOPAO_DESKTOPS =
            {"com.leapmotor.paopao", "com.prinovik.launch", "com.android.camera2", "com.prinovik.lpyouthlaunch"};
    public static final String[] PAOPAO_PROTECTED = {"com.leapmotor.paopao", "com.prinovik.launch",
            "com.android.camera2", "com.prinovik.lpyouthlaunch", "com.dorrafen.carsettings", "com.android.gallery3d"};

    /**
     * Used as the worker thread's name and by killOthers to find earlier instances through pidof.
     */
    private static String NAME = PAOPAO_NAME;
    /**
     * Holds the status file, the log and the temporary restore copy; writes there fail silently if
     * it is missing.
     */
    private static String DIR = PAOPAO_DIR;
    private static String[] DESKTOPS = PAOPAO_DESKTOPS;
    private static String[] PROTECTED = PAOPAO_PROTECTED;
    /**
     * Defaults to empty and is echoed into the status file unchanged.
     */
    private static String tag = "";
    private static boolean hotspot;
    private static boolean wake;
    /**
     * Monitor the main loop waits on; the tethering callback notifies it to end a wait early.
     */
    private static final Object signal = new Object();
    /**
     * Uptime at or after which checkHotspot runs next. It is volatile because the tethering
     * callback thread writes it while the loop thread reads it.
     */
    private static volatile long nextHotspotCheck;
    private static Context shell;
    /**
     * TetheringManager, looked up on first use and then cached.
     */
    private static Object tethering;
    /**
     * Texts and "0"/"1" flags reported by writeStatus; they stay empty until the matching step
     * first runs.
     */
    private static String hotspotMessage = "";
    private static String wakeMessage = "";
    private static String protectMessage = "";
    private static String protectOk = "";
    private static String badEntry = "";

    /**
     * An unknown argument is ignored. name=, dir=, desktops= and protect= with an empty value keep
     * their defaults because of the length checks; for example, desktops=a,b gives DESKTOPS {a,
     * b}.
     */
    public static void main(String[] args) {
        for (String arg : args) {
            if (arg.equals("hotspot=1")) hotspot = true;
            else if (arg.equals("wake=1")) wake = true;
            else if (arg.startsWith("tag=")) tag = arg.substring(4);
            else if (arg.startsWith("name=") && arg.length() > 5) NAME = arg.substring(5);
            else if (arg.startsWith("dir=") && arg.length() > 4) DIR = arg.substring(4);
            else if (arg.startsWith("desktops=") && arg.length() > 9)
                DESKTOPS = arg.substring(9).split(",");
            else if (arg.startsWith("protect=") && arg.length() > 8)
                PROTECTED = arg.substring(8).split(",");
        }
        // All later service lookups go through the shell package context built here from the
        // system context.
        try {
            // The main looper is prepared only when none exists, because prepareMainLooper throws
            // if one was already prepared.
            if (Looper.getMainLooper() == null) Looper.prepareMainLooper();
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("systemMain").invoke(null);
            Context systemContext =
                    (Context) activityThread.getMethod("getSystemContext").invoke(thread);
            shell = systemContext.createPackageContext("com.android.shell", 0);
            // The exact argument probe prints each desktop's stoppable and running state plus
            // screen interactivity, then exits without starting the guard.
            if (Arrays.asList(args).contains("probe")) {
                for (String desktop : DESKTOPS)
                    System.out.println(desktop + " stoppable=" + stoppable(desktop) + " running="
                            + !exec("pidof " + desktop).trim().isEmpty());
                System.out.println("interactive=" + interactive());
                System.exit(0);
            }
            // The guard loop gets its own thread because Looper.loop blocks the main thread for
            // the life of the process.
            new Thread(Guard::run, NAME).start();
            Looper.loop();
        } catch (Throwable error) {
            log("启动失败：" + error);
            System.exit(1);
        }
    }

    private static void run() {
        log("启动 pid=" + android.os.Process.myPid() + " name=" + NAME + " tag=" + tag + " hotspot="
                + hotspot + " wake=" + wake + " desktops=" + String.join(",", DESKTOPS)
                + " protect=" + String.join(",", PROTECTED));
        // Earlier instances are ended first, so only one guard acts on the same packages and
        // settings.
        killOthers();
        OtaHint.start(shell, DIR);
        BackKey.start(shell, DIR);
        Gamepad.start();
        // Below Android 11 the TetheringManager calls used here are unavailable, so hotspot
        // keeping is switched off and the reason is put into the status.
        if (hotspot) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                hotspot = false;
                hotspotMessage = "热点保活需要 Android 11 及以上系统";
            } else {
                watchTethering();
            }
        }
        // elapsedRealtime - uptimeMillis is the total time spent suspended; a jump means the unit slept
        long lastUptime = SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
        // Zero makes the first protect pass due at once.
        long nextProtect = 0;
        boolean wakePending = false;
        writeStatus();
        while (true) {
            long uptime = SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
            // Example: if suspended time was 120000 ms last pass and is 183000 ms now, the 63000
            // ms gap is at least 5000, so the log reports 63 seconds and every scheduled check is
            // reset.
            if (uptime - lastUptime >= SUSPEND_GAP) {
                log("车机挂起过 " + (uptime - lastUptime) / 1000 + " 秒，刚醒");
                // The wake broadcast is queued only when wake=1, and it waits until the screen is
                // interactive.
                wakePending = wake;
                nextProtect = 0;
                nextHotspotCheck = 0;
            }
            // Protect needs Android 12 or later and an interactive screen. The next time is set
            // before calling protect, so an early return inside it still waits the full interval.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && SystemClock.uptimeMillis() >= nextProtect && interactive()) {
                nextProtect = SystemClock.uptimeMillis() + PROTECT_INTERVAL;
                protect();
            }
            // wakePending stays set across passes until the screen turns interactive.
            if (wakePending && interactive()) {
                wakeDesktops();
                wakePending = false;
            }
            if (hotspot && SystemClock.uptimeMillis() >= nextHotspotCheck) {
                nextHotspotCheck = SystemClock.uptimeMillis() + HOTSPOT_INTERVAL;
                checkHotspot();
            }
            OtaHint.sweep();
            writeStatus();
            // The wait holds the same lock the tethering callback notifies on, so a notify ends it
            // early. lastUptime takes this pass's reading, so the next pass measures only the
            // suspend time that grew since.
            synchronized (signal) {
                try {
                    signal.wait(TICK);
                } catch (InterruptedException ignored) {
                }
                lastUptime = uptime;
            }
        }
    }

    /**
     * Turns on Wi-Fi tethering when no tethered interface matches a Wi-Fi pattern, then polls
     * every 500 ms for up to 30 seconds. Every outcome ends in hotspotMessage, and a failure waits
     * for the next scheduled check.
     */
    private static void checkHotspot() {
        try {
            Object manager = tethering();
            if (wifiTethered(manager)) {
                hotspotMessage = "热点开着，无需操作。";
                return;
            }
            startTethering(manager);
            long deadline = SystemClock.uptimeMillis() + 30_000;
            while (SystemClock.uptimeMillis() < deadline) {
                if (wifiTethered(manager)) {
                    hotspotMessage = "热点刚才是关的，已自动打开。";
                    log(hotspotMessage);
                    return;
                }
                Thread.sleep(500);
            }
            // Reached when the start request succeeded but no Wi-Fi interface appeared within 30
            // seconds.
            throw new IllegalStateException("系统接受了请求，但未检测到 Wi-Fi 共享接口");
        } catch (Throwable error) {
            hotspotMessage = "检查失败：" + message(error) + "；下一轮会再试。";
            log(hotspotMessage);
        }
    }

    /**
     * A null lookup is not cached, so each later call retries it and throws until the service
     * appears.
     */
    private static Object tethering() {
        if (tethering == null) tethering = shell.getSystemService(Context.TETHERING_SERVICE);
        if (tethering == null) throw new IllegalStateException("系统热点服务不可用");
        return tethering;
    }

    /**
     * String.matches requires a full match; for example, interface wlan1 matches pattern wlan\d.
     * Empty arrays give false.
     */
    private static boolean wifiTethered(Object manager) throws Exception {
        String[] active = (String[]) manager.getClass().getMethod("getTetheredIfaces")
                .invoke(manager);
        String[] patterns = (String[]) manager.getClass().getMethod("getTetherableWifiRegexs")
                .invoke(manager);
        for (String iface : active)
            for (String pattern : patterns)
                if (iface.matches(pattern)) return true;
        return false;
    }

    /**
     * Blocks until the framework calls back or 30 seconds pass. The proxy records 0 for
     * onTetheringStarted and the passed error code for onTetheringFailed; other calls return null.
     */
    private static void startTethering(Object manager) throws Exception {
        Class<?> callbackInterface =
                Class.forName("android.net.TetheringManager$StartTetheringCallback");
        CountDownLatch completed = new CountDownLatch(1);
        // A one-element array so the lambda can write it; -1 remains when no callback arrives.
        int[] result = {-1};
        Object callback = Proxy.newProxyInstance(callbackInterface.getClassLoader(),
                new Class<?>[] {callbackInterface}, (proxy, method, value) -> {
                    if (method.getName().equals("onTetheringStarted")) {
                        result[0] = 0;
                        completed.countDown();
                    } else if (method.getName().equals("onTetheringFailed")) {
                        result[0] = (Integer) value[0];
                        completed.countDown();
                    }
                    return null;
                });
        // Callbacks run directly on whichever thread delivers them, without a hand-off.
        Executor executor = Runnable::run;
        // tethering type 0 is Wi-Fi
        manager.getClass()
                .getMethod("startTethering", int.class, Executor.class, callbackInterface)
                .invoke(manager, ConnectivityManager.TETHERING_WIFI, executor, callback);
        // A timeout and a non-zero result each throw, and checkHotspot turns the exception into
        // its message.
        if (!completed.await(30, TimeUnit.SECONDS)) throw new IllegalStateException("热点服务响应超时");
        if (result[0] != 0)
            throw new IllegalStateException("系统拒绝开启热点，错误码 " + result[0]);
    }

    /**
     * A change of tethered interfaces schedules a hotspot check three seconds later and wakes the
     * loop at once; that check runs on a later pass. If registration fails, only the periodic
     * check remains.
     */
    private static void watchTethering() {
        try {
            Object manager = tethering();
            Class<?> callbackInterface =
                    Class.forName("android.net.TetheringManager$TetheringEventCallback");
            Object callback = Proxy.newProxyInstance(callbackInterface.getClassLoader(),
                    new Class<?>[] {callbackInterface}, (proxy, method, value) -> {
                        if (method.getName().equals("onTetheredInterfacesChanged")) {
                            nextHotspotCheck = SystemClock.uptimeMillis() + 3_000;
                            synchronized (signal) {
                                signal.notifyAll();
                            }
                        }
                        // hashCode and equals are answered by identity, so the proxy behaves as
                        // one distinct object.
                        if (method.getName().equals("hashCode"))
                            return System.identityHashCode(proxy);
                        if (method.getName().equals("equals")) return proxy == value[0];
                        return null;
                    });
            Executor executor = Runnable::run;
            manager.getClass().getMethod("registerTetheringEventCallback", Executor.class,
                            callbackInterface).invoke(manager, executor, callback);
        } catch (Throwable error) {
            log("监听热点状态失败，只靠轮询：" + message(error));
        }
    }

    /**
     * Returns false when the power service is missing.
     */
    private static boolean interactive() {
        PowerManager power = (PowerManager) shell.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isInteractive();
    }

    /**
     * Only packages passing stoppable are considered. Running ones are reported and skipped; the
     * rest get an explicit WAKE_ACTION broadcast to their BootReceiver component, judged by the
     * text am prints.
     */
    private static void wakeDesktops() {
        StringBuilder report = new StringBuilder();
        for (String desktop : DESKTOPS) {
            if (!stoppable(desktop)) continue;
            if (!exec("pidof " + desktop).trim().isEmpty()) {
                report.append(desktop).append(" 在跑；");
                continue;
            }
            String output =
                    exec("am broadcast --user current -f 0x10000020" + " -a " + WAKE_ACTION + " -n "
                            + desktop + "/com.sydaria.BootReceiver");
            report.append(desktop).append(output.contains("Broadcast completed") ? " 已通知；"
                    : " 通知失败；");
        }
        // The report is empty only when no desktop passed stoppable.
        wakeMessage =
                report.length() == 0 ? "没装需要拉起的跑跑桌面。" : report.toString();
        log("醒车：" + wakeMessage);
    }

    /**
     * The whole pass is skipped when the current user id cannot be read. Each installed non-system
     * package left disabled-until-used is reinstalled and, if it is a desktop, sent the wake
     * broadcast. Then car_service is asked to make the package not killable.
     */
    private static void protect() {
        int user;
        try {
            user = (Integer) ActivityManager.class.getMethod("getCurrentUser").invoke(null);
        } catch (Throwable error) {
            return;
        }
        StringBuilder report = new StringBuilder();
        boolean ok = true;
        for (String pkg : PROTECTED) {
            ApplicationInfo info = appInfo(pkg, user);
            // Uninstalled and system packages are skipped entirely and do not affect ok.
            if (info == null || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
            if (enabledState(pkg, user) == DISABLED_UNTIL_USED) {
                String result = restore(pkg, info, user);
                log(pkg + " 被系统禁用（看门狗），" + result);
                report.append(pkg).append(' ').append(result).append('；');
                // The state is read again; a package that is still disabled counts as a failure
                // and skips the killable setting.
                if (enabledState(pkg, user) == DISABLED_UNTIL_USED) {
                    ok = false;
                    continue;
                }
                if (Arrays.asList(DESKTOPS).contains(pkg))
                    exec("am broadcast --user current -f 0x10000020" + " -a " + WAKE_ACTION
                            + " -n " + pkg + "/com.sydaria.BootReceiver");
            }
            String setting = exec(
                    "cmd car_service watchdog-control-package-killable-state false " + pkg + " 2>&1");
            // "not killable" in the output means success, and "Can't find service" means no car
            // service is present; neither clears ok. Any other output, including an empty one from
            // a failed exec, marks the pass as failed.
            if (setting.contains("not killable") || setting.contains("Can't find service"))
                continue;
            ok = false;
            log(pkg + " 设不可杀失败：" + setting.trim());
        }
        // Both flags refresh every pass, but protectMessage changes only when a restore happened,
        // so it keeps the last restore report.
        protectOk = ok ? "1" : "0";
        badEntry = hasBadEntry() ? "1" : "0";
        if (report.length() > 0) {
            String stamp =
                    new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
            protectMessage = stamp + " " + report;
        }
    }

    /**
     * Reads dockbar_data and checks whether any desktop appears in an entry of the form
     * digits|package/component& whose component part has no dot. An empty reading matches nothing.
     */
    private static boolean hasBadEntry() {
        String favorites = exec("settings get global dockbar_data");
        for (String desktop : DESKTOPS) {
            // Pattern.quote keeps the package's dots literal. "&3|com.prinovik.launch/Main&"
            // matches, while "&3|com.prinovik.launch/.Main&" does not, because the part after the
            // slash may contain no dot.
            Matcher matcher = Pattern.compile(
                            "(^|&)\\d+\\|" + Pattern.quote(desktop) + "/[^.&]+&")
                    .matcher(favorites);
            if (matcher.find()) return true;
        }
        return false;
    }

    /**
     * Split installs are refused because only the base APK path is copied. The copy in DIR is
     * reinstalled over itself with -r for the same user and then removed whatever the result.
     * Success is judged by re-reading the enabled state, not by pm's output.
     */
    private static String restore(String pkg, ApplicationInfo info, int user) {
        if (info.splitSourceDirs != null && info.splitSourceDirs.length > 0)
            return "是分包安装，没法自动恢复";
        // The copy path is unquoted in the shell command, so DIR must not contain spaces or
        // shell-special characters.
        String copy = DIR + "/restore.apk";
        String output = exec("cp '" + info.sourceDir + "' " + copy + " && pm install -r"
                + " --user " + user + " --install-reason 64 " + copy + " 2>&1; rm -f " + copy);
        if (enabledState(pkg, user) == DISABLED_UNTIL_USED)
            return "自动恢复失败：" + output.trim().replace('\n', ' ');
        return "已原样重装恢复";
    }

    /**
     * Returns null when the package is not installed for the user or any reflective step fails.
     */
    private static ApplicationInfo appInfo(String pkg, int user) {
        try {
            Object pm = shell.getPackageManager();
            PackageInfo packageInfo = (PackageInfo) pm.getClass()
                    .getMethod("getPackageInfoAsUser", String.class, int.class, int.class)
                    .invoke(pm, pkg, MATCH_DISABLED, user);
            return packageInfo == null ? null : packageInfo.applicationInfo;
        } catch (Throwable error) {
            return null;
        }
    }

    /**
     * Reads the state through AppGlobals' package manager, which takes a user id directly. -1 on
     * failure never equals DISABLED_UNTIL_USED, so a failed read treats the package as not
     * disabled.
     */
    private static int enabledState(String pkg, int user) {
        try {
            Object pm = Class.forName("android.app.AppGlobals").getMethod("getPackageManager")
                    .invoke(null);
            return (Integer) pm.getClass()
                    .getMethod("getApplicationEnabledSetting", String.class, int.class)
                    .invoke(pm, pkg, user);
        } catch (Throwable error) {
            return -1;
        }
    }

    /**
     * True only for a package installed for the current user and not flagged as a system app; any
     * failure gives false.
     */
    private static boolean stoppable(String pkg) {
        try {
            int user = (Integer) ActivityManager.class.getMethod("getCurrentUser").invoke(null);
            PackageManager pm = shell.getPackageManager();
            Method method = pm.getClass()
                    .getMethod("getPackageInfoAsUser", String.class, int.class, int.class);
            PackageInfo info = (PackageInfo) method.invoke(pm, pkg, 0, user);
            return info != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)
                    == 0;
        } catch (Throwable error) {
            return false;
        }
    }

    /**
     * pidof may list several pids separated by whitespace. Empty output splits into one empty
     * string, which is skipped along with this process's own pid.
     */
    private static void killOthers() {
        int self = android.os.Process.myPid();
        for (String pid : exec("pidof " + NAME).trim().split("\\s+")) {
            if (pid.isEmpty() || pid.equals(String.valueOf(self))) continue;
            try {
                android.os.Process.killProcess(Integer.parseInt(pid));
                log("结束旧的守护进程 " + pid);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Runs through sh -c so that &&, ; and redirections work. Only stdout is read, so callers add
     * 2>&1 when they need error text. The whole stream is read before waitFor, so the 30-second
     * limit starts only once output closes. A timeout is not reported, and any exception yields an
     * empty string.
     */
    static String exec(String command) {
        try {
            Process process =
                    Runtime.getRuntime().exec(new String[] {"sh", "-c", command});
            StringBuilder output = new StringBuilder();
            try (BufferedReader reader =
                    new BufferedReader(new InputStreamReader(process.getInputStream(),
                            StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) output.append(line).append('\n');
            }
            process.waitFor(30, TimeUnit.SECONDS);
            return output.toString();
        } catch (Exception error) {
            return "";
        }
    }

    /**
     * Unwraps reflection wrappers to report the real cause; for example, an
     * InvocationTargetException around SecurityException "x" gives "SecurityException: x".
     */
    static String message(Throwable error) {
        Throwable target = error;
        while (target instanceof InvocationTargetException && target.getCause() != null)
            target = target.getCause();
        return target.getClass().getSimpleName() + ": " + target.getMessage();
    }

    /**
     * Writes status.tmp, then renames it over status, so a reader sees a complete file. If the
     * write fails, the previous status is left in place.
     */
    static void writeStatus() {
        String status = "pid=" + android.os.Process.myPid() + "\n" + "tag=" + tag + "\n"
                + "hotspot=" + (hotspot ? 1 : 0) + "\n" + "wake=" + (wake ? 1 : 0) + "\n"
                + "time=" + System.currentTimeMillis() + "\n" + "hotspot_message=" + hotspotMessage
                + "\n" + "wake_message=" + wakeMessage + "\n" + "protect_message="
                + protectMessage + "\n" + "protect_ok=" + protectOk + "\n" + "bad_entry="
                + badEntry + "\n" + "backkey=" + BackKey.state() + "\n" + "backkey_message="
                + BackKey.message() + "\n" + "otahint=" + OtaHint.state() + "\n" + "otahint_count="
                + OtaHint.count() + "\n" + "otahint_message=" + OtaHint.message() + "\n"
                + "gamepad=" + Gamepad.state() + "\n" + "gamepad_message=" + Gamepad.message() + "\n";
        File temp = new File(DIR, "status.tmp");
        try (FileOutputStream output = new FileOutputStream(temp)) {
            output.write(status.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            return;
        }
        temp.renameTo(new File(DIR, "status"));
    }

    /**
     * Synchronized because the loop, main and callback threads all log. Past 256 KiB the log is
     * renamed to guard.log.1, replacing the previous backup, and a fresh log starts.
     */
    static synchronized void log(String message) {
        File file = new File(DIR, "guard.log");
        if (file.length() > 256 * 1024)
            file.renameTo(new File(DIR, "guard.log.1"));
        String stamp =
                new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try (FileOutputStream output = new FileOutputStream(file, true)) {
            output.write((stamp + " " + message + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }
}
