package com.prinovik.tools.adb;

import com.prinovik.tools.Brand;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class LocalAdb implements Closeable {
    public interface Progress {
        void update(String message);
    }

    public interface Transfer {
        void update(long uploaded, long total);
    }

    private static final int CNXN = 0x4e584e43;
    private static final int AUTH = 0x48545541;
    private static final int OPEN = 0x4e45504f;
    private static final int OKAY = 0x59414b4f;
    private static final int CLSE = 0x45534c43;
    private static final int WRTE = 0x45545257;
    private static final Object KEY_LOCK = new Object();
    private static final BigInteger F4 = BigInteger.valueOf(65537);

    private final File keyFile;
    private final Progress progress;
    private final Socket socket = new Socket();
    private InputStream input;
    private OutputStream output;
    private int nextStream = 1;
    private volatile boolean cancelled;
    private long deadline;

    public LocalAdb(File keyFile, Progress progress) {
        this.keyFile = keyFile;
        this.progress = progress;
    }

    public void connect() throws Exception {
        progress.update("正在连接本机 ADB：127.0.0.1:5555…");
        PrivateKey key = loadKey();
        if (cancelled) throw new IOException("操作已取消");
        socket.connect(new InetSocketAddress("127.0.0.1", 5555), 5000);
        socket.setSoTimeout(1000);
        input = socket.getInputStream();
        output = socket.getOutputStream();
        deadline = System.nanoTime() + 60_000_000_000L;
        send(CNXN, 0x01000000, 4096, utf8("host::\u0000"));
        boolean signed = false;
        while (true) {
            Packet packet = receive();
            if (packet.command == CNXN) {
                progress.update("本机 ADB 已连接并授权");
                return;
            }
            if (packet.command != AUTH || packet.arg0 != 1 || packet.data.length != 20) {
                throw new IOException("本机 ADB 握手响应不兼容");
            }
            if (!signed) {
                send(AUTH, 2, 0, sign(key, packet.data));
                signed = true;
            } else {
                progress.update("等待调试授权：请在车机弹窗中允许“" + Brand.Companion.getToolName() + "”连接（勾选“始终允许”）（最多等待 60 秒）…");
                send(AUTH, 3, 0, publicKey(key));
            }
        }
    }

    public void install(File apk, String packageName, long versionCode, int userId, Transfer transfer) throws Exception {
        if (!packageName.matches("[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)+") || userId < 0) {
            throw new IOException("APK 包名或用户无效");
        }
        String remote = "/data/local/tmp/" + Brand.Companion.getTmpPrefix() + "-" + UUID.randomUUID() + ".apk";
        try {
            progress.update("正在传输 APK 到安装目录…");
            String expected = push(apk, remote, transfer);
            progress.update("传输完成，正在校验 APK…");
            String actual = shell("toybox sha256sum " + remote).trim();
            if (!actual.startsWith(expected + " ")) throw new IOException("传输后的 SHA-256 校验失败");
            progress.update("正在安装到用户 " + userId + "，请稍候…");
            String result = shell("pm install -r --user " + userId + " --install-reason 64 " + remote
                    + "; code=$?; echo __LOCAL_INSTALL_RESULT__=$code");
            if (!result.matches("(?s).*__LOCAL_INSTALL_RESULT__=0\\s*$")
                    || !result.matches("(?s).*(^|\\n)Success\\r?\\n.*")) {
                throw new IOException("安装失败：" + result.trim());
            }
            progress.update("安装完成，正在核对包名和版本…");
            String paths = shell("pm path --user " + userId + " " + packageName).trim();
            if (!paths.startsWith("package:")) throw new IOException("安装命令成功，但当前用户下找不到该应用");
            String installed = shell("dumpsys package " + packageName + " | grep -m 1 'versionCode='");
            if (!Pattern.compile("versionCode=" + versionCode + "(?:\\s|$)").matcher(installed).find()) {
                throw new IOException("安装后版本与所选 APK 不一致：" + installed.trim());
            }
        } finally {
            if (!cancelled) {
                try { shell("rm -f " + remote, 5); } catch (IOException ignored) { }
            }
        }
    }

    public String push(File source, String target, Transfer progress) throws Exception {
        deadline = System.nanoTime() + 120_000_000_000L;
        Stream stream = new Stream("sync:");
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        long uploaded = 0;
        long total = source.length();
        try (InputStream in = new FileInputStream(source)) {
            stream.write(sync("SEND", utf8(target + ",33204")));
            byte[] buffer = new byte[65536];
            int count;
            while ((count = in.read(buffer)) != -1) {
                deadline = System.nanoTime() + 120_000_000_000L;
                digest.update(buffer, 0, count);
                byte[] chunk = new byte[count];
                System.arraycopy(buffer, 0, chunk, 0, count);
                stream.write(sync("DATA", chunk));
                uploaded += count;
                progress.update(uploaded, total);
            }
            stream.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                    .put(utf8("DONE")).putInt((int) (System.currentTimeMillis() / 1000)).array());
            ByteBuffer response = ByteBuffer.wrap(stream.readBytes(8)).order(ByteOrder.LITTLE_ENDIAN);
            byte[] status = new byte[4];
            response.get(status);
            int error = response.getInt();
            if (error < 0 || error > 65536) throw new IOException("ADB 文件传输响应无效");
            if (!"OKAY".equals(new String(status, StandardCharsets.US_ASCII))) {
                throw new IOException("文件传输失败：" + new String(stream.readBytes(error), StandardCharsets.UTF_8));
            }
            stream.write(sync("QUIT", new byte[0]));
            stream.finish();
        } catch (Exception error) {
            try {
                deadline = System.nanoTime() + 5_000_000_000L;
                stream.finish();
            } catch (IOException ignored) {
                close();
            }
            throw error;
        }
        StringBuilder hex = new StringBuilder();
        for (byte value : digest.digest()) hex.append(String.format(Locale.US, "%02x", value & 0xff));
        return hex.toString();
    }

    public long pull(String source, File target, long total, Transfer progress) throws IOException {
        deadline = System.nanoTime() + 120_000_000_000L;
        int local = nextStream++;
        String quoted = "'" + source.replace("'", "'\\''") + "'";
        send(OPEN, local, 0, utf8("exec:cat " + quoted + "\u0000"));
        long received = 0;
        int remote = 0;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target), 65536)) {
            while (true) {
                Packet packet = receiveFor(local);
                if (packet.arg1 != local) throw new IOException("ADB 文件流编号不匹配");
                if (packet.command == OKAY) {
                    remote = packet.arg0;
                    continue;
                }
                if (remote != 0 && remote != packet.arg0) throw new IOException("ADB 文件流响应不匹配");
                remote = packet.arg0;
                if (packet.command == WRTE) {
                    out.write(packet.data);
                    received += packet.data.length;
                    deadline = System.nanoTime() + 120_000_000_000L;
                    send(OKAY, local, remote, new byte[0]);
                    progress.update(received, total);
                } else if (packet.command == CLSE) {
                    send(CLSE, local, remote, new byte[0]);
                    return received;
                } else {
                    throw new IOException("ADB 返回了未知响应");
                }
            }
        }
    }

    public String hotspot(File asset) throws Exception {
        String remote = "/data/local/tmp/paopao-tools-hotspot-" + UUID.randomUUID() + ".dex";
        try {
            String hash = push(asset, remote, (current, total) -> { });
            if (!shell("toybox sha256sum " + remote).trim().startsWith(hash + " ")) {
                throw new IOException("热点控制文件校验失败");
            }
            shell("chmod 444 " + remote);
            String result = shell("CLASSPATH=" + remote
                    + " app_process /system/bin com.dorrafen.carsettings.bridge.HotspotShell start");
            if (!result.contains("__HOTSPOT_OK__=")) {
                throw new IOException("热点检查或开启失败：" + result.trim());
            }
            return result.contains("__HOTSPOT_OK__=already") ? "热点开着，无需操作。" : "热点刚才是关的，已自动打开。";
        } finally {
            if (!cancelled) {
                try { shell("rm -f " + remote, 5); } catch (IOException ignored) { }
            }
        }
    }

    private static byte[] sync(String command, byte[] data) {
        return ByteBuffer.allocate(data.length + 8).order(ByteOrder.LITTLE_ENDIAN)
                .put(utf8(command)).putInt(data.length).put(data).array();
    }

    public String shell(String command) throws IOException {
        return shell(command, 120);
    }

    public String shell(String command, int seconds) throws IOException {
        deadline = System.nanoTime() + seconds * 1_000_000_000L;
        int local = nextStream++;
        send(OPEN, local, 0, utf8("shell:" + command + "\u0000"));
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int remote = 0;
        while (true) {
            Packet packet = receiveFor(local);
            if (packet.arg1 != local) throw new IOException("ADB shell 流编号不匹配");
            if (packet.command == OKAY) {
                remote = packet.arg0;
                continue;
            }
            if (remote != 0 && remote != packet.arg0) throw new IOException("ADB shell 响应不匹配");
            remote = packet.arg0;
            if (packet.command == WRTE) {
                if (output.size() + packet.data.length > 1024 * 1024) throw new IOException("ADB 命令输出过长");
                output.write(packet.data, 0, packet.data.length);
                send(OKAY, local, remote, new byte[0]);
            } else if (packet.command == CLSE) {
                send(CLSE, local, remote, new byte[0]);
                return new String(output.toByteArray(), StandardCharsets.UTF_8);
            } else {
                throw new IOException("ADB shell 返回了未知响应");
            }
        }
    }

    private Packet receiveFor(int local) throws IOException {
        while (true) {
            Packet packet = receive();
            if (packet.arg1 == local) return packet;
            if (packet.command != CLSE && packet.command != OKAY) {
                throw new IOException("ADB 收到了其他流的数据");
            }
        }
    }

    private Packet receive() throws IOException {
        ByteBuffer header = ByteBuffer.wrap(read(24)).order(ByteOrder.LITTLE_ENDIAN);
        int command = header.getInt();
        int arg0 = header.getInt();
        int arg1 = header.getInt();
        int length = header.getInt();
        int checksum = header.getInt();
        int magic = header.getInt();
        if (magic != ~command || length < 0 || length > 1024 * 1024) throw new IOException("ADB 数据包无效");
        byte[] data = read(length);
        if (checksum != sum(data)) throw new IOException("ADB 数据校验失败");
        return new Packet(command, arg0, arg1, data);
    }

    private byte[] read(int length) throws IOException {
        byte[] buffer = new byte[length];
        int offset = 0;
        while (offset < length) {
            if (cancelled) throw new IOException("操作已取消");
            if (System.nanoTime() > deadline) {
                throw new SocketTimeoutException("ADB 操作超时，请检查连接或调试授权后重试");
            }
            try {
                int read = input.read(buffer, offset, length - offset);
                if (read == -1) throw new EOFException("本机 ADB 已断开；请确认已允许调试连接");
                offset += read;
            } catch (SocketTimeoutException ignored) {
                // 短读取超时用于轮询取消标记和截止时间。
            }
        }
        return buffer;
    }

    private void send(int command, int arg0, int arg1, byte[] data) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(command).putInt(arg0).putInt(arg1).putInt(data.length)
                .putInt(sum(data)).putInt(~command);
        output.write(header.array());
        output.write(data);
        output.flush();
    }

    private PrivateKey loadKey() throws Exception {
        synchronized (KEY_LOCK) {
            return loadKeyLocked();
        }
    }

    private PrivateKey loadKeyLocked() throws Exception {
        if (keyFile.exists()) {
            try (InputStream in = new FileInputStream(keyFile)) {
                ByteArrayOutputStream encoded = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int count;
                while ((count = in.read(buffer)) != -1) encoded.write(buffer, 0, count);
                return KeyFactory.getInstance("RSA")
                        .generatePrivate(new PKCS8EncodedKeySpec(encoded.toByteArray()));
            }
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        PrivateKey key = generator.generateKeyPair().getPrivate();
        File temporary = new File(keyFile.getPath() + ".new");
        try (FileOutputStream out = new FileOutputStream(temporary)) {
            out.write(key.getEncoded());
        }
        if (!temporary.renameTo(keyFile)) throw new IOException("无法保存本机 ADB 密钥");
        return key;
    }

    static byte[] sign(PrivateKey key, byte[] token) throws Exception {
        byte[] prefix = {
                0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e,
                0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14
        };
        byte[] padded = new byte[prefix.length + token.length];
        System.arraycopy(prefix, 0, padded, 0, prefix.length);
        System.arraycopy(token, 0, padded, prefix.length, token.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(padded);
    }

    static byte[] publicKey(PrivateKey key) {
        RSAPrivateKey rsa = (RSAPrivateKey) key;
        BigInteger modulus = rsa.getModulus();
        BigInteger exponent = key instanceof RSAPrivateCrtKey
                ? ((RSAPrivateCrtKey) key).getPublicExponent()
                : F4;
        BigInteger word = BigInteger.ONE.shiftLeft(32);
        BigInteger inverse = modulus.mod(word).modInverse(word);
        BigInteger rSquared = BigInteger.ONE.shiftLeft(4096);
        ByteBuffer buffer = ByteBuffer.allocate(524).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(64)
                .putInt(word.subtract(inverse).intValue())
                .put(little(modulus))
                .put(little(rSquared.mod(modulus)))
                .putInt(exponent.intValue());
        return utf8(base64(buffer.array()) + " paopao-tools@localhost\u0000");
    }

    private static byte[] little(BigInteger value) {
        byte[] big = value.toByteArray();
        byte[] output = new byte[256];
        for (int i = 0; i < output.length && i < big.length; i++) {
            output[i] = big[big.length - i - 1];
        }
        return output;
    }

    private static String base64(byte[] input) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder result = new StringBuilder();
        for (int index = 0; index < input.length; index += 3) {
            int first = input[index] & 0xff;
            int second = index + 1 < input.length ? input[index + 1] & 0xff : 0;
            int third = index + 2 < input.length ? input[index + 2] & 0xff : 0;
            result.append(chars.charAt(first >> 2));
            result.append(chars.charAt(((first & 3) << 4) | (second >> 4)));
            result.append(index + 1 < input.length ? chars.charAt(((second & 15) << 2) | (third >> 6)) : '=');
            result.append(index + 2 < input.length ? chars.charAt(third & 63) : '=');
        }
        return result.toString();
    }

    private static byte[] utf8(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    private static int sum(byte[] data) {
        int value = 0;
        for (byte item : data) value += item & 0xff;
        return value;
    }

    @Override
    public void close() {
        cancelled = true;
        try { socket.close(); } catch (IOException ignored) { }
    }

    private static final class Packet {
        final int command;
        final int arg0;
        final int arg1;
        final byte[] data;

        Packet(int command, int arg0, int arg1, byte[] data) {
            this.command = command;
            this.arg0 = arg0;
            this.arg1 = arg1;
            this.data = data;
        }
    }

    private final class Stream {
        final int local = nextStream++;
        int remote;
        boolean ended;
        boolean closing;
        final ArrayDeque<Byte> pending = new ArrayDeque<>();

        Stream(String service) throws IOException {
            send(OPEN, local, 0, utf8(service + "\u0000"));
            Packet response = receiveFor(local);
            if (response.command != OKAY || response.arg1 != local) {
                throw new IOException("无法打开 ADB 文件传输服务");
            }
            remote = response.arg0;
        }

        Packet next() throws IOException {
            Packet packet = receiveFor(local);
            if (packet.arg0 != remote || packet.arg1 != local) {
                throw new IOException("ADB 文件流编号不匹配");
            }
            if (packet.command == WRTE) {
                if (pending.size() + packet.data.length > 65536) {
                    throw new IOException("ADB 文件响应过长");
                }
                for (byte value : packet.data) pending.add(value);
                send(OKAY, local, remote, new byte[0]);
            } else if (packet.command == CLSE) {
                ended = true;
                if (!closing) send(CLSE, local, remote, new byte[0]);
            }
            return packet;
        }

        void write(byte[] data) throws IOException {
            int offset = 0;
            while (offset < data.length) {
                if (ended) throw new IOException("ADB 文件传输提前关闭");
                int count = Math.min(4096, data.length - offset);
                send(WRTE, local, remote, Arrays.copyOfRange(data, offset, offset + count));
                Packet response;
                do {
                    response = next();
                    if (response.command == OKAY) break;
                    if (ended) throw new IOException("ADB 文件传输提前关闭");
                } while (response.command == WRTE);
                if (response.command != OKAY) throw new IOException("ADB 文件传输响应不兼容");
                offset += count;
            }
        }

        byte[] readBytes(int count) throws IOException {
            byte[] output = new byte[count];
            for (int index = 0; index < count; index++) {
                while (pending.isEmpty()) {
                    if (ended) throw new IOException("ADB 文件响应不完整");
                    next();
                }
                output[index] = pending.remove();
            }
            return output;
        }

        void finish() throws IOException {
            if (ended) return;
            closing = true;
            send(CLSE, local, remote, new byte[0]);
            while (!ended) next();
        }
    }
}
