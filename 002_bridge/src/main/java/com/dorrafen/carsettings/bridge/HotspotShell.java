package com.dorrafen.carsettings.bridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TetheringManager;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class HotspotShell {
    public static void main(String[] arguments) {
        try {
            if (Looper.getMainLooper() == null) Looper.prepareMainLooper();
            // Obtain a system context via the hidden ActivityThread API and act as the shell package.
            Class<?> systemThread = Class.forName("android.app.ActivityThread");
            Object self = systemThread.getMethod("systemMain").invoke(null);
            Context systemContext = (Context) systemThread.getMethod("getSystemContext").invoke(self);
            Context shellContext = systemContext.createPackageContext("com.android.shell", 0);
            // Any argument count other than exactly one falls back to "status".
            String command = arguments.length == 1 ? arguments[0] : "status";
            // Looper.loop() below never returns, so the work runs on its own thread and every path
            // in execute ends the process with System.exit.
            new Thread(() -> execute(shellContext, command), "hotspot-shell").start();
            Looper.loop();
        } catch (Throwable error) {
            fail(error);
        }
    }

    /**
     * String.matches requires the whole interface name to match a Wi-Fi pattern; empty arrays give
     * false.
     */
    private static boolean enabled(TetheringManager tethering) {
        String[] interfaces = tethering.getTetheredIfaces();
        String[] patterns = tethering.getTetherableWifiRegexs();
        for (String iface : interfaces) {
            for (String pattern : patterns) if (iface.matches(pattern)) return true;
        }
        return false;
    }

    private static void execute(Context context, String command) {
        try {
            TetheringManager tethering =
                    (TetheringManager) context.getSystemService(Context.TETHERING_SERVICE);
            if (tethering == null) throw new IllegalStateException("系统热点服务不可用");
            if ("status".equals(command)) {
                System.out.println("__HOTSPOT_STATUS__=" + (enabled(tethering) ? "enabled" : "disabled"));
                System.exit(0);
                return;
            }
            if (!"start".equals(command))
                throw new IllegalArgumentException("未知操作");
            // A start request is a no-op success when Wi-Fi tethering is already up.
            if (enabled(tethering)) {
                System.out.println("__HOTSPOT_OK__=already");
                System.exit(0);
                return;
            }
            CountDownLatch latch = new CountDownLatch(1);
            // A value of -1 means no callback arrived, 0 means started, and anything else is the
            // failure code. It is an array so the callback can write it.
            int[] requestResult = {-1};
            tethering.startTethering(
                    ConnectivityManager.TETHERING_WIFI,
                    Runnable::run,
                    new TetheringManager.StartTetheringCallback() {
                        @Override
                        public void onTetheringStarted() {
                            requestResult[0] = 0;
                            latch.countDown();
                        }

                        @Override
                        public void onTetheringFailed(int error) {
                            requestResult[0] = error;
                            latch.countDown();
                        }
                    });
            if (!latch.await(30, TimeUnit.SECONDS))
                throw new IllegalStateException("热点服务响应超时");
            if (requestResult[0] != 0)
                throw new IllegalStateException("系统拒绝开启热点，错误码 " + requestResult[0]);
            // Wait until a Wi-Fi tethering interface actually shows up.
            long deadline = System.nanoTime() + 30_000_000_000L;
            while (System.nanoTime() < deadline) {
                if (enabled(tethering)) {
                    System.out.println("__HOTSPOT_OK__=started");
                    System.exit(0);
                    return;
                }
                Thread.sleep(500);
            }
            throw new IllegalStateException("系统接受了请求，但未检测到 Wi-Fi 共享接口");
        } catch (Throwable error) {
            fail(error);
        }
    }

    private static void fail(Throwable error) {
        // Callers read the result from these stdout markers and the exit code, 1 on failure.
        System.out.println("__HOTSPOT_FAIL__=" + error.getClass().getSimpleName() + ": " + error.getMessage());
        System.exit(1);
    }
}
