/*
 * Bridges raw gamepad input to one local client when the firmware's input library contains the
 * symbol that marks gamepad interception. start checks the library, then two daemon threads listen
 * on a named local socket and on a loopback TCP port. Both listeners share one current session,
 * and each new connection closes the previous one. A session waits until getevent -p reports a
 * device with a listed key and at least one absolute axis, sends a little-endian header describing
 * it, then streams each evdev record cut down to type, code and value. The state and message
 * fields publish progress, and Guard.writeStatus is called after each change.
 */
package com.prinovik.tools.guard;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手柄桥接：车机系统拦下手柄事件时，经本地套接字或本机 TCP 端口把手柄的原始输入事件转给客户端。
 */
final class Gamepad {

    static final String SOCKET = "paopao-gamepad";

    /** 只监听 127.0.0.1 的 TCP 端口。 */
    static final int PORT = 47700;

    /** 带这些按键之一的输入设备才算手柄。 */
    private static final String[] GAMEPAD_KEYS = {"0130", "0131", "0120"};

    /** getevent -p 的 ABS 行：轴号、min、max、flat。 */
    private static final Pattern ABS = Pattern.compile(
            "([0-9a-f]{4})\\s*:\\s*value -?\\d+, min (-?\\d+), max (-?\\d+), fuzz -?\\d+, flat (-?\\d+)");

    /** 固件会拦手柄时 libinputflinger.so 里出现的符号。 */
    private static final String BLOCKER = "canInterceptGamepadOrJoystickSourceEvent";

    /**
     * Checked in this order; the first readable file that contains the symbol decides.
     */
    private static final String[] LIBRARIES = {
            "/system/lib64/libinputflinger.so",
            "/system/lib/libinputflinger.so",
    };

    /** "0" 未就绪，"1" 等待连接，"2" 正在转发。 */
    private static volatile String state = "0";
    /**
     * Empty while ready; it holds the reason the bridge did not start, or the forwarded device's
     * name while state is "2".
     */
    private static volatile String message = "";
    /**
     * The one live session, replaced under the class lock in begin and cleared only by the session
     * that owns it.
     */
    private static volatile Session current;

    private Gamepad() {}

    static String state() {
        return state;
    }

    static String message() {
        return message;
    }

    /**
     * When the symbol is absent, no listener starts and state stays "0". Otherwise each listener
     * runs on its own daemon thread, so neither blocks the caller nor keeps the process alive.
     */
    static void start() {
        if (!firmwareBlocks()) {
            message = "车机系统不拦手柄，用不着桥接";
            return;
        }
        Thread unix = new Thread(Gamepad::serveUnix, SOCKET);
        unix.setDaemon(true);
        unix.start();
        Thread tcp = new Thread(Gamepad::serveTcp, SOCKET + "-tcp");
        tcp.setDaemon(true);
        tcp.start();
    }

