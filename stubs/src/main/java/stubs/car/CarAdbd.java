// Stand-in for the car head unit: an adbd on a loopback port running commands with /bin/sh in its own folder.
package stubs.car;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * The car's adbd: CNXN/AUTH with the client's RSA key, OPEN/OKAY/WRTE/CLSE, {@code shell:}, {@code exec:}
 * and {@code sync:} SEND. Device paths (/data, /sdcard, /storage) live under {@link #root}; the Android
 * tools are the script {@code android-tools.sh} linked under each tool's name into {@code root/bin}.
 * Start by hand: {@code java -cp <stubs classes> stubs.car.CarAdbd <port> <folder> [--auto-allow]}.
 */
public final class CarAdbd implements Closeable {
    static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f, OKAY = 0x59414b4f,
            CLSE = 0x45534c43, WRTE = 0x45545257;
    static final String[] TOOLS = {"getprop", "pm", "am", "dumpsys", "settings", "appops", "cmd", "content",
            "wm", "toybox", "logcat", "app_process"};
    static final byte[] SHA1_PREFIX = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05,
            0x00, 0x04, 0x14};
    static final Pattern DEVICE_PATH =
            Pattern.compile("(?<=^|[\\s'\"=:;(<>|&,])(/(?:data|sdcard|storage)(?=[/\\s'\";)&|<>]|$))");

    public final File root;
    public final File keys;
    public final ServerSocket server;
    /** When set, a key the car has not seen is allowed without waiting for {@link #allow()}. */
    public volatile boolean autoAllow;
    /** Names of the keys waiting for the owner's allow, as the car's dialog would show them. */
    public final List<String> asking = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public CarAdbd(int port, File folder) throws IOException {
        root = folder.getAbsoluteFile();
        keys = new File(root, "data/misc/adb/adb_keys");
        for (String dir : new String[]{"bin", "state/packages", "data/misc/adb", "data/local/tmp", "data/app",
                "storage/emulated/0"}) {
            new File(root, dir).mkdirs();
        }
        File sdcard = new File(root, "sdcard");
        if (!sdcard.exists()) Files.createSymbolicLink(sdcard.toPath(), new File("storage/emulated/0").toPath());
        File tools = new File(root, "bin/android-tools.sh");
        try (InputStream in = CarAdbd.class.getResourceAsStream("android-tools.sh")) {
            Files.copy(in, tools.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        tools.setExecutable(true);
        for (String tool : TOOLS) {
            File link = new File(root, "bin/" + tool);
            if (!Files.isSymbolicLink(link.toPath())) Files.createSymbolicLink(link.toPath(), tools.toPath());
        }
        File props = new File(root, "state/props");
        if (!props.exists()) {
            Files.write(props.toPath(), ("ro.build.version.sdk=30\nro.build.version.release=11\n"
                    + "ro.product.brand=Leapmotor\nro.product.model=C11\nro.product.name=c11\n"
                    + "ro.soc.model=SA8155P\npersist.sys.lp.vin=STANDIN\n").getBytes(StandardCharsets.UTF_8));
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "car-adbd");
        accept.setDaemon(true);
        accept.start();
    }

    public static void main(String[] args) throws Exception {
        CarAdbd car = new CarAdbd(Integer.parseInt(args[0]), new File(args[1]));
        car.autoAllow = Arrays.asList(args).contains("--auto-allow");
        System.out.println("car adbd on 127.0.0.1:" + car.server.getLocalPort() + " in " + car.root
                + "; type 'allow' to allow a waiting key");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().equals("allow")) car.allow();
        }
        Thread.currentThread().join();
    }

    /** Makes a small real APK with aapt in dir, as tests and starts install on the car. */
    public static File makeApk(File dir, String packageName, long versionCode, String versionName, String... permissions)
            throws Exception {
        StringBuilder uses = new StringBuilder();
        for (String permission : permissions) uses.append("<uses-permission android:name=\"").append(permission).append("\"/>");
        return makeApk(dir, packageName, versionCode, versionName, uses.toString(), "");
    }

    /** As above, with manifest elements before {@code <application>} (uses-permission) and inside it (meta-data). */
    public static File makeApk(File dir, String packageName, long versionCode, String versionName, String manifestExtra,
            String applicationExtra) throws Exception {
        dir.mkdirs();
        File manifest = new File(dir, "AndroidManifest.xml"), apk = new File(dir, packageName + ".apk");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionName
                + "\">" + manifestExtra + "<application android:label=\"" + packageName + "\">" + applicationExtra + "<activity android:name=\".Main\"><intent-filter>"
                + "<action android:name=\"android.intent.action.MAIN\"/><category android:name=\"android.intent.category.LAUNCHER\"/>"
                + "</intent-filter></activity></application></manifest>").getBytes(StandardCharsets.UTF_8));
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IOException("aapt failed for " + packageName);
        return apk;
    }

    /** Runs a command as the car's owner would at its console (paths relative to its folder), output and errors together. */
    public String sh(String command) throws IOException, InterruptedException {
        Process process = console(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    /** /bin/sh in the car's folder with its tools first on the PATH. */
    private ProcessBuilder console(String command) {
        ProcessBuilder builder = new ProcessBuilder("/bin/sh", "-c", command).directory(root);
        builder.environment().put("PATH", root + "/bin:" + System.getenv("PATH"));
        builder.environment().put("CAR_ROOT", root.getPath());
        return builder;
    }

    /** The owner taps "allow" on the car: every waiting key is allowed and remembered. */
    public synchronized void allow() {
        allowing = !asking.isEmpty();
        notifyAll();
    }

    private boolean allowing;
    private final List<Socket> open = new CopyOnWriteArrayList<>();

    /** The car goes away: no new connections, and the open ones drop. */
    @Override
    public void close() throws IOException {
        server.close();
        for (Socket socket : open) socket.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread thread = new Thread(() -> serve(socket), "car-adbd-" + socket.getPort());
                thread.setDaemon(true);
                thread.start();
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            open.add(s);
            new Connection(s).run();
        } catch (Exception error) {
            log("adbd", "connection ended: " + error);
        } finally {
            open.remove(socket);
        }
    }

    private synchronized boolean waitForAllow(String name) throws InterruptedException {
        if (autoAllow) return true;
        asking.add(name);
        log("adbd", "asking to allow " + name);
        System.out.println("car asks: allow USB debugging from " + name + "?");
        long end = System.currentTimeMillis() + 60_000;
        while (!allowing && System.currentTimeMillis() < end) wait(Math.max(1, end - System.currentTimeMillis()));
        boolean allowed = allowing;
        asking.remove(name);
        if (asking.isEmpty()) allowing = false;
        return allowed;
    }

    /** Rewrites device path prefixes in a command line to the stand-in's folder. */
    String mapPaths(String command) {
        return DEVICE_PATH.matcher(command).replaceAll(Matcher.quoteReplacement(root.getPath()) + "$1");
    }

    synchronized void log(String tag, String message) {
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileOutputStream out = new FileOutputStream(new File(root, "state/logcat"), true)) {
            out.write(String.format(Locale.US, "%s  1000  1000 I %-8s: %s%n", time, tag, message)
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    static PublicKey parseKey(String line) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(Base64.getDecoder().decode(line.trim().split("[\\s\\u0000]")[0]))
                .order(ByteOrder.LITTLE_ENDIAN);
        int words = buffer.getInt();
        buffer.getInt();
        byte[] modulus = new byte[words * 4];
        buffer.get(modulus);
        buffer.position(buffer.position() + words * 4);
        int exponent = buffer.getInt();
        byte[] big = new byte[modulus.length + 1];
        for (int i = 0; i < modulus.length; i++) big[big.length - 1 - i] = modulus[i];
        return KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(big), BigInteger.valueOf(exponent)));
    }

    static boolean verify(PublicKey key, byte[] token, byte[] signature) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] expected = new byte[SHA1_PREFIX.length + token.length];
            System.arraycopy(SHA1_PREFIX, 0, expected, 0, SHA1_PREFIX.length);
            System.arraycopy(token, 0, expected, SHA1_PREFIX.length, token.length);
            return Arrays.equals(cipher.doFinal(signature), expected);
        } catch (Exception error) {
            return false;
        }
    }

    private final class Connection {
        final DataInputStream in;
        final OutputStream out;
        int maxData = 4096;
        int nextId = 1;

        Connection(Socket socket) throws IOException {
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
        }

        void run() throws Exception {
            Message hello = read();
            if (hello.command != CNXN) throw new IOException("no CNXN");
            maxData = hello.arg1;
            authorize();
            String banner = "device::ro.product.name=" + prop("ro.product.name") + ";ro.product.model="
                    + prop("ro.product.model") + ";ro.product.device=" + prop("ro.product.name") + ";";
            send(CNXN, 0x01000000, maxData, (banner).getBytes(StandardCharsets.UTF_8));
            while (true) {
                Message message = read();
                if (message.command != OPEN) continue; // the client's CLSE after ours, stray OKAY
                String service = new String(message.data, StandardCharsets.UTF_8).replace("\u0000", "");
                int local = nextId++;
                if (service.startsWith("shell:")) {
                    run(local, message.arg0, service.substring(6), true);
                } else if (service.startsWith("exec:")) {
                    run(local, message.arg0, service.substring(5), false);
                } else if (service.equals("sync:")) {
                    sync(local, message.arg0);
                } else {
                    send(CLSE, 0, message.arg0, new byte[0]);
                }
            }
        }

        void authorize() throws Exception {
            byte[] token = new byte[20];
            while (true) {
                random.nextBytes(token);
                send(AUTH, 1, 0, token);
                Message answer = read();
                if (answer.command != AUTH) throw new IOException("expected AUTH");
                if (answer.arg0 == 2) {
                    List<String> allowed = keys.exists()
                            ? Files.readAllLines(keys.toPath(), StandardCharsets.UTF_8) : List.of();
                    for (String line : allowed) {
                        if (!line.isBlank() && verify(parseKey(line), token, answer.data)) return;
                    }
                } else if (answer.arg0 == 3) {
                    String key = new String(answer.data, StandardCharsets.UTF_8).replace("\u0000", "").trim();
                    parseKey(key);
                    String name = key.contains(" ") ? key.substring(key.indexOf(' ') + 1) : key;
                    if (waitForAllow(name)) {
                        synchronized (CarAdbd.this) {
                            Files.write(keys.toPath(), (key + "\n").getBytes(StandardCharsets.UTF_8),
                                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                        }
                        log("adbd", "allowed " + name);
                        return;
                    }
                }
            }
        }

        /** shell: and exec: run the command with /bin/sh in the car's folder, output in WRTEs of at most maxdata. */
        void run(int local, int remote, String command, boolean tty) throws IOException, InterruptedException {
            log("adbd", (tty ? "shell: " : "exec: ") + command);
            send(OKAY, local, remote, new byte[0]);
            ProcessBuilder builder = console(mapPaths(command));
            builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
            if (tty) builder.redirectErrorStream(true);
            else builder.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process process = builder.start();
            InputStream output = process.getInputStream();
            if (tty) {
                // Host paths in the output read as device paths again.
                String text = new String(output.readAllBytes(), StandardCharsets.ISO_8859_1);
                String host = new String(root.getPath().getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
                output = new java.io.ByteArrayInputStream(text.replace(host + "/", "/").replace(host, "/").getBytes(StandardCharsets.ISO_8859_1));
            }
            byte[] buffer = new byte[maxData];
            for (int count; (count = output.read(buffer)) != -1; ) {
                if (count == 0) continue;
                send(WRTE, local, remote, Arrays.copyOf(buffer, count));
                Message ack;
                do ack = read(); while (ack.command != OKAY && ack.command != CLSE);
                if (ack.command == CLSE) {
                    process.destroy();
                    break;
                }
            }
            process.waitFor();
            send(CLSE, local, remote, new byte[0]);
        }

        /** sync: SEND/DATA/DONE/QUIT, records spanning WRTE boundaries; DONE is answered OKAY or FAIL. */
        void sync(int local, int remote) throws IOException {
            send(OKAY, local, remote, new byte[0]);
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            FileOutputStream file = null;
            File target = null, temporary = null;
            String failure = null;
            while (true) {
                Message message = read();
                if (message.command == CLSE) {
                    send(CLSE, local, remote, new byte[0]);
                    if (file != null) file.close();
                    return;
                }
                if (message.command != WRTE) continue;
                send(OKAY, local, remote, new byte[0]);
                pending.write(message.data);
                while (true) {
                    byte[] bytes = pending.toByteArray();
                    if (bytes.length < 8) break;
                    ByteBuffer header = ByteBuffer.wrap(bytes, 0, 8).order(ByteOrder.LITTLE_ENDIAN);
                    String id = new String(bytes, 0, 4, StandardCharsets.US_ASCII);
                    header.getInt();
                    int length = header.getInt();
                    boolean hasBody = !id.equals("DONE");
                    if (hasBody && bytes.length < 8 + length) break;
                    byte[] body = hasBody ? Arrays.copyOfRange(bytes, 8, 8 + length) : new byte[0];
                    pending.reset();
                    pending.write(bytes, 8 + body.length, bytes.length - 8 - body.length);
                    if (id.equals("SEND")) {
                        String spec = new String(body, StandardCharsets.UTF_8);
                        String path = spec.contains(",") ? spec.substring(0, spec.lastIndexOf(',')) : spec;
                        log("adbd", "sync: SEND " + path);
                        target = new File(root, path);
                        temporary = new File(target.getPath() + ".sync");
                        failure = null;
                        try {
                            target.getParentFile().mkdirs();
                            file = new FileOutputStream(temporary);
                        } catch (IOException error) {
                            failure = "couldn't create file: " + error.getMessage();
                        }
                    } else if (id.equals("DATA")) {
                        if (file != null && failure == null) file.write(body);
                    } else if (id.equals("DONE")) {
                        if (file != null) file.close();
                        file = null;
                        if (failure == null && (temporary == null || !temporary.renameTo(target))) {
                            failure = "couldn't write " + target;
                        }
                        byte[] text = failure == null ? new byte[0] : failure.getBytes(StandardCharsets.UTF_8);
                        send(WRTE, local, remote, ByteBuffer.allocate(8 + text.length).order(ByteOrder.LITTLE_ENDIAN)
                                .put((failure == null ? "OKAY" : "FAIL").getBytes(StandardCharsets.US_ASCII))
                                .putInt(text.length).put(text).array());
                    } else if (!id.equals("QUIT")) {
                        byte[] text = ("unsupported sync request " + id).getBytes(StandardCharsets.UTF_8);
                        send(WRTE, local, remote, ByteBuffer.allocate(8 + text.length).order(ByteOrder.LITTLE_ENDIAN)
                                .put("FAIL".getBytes(StandardCharsets.US_ASCII)).putInt(text.length).put(text).array());
                    }
                }
            }
        }

        String prop(String name) throws IOException {
            for (String line : Files.readAllLines(new File(root, "state/props").toPath(), StandardCharsets.UTF_8)) {
                if (line.startsWith(name + "=")) return line.substring(name.length() + 1);
            }
            return "";
        }

        Message read() throws IOException {
            byte[] header = new byte[24];
            in.readFully(header);
            ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            Message message = new Message(buffer.getInt(), buffer.getInt(), buffer.getInt());
            int length = buffer.getInt(), checksum = buffer.getInt(), magic = buffer.getInt();
            if (magic != ~message.command || length < 0 || length > 1 << 20) throw new IOException("bad message");
            message.data = new byte[length];
            in.readFully(message.data);
            if (checksum != sum(message.data)) throw new IOException("bad checksum");
            return message;
        }

        void send(int command, int arg0, int arg1, byte[] data) throws IOException {
            out.write(ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN).putInt(command)
                    .putInt(arg0).putInt(arg1).putInt(data.length).putInt(sum(data)).putInt(~command).put(data).array());
            out.flush();
        }
    }

    static int sum(byte[] data) {
        int value = 0;
        for (byte item : data) value += item & 0xff;
        return value;
    }

    private static final class Message {
        final int command, arg0, arg1;
        byte[] data;

        Message(int command, int arg0, int arg1) {
            this.command = command;
            this.arg0 = arg0;
            this.arg1 = arg1;
        }
    }
}
