/*
 * Keeps the two global settings behind the car's upgrade prompt cleared while a switch file says
 * so. start saves the context and directory, watches the directory for the config file, and loads
 * it once. reload and the periodic clears are posted to the main-looper Handler, so later reloads
 * and clears run one after another on that thread. reload only acts when the switch changes, and
 * turning it on clears at once. The clear count and last error are kept for status, refreshed
 * through Guard.writeStatus.
 */
package com.prinovik.tools.guard;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * 不接管升级过程，只“隐藏原车 OTA 升级提示”。
 *
 * 相关的两个全局设置：
 *   leapmotor_new_version   : 非空表示有新版本提示，清成 ""
 *   leap_ota_status_bar     : OTA 状态栏，非空且不是 "0" 时写成 "0"
 * 升级本身怎么来、怎么装都不动——这只是把“提示”按掉。
 *
 * 开关在 dir 下 otahint.conf 的 enabled= 行，"1" 为开；文件改动后由 FileObserver 触发重新加载。
 * 文件不存在时保持关闭。
 * 说明：不监听 leapmotor_new_version 的变化，靠 sweep() 周期性清空兜底。
 */
final class OtaHint {
    private static final String CONF = "otahint.conf";          // 开关文件，在 dir 下
    private static final String NEW_VERSION = "leapmotor_new_version";  // 非空 = 有新版本提示
    private static final String STATUS_BAR = "leap_ota_status_bar";     // OTA 状态栏

    private static volatile boolean enabled;
    private static volatile int count;
    private static volatile String message = "";   // 错误信息，给状态显示
    private static Context context;
    private static String dir;
    private static Handler main;
    private static FileObserver fileObserver;

    private OtaHint() {}

    static void start(Context ctx, String hookDir) {
        context = ctx;
        dir = hookDir;
        main = new Handler(Looper.getMainLooper());

        // 只监视 dir：CLOSE_WRITE（写完落盘）、MOVED_TO（mv 原子替换）。
        fileObserver = new FileObserver(dir, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
            @Override
            public void onEvent(int event, String path) {
                // path is the bare file name inside dir, so changes to any other file there are
                // ignored. Posting moves the reload off the observer's own thread onto the main
                // thread.
                if (CONF.equals(path)) main.post(OtaHint::reload);
            }
        };
        fileObserver.startWatching();
        // The first load runs on the caller's thread, before any observer event has been posted.
        reload(); // 启动对齐
    }

    static String state() { return enabled ? "1" : "0"; }

    static int count() { return count; }
    static String message() { return message; }

    /** 周期性兜底：开着就在主线程清一次。 */
    static void sweep() { if (enabled && main != null) main.post(() -> clear("定时检查")); }

    private static void reload() {
        try {
            boolean on = "1".equals(readEnabled());
            // Rewriting the file with the same value neither logs nor clears again; only the
            // status is refreshed.
            if (on == enabled) { Guard.writeStatus(); return; }
            enabled = on;
            message = "";
            if (on) { Guard.log("隐藏原车升级提示已打开"); clear("打开"); }
            else { Guard.log("隐藏原车升级提示已关闭"); }
        } catch (Throwable t) { message = "隐藏原车升级提示出错：" + Guard.message(t); Guard.log(message); }
        Guard.writeStatus();
    }

    /** 开着且有提示就清；两个都不需要清则保持原样。 */
    private static void clear(String source) {
        if (!enabled) return;
        try {
            String nv = get(NEW_VERSION);
            String bar = get(STATUS_BAR);
            boolean hasNewVersion = !nv.isEmpty();
            // For example, a bar value of "2" is rewritten to "0", while "0" or "" is left alone.
            boolean needClearBar = !bar.isEmpty() && !"0".equals(bar);
            if (!hasNewVersion && !needClearBar) return;

            boolean ok = true;
            // leapmotor_new_version 清空
            if (hasNewVersion) ok &= put(NEW_VERSION, "");
            // leap_ota_status_bar 写成 "0"
            if (needClearBar) ok &= put(STATUS_BAR, "0");
            // Counts every clear that found something to clear, even when a write did not stick.
            count++;
            message = ok ? "" : "清空升级提示没写进去";
            Guard.log("清掉原车升级提示（" + source + "）："
                    + (hasNewVersion ? (NEW_VERSION + "=" + brief(nv) + " ") : "")
                    + (needClearBar ? (STATUS_BAR + "=" + brief(bar) + " ") : "")
                    + (ok ? "成功" : "没写进去"));
        } catch (Throwable t) {
            message = "隐藏原车升级提示出错：" + Guard.message(t);
            Guard.log(message);
        }
        Guard.writeStatus();
    }

    private static String brief(String s) {
        s = s.replace('\n', ' ');
        // Newlines become spaces so the log entry stays on one line; longer values keep their
        // first 200 chars plus an ellipsis.
        return s.length() > 200 ? s.substring(0, 200) + "…" : s;
    }

    // 先用 Settings.Global 读，失败时改走 shell；null 视为 ""。
    private static String get(String key) {
        try {
            String v = Settings.Global.getString(context.getContentResolver(), key);
            return v == null ? "" : v;
        } catch (Throwable t) {
            String out = Guard.exec("settings get global " + key).trim();
            // The settings command prints the word null for an unset key; mapping it to "" matches
            // the API path.
            return "null".equals(out) ? "" : out;
        }
    }

    // 先用 Settings.Global 写并回读确认，没写进去再走 shell 写一次并回读。
    private static boolean put(String key, String value) {
        try { Settings.Global.putString(context.getContentResolver(), key, value); } catch (Throwable ignored) {}
        // The read-back confirms the write took effect; only a mismatch falls through to the
        // shell, whose result is checked the same way.
        if (value.equals(get(key))) return true;
        Guard.exec("settings put global " + key + " '" + value + "'");
        return value.equals(get(key));
    }

    /** 读 otahint.conf 里的 enabled 值（没文件/没行/读取出错 → ""）。 */
    private static String readEnabled() {
        File f = new File(dir, CONF);
        if (!f.exists()) return "";
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[256];
            // A single read of at most 256 bytes: later lines are never seen, and an empty file
            // gives -1, which Math.max turns into 0.
            int n = in.read(buf);
            for (String l : new String(buf, 0, Math.max(n, 0), StandardCharsets.UTF_8).split("\n")) {
                // The first enabled= line wins and is trimmed, so "enabled= 1 " reads as "1"; any
                // other value counts as off.
                if (l.startsWith("enabled=")) return l.substring(8).trim();
            }
        } catch (Exception ignored) {}
        return "";
    }
}