    /**
     * Reads each candidate library whole into memory and scans its bytes for the ASCII symbol.
     * Unreadable files and read errors move on to the next path, and false means no path matched.
     */
    private static boolean firmwareBlocks() {
        byte[] label = BLOCKER.getBytes(StandardCharsets.US_ASCII);
        for (String path : LIBRARIES) {
            File file = new File(path);
            if (!file.canRead()) {
                continue;
            }
            try (FileInputStream in = new FileInputStream(file)) {
                // The loop fills the array until end of file, and read counts only the bytes
                // actually received, so the search covers only what arrived.
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int got = in.read(bytes, read, bytes.length - read);
                    if (got < 0) {
                        break;
                    }
                    read += got;
                }
                if (indexOf(bytes, read, label) >= 0) {
                    return true;
                }
            } catch (IOException ignored) {
                // 下一个。
            }
        }
        return false;
    }

    /**
     * Searches the first limit bytes one position at a time and returns the first offset, or -1.
     * For label "ab" and bytes "xab" with limit 3, i=0 fails at j=0 and i=1 matches, giving 1.
     */
    private static int indexOf(byte[] bytes, int limit, byte[] label) {
        search:
        for (int i = 0; i + label.length <= limit; i++) {
            for (int j = 0; j < label.length; j++) {
                if (bytes[i + j] != label[j]) {
                    continue search;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * If binding fails, this listener stops for good; the TCP listener can still mark the bridge
     * ready.
     */
    private static void serveUnix() {
        LocalServerSocket socket;
        try {
            socket = new LocalServerSocket(SOCKET);
        } catch (IOException e) {
            Guard.log("手柄桥接本地套接字启动失败：" + Guard.message(e));
            return;
        }
        ready();
        // Accept errors are logged, then the loop pauses one second so a repeating failure does
        // not spin.
        while (true) {
            try {
                LocalSocket client = socket.accept();
                begin(new Session(client.getInputStream(), client.getOutputStream(), client));
            } catch (Throwable t) {
                Guard.log("手柄桥接接收连接出错：" + Guard.message(t));
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ignored) {
                    // 继续该干啥干啥。
                }
            }
        }
    }

    private static void serveTcp() {
        ServerSocket socket;
        try {
            // Bound to loopback only, with a backlog of 2 pending connections.
            socket = new ServerSocket(PORT, 2, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            Guard.log("手柄桥接端口 " + PORT + " 启动失败：" + Guard.message(e));
            return;
        }
        ready();
        while (true) {
            try {
                Socket client = socket.accept();
                client.setTcpNoDelay(true);
                begin(new Session(client.getInputStream(), client.getOutputStream(), client));
            } catch (Throwable t) {
                Guard.log("手柄桥接接收连接出错：" + Guard.message(t));
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ignored) {
                    // 继续该干啥干啥。
                }
            }
        }
    }

    /**
     * Both listeners call this. The lock and the "0" check let only the first caller switch state
     * and log.
     */
    private static synchronized void ready() {
        if (!"0".equals(state)) {
            return;
        }
        state = "1";
        message = "";
        Guard.log("手柄桥接已就绪");
        Guard.writeStatus();
    }

    /**
     * Closing the old session first ends its client connection and device read, so at most one
     * session forwards at a time and the newest client wins.
     */
    private static synchronized void begin(Session session) {
        Session old = current;
        if (old != null) {
            old.close();
        }
        current = session;
        Thread thread = new Thread(session, SOCKET + "-session");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Returns true only for the session still registered, so a session displaced by begin leaves
     * state and message to its successor.
     */
    private static synchronized boolean clearCurrent(Session session) {
        if (current != session) {
            return false;
        }
        current = null;
        return true;
    }

    /** 从 getevent -p 的输出里挑出轴最多的手柄，没有就返回 null。 */
    private static Device find() {
        // device is the block being parsed and best is the winner so far; section remembers which
        // event type the current indented lines belong to.
        Device device = null;
        Device best = null;
        String section = "";
        for (String line : execGetevent().split("\n")) {
            if (line.startsWith("add device")) {
                // A new "add device" line ends the previous block, so that block is scored here
                // before it is replaced.
                if (device != null && better(device, best)) {
                    best = device;
                }
                device = new Device();
                // For "add device 1: /dev/input/event3" this keeps "/dev/input/event3". Without a
                // slash the path stays null and the device cannot win.
                int slash = line.indexOf('/');
                device.path = slash >= 0 ? line.substring(slash).trim() : null;
                section = "";
                continue;
            }
            if (device == null) {
                continue;
            }
            String text = line.trim();
            // Takes the text between the first and last double quote, so a name that contains
            // quotes is kept whole.
            if (text.startsWith("name:")) {
                int start = text.indexOf('"');
                int end = text.lastIndexOf('"');
                if (start >= 0 && end > start) {
                    device.name = text.substring(start + 1, end);
                }
                continue;
            }

            // "KEY (0001): 0130 0131" sets section to "KEY" and leaves "0130 0131" as text. An
            // unlabelled line keeps the section only if it is indented by at least four spaces.
            int marker = text.indexOf("):");
            if (marker > 0 && text.indexOf('(') > 0 && text.indexOf('(') < marker) {
                section = text.substring(0, text.indexOf('(')).trim();
                text = text.substring(marker + 2).trim();
            } else if (!line.startsWith("    ")) {
                section = "";
            }

            if (section.equals("KEY")) {
                for (String word : text.split("\\s+")) {
                    for (String key : GAMEPAD_KEYS) {
                        if (key.equals(word)) {
                            device.gamepadKey = true;
                        }
                    }
                }
            } else if (section.equals("ABS")) {
                // "0000  : value 0, min -32768, max 32767, fuzz 16, flat 128" stores {0, -32768,
                // 32767, 128}. The axis number is parsed as hex, so "0010" becomes 16.
                Matcher matcher = ABS.matcher(text);
                if (matcher.find()) {
                    device.axes.add(new int[]{
                            Integer.parseInt(matcher.group(1), 16),
                            Integer.parseInt(matcher.group(2)),
                            Integer.parseInt(matcher.group(3)),
                            Integer.parseInt(matcher.group(4)),
                    });
                }
            }
        }
        // The last block has no following "add device" line, so it is scored after the loop.
        if (device != null && better(device, best)) {
            best = device;
        }
        return best != null && best.path != null && best.gamepadKey && !best.axes.isEmpty()
                ? best
                : null;
    }

    /**
     * Requires a path, a listed key and an axis. Between qualifying devices the strictly larger
     * axis count wins, so a tie keeps the device listed first.
     */
    private static boolean better(Device candidate, Device current) {
        return candidate.path != null
                && candidate.gamepadKey
                && !candidate.axes.isEmpty()
                && (current == null || candidate.axes.size() > current.axes.size());
    }

    /**
     * Output is drained before waitFor so a full pipe cannot stall the child. Any failure yields
     * an empty string, which makes find return null.
     */
    private static String execGetevent() {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"getevent", "-p"});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, read);
                }
            }
            process.waitFor();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** 报头（小端）："PGP1"、名字长度、名字、轴数，每轴 [轴号][min][max][flat]。 */
    private static byte[] header(Device device) throws IOException {
        // For name "Pad" with two axes this writes 4 magic bytes, 2 for the length, 3 for the
        // name, 2 for the count and 14 per axis: 39 bytes in all.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        byte[] name = device.name.getBytes(StandardCharsets.UTF_8);

        out.write("PGP1".getBytes(StandardCharsets.US_ASCII));
        writeShort(out, name.length);
        out.write(name);
        writeShort(out, device.axes.size());
        for (int[] axis : device.axes) {
            writeShort(out, axis[0]);
            writeInt(out, axis[1]);
            writeInt(out, axis[2]);
            writeInt(out, axis[3]);
        }
        return bytes.toByteArray();
    }

    /**
     * Writes the low 16 bits, low byte first; higher bits are dropped.
     */
    private static void writeShort(DataOutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /**
     * Writes the low half, then the high half, in little-endian order; -32768 becomes 00 80 ff ff.
     */
    private static void writeInt(DataOutputStream out, int value) throws IOException {
        writeShort(out, value & 0xffff);
        writeShort(out, (value >> 16) & 0xffff);
    }

    private static final class Device {
        String name = "";
        String path;
        boolean gamepadKey;
        /**
         * Each entry is {axis number, min, max, flat} in getevent order, which is also the order
         * used in the header.
         */
        final List<int[]> axes = new ArrayList<>();
    }

    /**
     * Owns one client connection and, once found, the open evdev stream. close can come from the
     * hang-up watcher, from begin, or from run's cleanup; each call sets closed and closes both
     * streams.
     */
    private static final class Session implements Runnable {

        private final InputStream clientIn;
        private final OutputStream out;
        private final Closeable client;
        /**
         * Set by pump once the device is open, so close on another thread can unblock the pending
         * read.
         */
        private volatile InputStream evdev;
        private volatile boolean closed;

        Session(InputStream clientIn, OutputStream out, Closeable client) {
            this.clientIn = clientIn;
            this.out = out;
            this.client = client;
        }

        void close() {
            closed = true;
            try {
                client.close();
            } catch (IOException ignored) {
                // 走人了。
            }
            InputStream in = evdev;
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // 走人了。
                }
            }
        }

        /**
         * Looks for a device until one is found or the session is closed, sends the header, then
         * pumps until an error or close.
         */
        @Override
        public void run() {
            try {
                watchHangUp();
                Device device = null;
                String[] lastDirectory = null;
                while (!closed && device == null) {
                    String[] directory = new File("/dev/input").list();
                    if (directory != null) {
                        Arrays.sort(directory);
                    }
                    // find runs on the first pass and afterwards only when the sorted /dev/input
                    // listing changes, so an unchanged listing costs one directory read per
                    // second.
                    if (lastDirectory == null || !Arrays.equals(lastDirectory, directory)) {
                        device = find();
                        lastDirectory = directory;
                    }
                    if (device == null) {
                        Thread.sleep(1000L);
                    }
                }
                // Reached when the session closed before any device appeared.
                if (device == null) {
                    return;
                }
                out.write(header(device));
                out.flush();
                state = "2";
                message = device.name;
                Guard.log("手柄桥接开始转发：" + device.name + " " + device.path);
                Guard.writeStatus();
                pump(device, out);
            } catch (Throwable t) {
                // Errors after close are the expected result of closing a stream under a blocked
                // read, so they are not logged.
                if (!closed) {
                    Guard.log("手柄桥接中断：" + Guard.message(t));
                }
            } finally {
                close();
                // Only the registered session returns the bridge to "1".
                if (clearCurrent(this)) {
                    state = "1";
                    message = "";
                    Guard.writeStatus();
                }
            }
        }

        /**
         * The client is not expected to send anything. End of stream or an error on its input
         * means it left, and close then stops the device read too.
         */
        private void watchHangUp() {
            Thread watch = new Thread(() -> {
                try {
                    while (clientIn.read() >= 0) {
                        // 只等客户端挂断。
                    }
                } catch (IOException ignored) {
                    // 连接已断。
                }
                close();
            }, SOCKET + "-hangup");
            watch.setDaemon(true);
            watch.start();
        }

        private void pump(Device device, OutputStream output) throws IOException {
            // An evdev record is a timeval followed by a 16-bit type, a 16-bit code and a 32-bit
            // value: 16 plus 8 bytes on 64-bit, 8 plus 8 on 32-bit.
            int event = android.os.Process.is64Bit() ? 24 : 16;
            byte[] buffer = new byte[event * 64];
            // Each record shrinks to 8 bytes, so the 64 records the read buffer holds fill exactly
            // 512 bytes.
            ByteBuffer converted = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
            try (FileInputStream in = new FileInputStream(device.path)) {
                evdev = in;
                while (!closed) {
                    int read = in.read(buffer);
                    if (read < 0) {
                        throw new IOException("手柄断开");
                    }
                    // Reads are trimmed to whole records. A 50-byte read with 24-byte records
                    // keeps 48 bytes, which is two records and 16 output bytes.
                    ByteBuffer source = ByteBuffer.wrap(buffer, 0, read - read % event).order(ByteOrder.LITTLE_ENDIAN);
                    ((Buffer) converted).clear();
                    while (source.remaining() >= event) {
                        // 跳过时间戳，只留 type、code、value。
                        ((Buffer) source).position(source.position() + event - 8);
                        converted.putShort(source.getShort());
                        converted.putShort(source.getShort());
                        converted.putInt(source.getInt());
                    }
                    // Writes once per read batch and flushes at once.
                    output.write(converted.array(), 0, converted.position());
                    output.flush();
                }
            }
        }
    }
}
