/*
 * The on-screen back key the guard shows while backkey.conf says enabled=1, in the style (a round,
 * b arrow), size (s, m, l) and opacity (percent) GuardControl writes there; a tap sends the back
 * key. Like OtaHint it reloads when the config file is replaced and reports through
 * Guard.writeStatus.
 */
package com.prinovik.tools.guard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/** 屏幕返回键：按 backkey.conf 在屏幕左边放一个返回键，点一下发返回事件。 */
final class BackKey {
    private static final String CONF = "backkey.conf";

    private static volatile boolean shown;
    private static volatile String message = "";
    private static Context context;
    private static String dir;
    private static Handler main;
    private static FileObserver fileObserver;
    private static View button;

    private BackKey() {}

    static void start(Context ctx, String hookDir) {
        context = ctx;
        dir = hookDir;
        main = new Handler(Looper.getMainLooper());
        fileObserver = new FileObserver(dir, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
            @Override
            public void onEvent(int event, String path) {
                if (CONF.equals(path)) main.post(BackKey::reload);
            }
        };
        fileObserver.startWatching();
        // Views belong to the main thread, so even the first load is posted there.
        main.post(BackKey::reload);
    }

    static String state() { return shown ? "1" : "0"; }
    static String message() { return message; }

    /** 撤掉旧的返回键，开着就按新的样式、大小、不透明度再放一个。 */
    private static void reload() {
        WindowManager windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            if (button != null) windows.removeView(button);
            button = null;
            shown = false;
            message = "";
            Properties conf = new Properties();
            File file = new File(dir, CONF);
            if (file.exists()) try (FileInputStream in = new FileInputStream(file)) { conf.load(in); }
            if ("1".equals(conf.getProperty("enabled"))) {
                String size = conf.getProperty("size", "m");
                int px = (int) (("s".equals(size) ? 56 : "l".equals(size) ? 96 : 72)
                        * context.getResources().getDisplayMetrics().density);
                TextView view = new TextView(context);
                view.setText("←");
                view.setTextColor(Color.WHITE);
                view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, px / 2f);
                view.setGravity(Gravity.CENTER);
                if ("b".equals(conf.getProperty("style"))) view.setShadowLayer(6, 0, 0, Color.BLACK);
                else {
                    GradientDrawable round = new GradientDrawable();
                    round.setShape(GradientDrawable.OVAL);
                    round.setColor(0x99000000);
                    view.setBackground(round);
                }
                view.setAlpha(Integer.parseInt(conf.getProperty("alpha", "80")) / 100f);
                view.setOnClickListener(v -> new Thread(() -> Guard.exec("input keyevent 4")).start());
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(px, px,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                windows.addView(view, params);
                button = view;
                shown = true;
            }
        } catch (Throwable t) { message = "返回键出错：" + Guard.message(t); Guard.log(message); }
        Guard.writeStatus();
    }
}
