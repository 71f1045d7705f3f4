package adb;

import shared.AdbMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.SocketFactory;

/**
 * 车机 ADB 连接管理器。
 */
public final class AdbConnection implements Closeable {
    public static final Object keyLock = new Object();
    public final File keyFile;
    public final AdbListener listener;
    public Socket socket;
    public BufferedInputStream input;
    public BufferedOutputStream output;
    public volatile boolean closing;
    public volatile boolean failed;
    public long deadline;
    public int nextLocalId = 1, maxPayload = 4096;

    public AdbConnection(File keyFile, AdbListener listener) {
        this.keyFile = keyFile;
        this.listener = listener;
    }

    public final void connect(String host, int port, SocketFactory factory) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        PrivateKey key;
        synchronized (keyLock) {
            key = loadOrGenerateKey();
        }

        if (closing) {
            throw new IOException("操作已取消");
        }
        socket = factory.createSocket();
        socket.connect(new InetSocketAddress(host, port), 5000);
        socket.setSoTimeout(1000);
        socket.setTcpNoDelay(true);
        input = new BufferedInputStream(socket.getInputStream(), 64 * 1024);
        output = new BufferedOutputStream(socket.getOutputStream(), 64 * 1024);
        deadline = System.nanoTime() + 60_000_000_000L;
        // CNXN
        writeMessage(1314410051, 0x01000000, 0x40000, "host::\0".getBytes(StandardCharsets.UTF_8));

        boolean signed = false;
        while (true) {
            AdbMessage message = readMessage();
            // CNXN
            if (message.command == 1314410051) {
                maxPayload = Math.max(4096, Math.min(0x40000, message.arg1));
                // 连接横幅未使用
                new String(message.payload, StandardCharsets.UTF_8);
                return;
            }
            // AUTH，类型 1 为待签名令牌
            if (message.command != 1213486401 || message.arg0 != 1 || message.payload.length != 20) {
                throw new IOException("车机 ADB 握手响应不兼容");
            }
            if (!signed) {
                byte[] padding = {
                        0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e,
                        0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14
                };
                byte[] data = new byte[padding.length + message.payload.length];
                System.arraycopy(padding, 0, data, 0, padding.length);
                System.arraycopy(message.payload, 0, data, padding.length, message.payload.length);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                // AUTH，类型 2 为签名
                writeMessage(1213486401, 2, 0, cipher.doFinal(data));
                signed = true;
            } else {
                listener.onAuthorizationRequired();
                RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) key;
                BigInteger modulus = privateKey.getModulus();
                BigInteger exponent = BigInteger.ONE.shiftLeft(32);
                ByteBuffer publicKey = ByteBuffer.allocate(524).order(ByteOrder.LITTLE_ENDIAN);
                publicKey.putInt(0x40).putInt(exponent.subtract(modulus.mod(exponent).modInverse(exponent)).intValue());
                publicKey.put(toLittleEndianBytes(modulus));
                publicKey.put(toLittleEndianBytes(BigInteger.ONE.shiftLeft(4096).mod(modulus)));
                publicKey.putInt(privateKey.getPublicExponent().intValue());
                // Base64 编码公钥
                String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
                byte[] bytes = publicKey.array();
                StringBuilder base64 = new StringBuilder();
                for (int index = 0; index < bytes.length; index += 3) {
                    int first = bytes[index] & 0xff;
                    int second = index + 1 < bytes.length ? bytes[index + 1] & 0xff : 0;
                    int third = index + 2 < bytes.length ? bytes[index + 2] & 0xff : 0;
                    base64.append(alphabet.charAt(first >> 2));
                    base64.append(alphabet.charAt((first & 3) << 4 | second >> 4));
                    base64.append(index + 1 < bytes.length ? alphabet.charAt((second & 0xf) << 2 | third >> 6) : '=');
                    base64.append(index + 2 < bytes.length ? alphabet.charAt(third & 0x3f) : '=');
                }
                String encoded = new StringBuilder(base64.toString())
                        .append(" demo-remoteinstall@phone").append('\u0000').toString();
                // AUTH，类型 3 为公钥
                writeMessage(1213486401, 3, 0, encoded.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    public final String execShell(String command, int timeoutSeconds) throws IOException {
        deadline = System.nanoTime() + timeoutSeconds * 1_000_000_000L;
        int id = nextLocalId++;
        // OPEN
        writeMessage(1313165391, id, 0, ("shell:" + command + '\u0000').getBytes(StandardCharsets.UTF_8));
        int remote = 0;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        while (true) {
            AdbMessage message = waitForMessage(id);
            if (message.arg1 != id) {
                throw new IOException("ADB shell 流编号不匹配");
            }
            // OKAY
            if (message.command == 1497451343) {
                remote = message.arg0;
                continue;
            }
            if (remote != 0 && remote != message.arg0) {
                throw new IOException("ADB shell 响应不匹配");
            }
            // WRTE
            if (message.command == 1163154007) {
                if (result.size() + message.payload.length > 1_048_576) {
                    throw new IOException("ADB 命令输出过长");
                }
                result.write(message.payload, 0, message.payload.length);
                writeMessage(1497451343, id, message.arg0, new byte[0]);
            // CLSE
            } else if (message.command == 1163086915) {
                writeMessage(1163086915, id, message.arg0, new byte[0]);
                return new String(result.toByteArray(), StandardCharsets.UTF_8);
            } else {
                throw new IOException("ADB shell 返回了未知响应");
            }
            remote = message.arg0;
        }
    }

    public final boolean isUsable() {
        return socket != null && !failed && !closing && !socket.isClosed();
    }

    @Override
    public final void close() {
        closing = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    public final PrivateKey loadOrGenerateKey() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        if (keyFile.exists()) {
            try (InputStream input = new FileInputStream(keyFile)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
                return KeyFactory.getInstance("RSA")
                        .generatePrivate(new PKCS8EncodedKeySpec(bytes.toByteArray()));
            }
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        PrivateKey key = generator.generateKeyPair().getPrivate();
        File temporary = new File(keyFile.getPath() + ".new");
        try (FileOutputStream output = new FileOutputStream(temporary)) {
            output.write(key.getEncoded());
        }
        if (!temporary.renameTo(keyFile)) {
            throw new IOException("无法保存本机 ADB 密钥");
        }
        return key;
    }

    public final String push(File source, String remotePath, ProgressListener progress)
            throws IOException, NoSuchAlgorithmException {
        deadline = System.nanoTime() + 120_000_000_000L;
        AdbStream stream = new AdbStream(this);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        long total = source.length();
        try {
            try (InputStream input = new FileInputStream(source)) {
                // 33204 即文件权限 0100664
                stream.write(packSyncCommand("SEND", (remotePath + ",33204").getBytes(StandardCharsets.UTF_8)));
                byte[] buffer = new byte[64 * 1024];
                int count;
                long sent = 0;
                while ((count = input.read(buffer)) != -1) {
                    deadline = System.nanoTime() + 120_000_000_000L;
                    digest.update(buffer, 0, count);
                    byte[] data = new byte[count];
                    System.arraycopy(buffer, 0, data, 0, count);
                    stream.write(packSyncCommand("DATA", data));
                    sent += count;
                    progress.onProgress(sent, total);
                }
                stream.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                        .put("DONE".getBytes(StandardCharsets.UTF_8))
                        .putInt((int) (System.currentTimeMillis() / 1000)).array());
                ByteBuffer response = ByteBuffer.wrap(stream.readBytes(8)).order(ByteOrder.LITTLE_ENDIAN);
                byte[] status = new byte[4];
                response.get(status);
                int length = response.getInt();
                if (length < 0 || length > 65536) {
                    throw new IOException("ADB 文件传输响应无效");
                }
                if (!"OKAY".equals(new String(status, StandardCharsets.US_ASCII))) {
                    throw new IOException("传输失败：" + new String(stream.readBytes(length), StandardCharsets.UTF_8));
                }
                stream.write(packSyncCommand("QUIT", new byte[0]));
                stream.close();
            }
        } catch (Exception error) {
            try {
                deadline = System.nanoTime() + 5_000_000_000L;
                stream.close();
            } catch (IOException ignored) {
                close();
            }
            throw error;
        }
        StringBuilder hash = new StringBuilder();
        for (byte item : digest.digest()) {
            hash.append(String.format(Locale.US, "%02x", item & 0xff));
        }
        return hash.toString();
    }

    public static byte[] toLittleEndianBytes(BigInteger value) {
        byte[] source = value.toByteArray();
        byte[] result = new byte[256];
        for (int index = 0; index < result.length && index < source.length; index++) {
            result[index] = source[source.length - index - 1];
        }
        return result;
    }

    public static byte[] packSyncCommand(String command, byte[] data) {
        return ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN)
                .put(command.getBytes(StandardCharsets.UTF_8)).putInt(data.length).put(data).array();
    }

    public final void failAndClose(IOException error) {
        failed = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    public final byte[] readFully(int length) throws IOException {
        byte[] result = new byte[length];
        int offset = 0;
        while (offset < length) {
            if (closing) {
                throw new IOException("操作已取消");
            }
            if (System.nanoTime() > deadline) {
                IOException error = new SocketTimeoutException("车机响应超时，请检查热点连接或调试授权后重试");
                failAndClose(error);
                throw error;
            }
            try {
                int read = input.read(result, offset, length - offset);
                if (read == -1) {
                    IOException error = new EOFException("车机断开了 ADB 连接");
                    failAndClose(error);
                    throw error;
                }
                offset += read;
            } catch (SocketTimeoutException ignored) {
                // 继续按总截止时间检查。
            } catch (IOException error) {
                failAndClose(error);
                throw error;
            }
        }
        return result;
    }

    public final AdbMessage readMessage() throws IOException {
        ByteBuffer header = ByteBuffer.wrap(readFully(24)).order(ByteOrder.LITTLE_ENDIAN);
        int command = header.getInt(), a = header.getInt(), b = header.getInt(),
                dataLength = header.getInt(), dataCrc = header.getInt(), magic = header.getInt();
        if (magic != ~command || dataLength < 0 || dataLength > 1_048_576) {
            IOException error = new IOException("ADB 数据包无效");
            failAndClose(error);
            throw error;
        }
        byte[] data = readFully(dataLength);
        int actual = 0;
        for (byte item : data) {
            actual += item & 0xff;
        }
        if (dataCrc != actual) {
            IOException error = new IOException("ADB 数据校验失败");
            failAndClose(error);
            throw error;
        }
        return new AdbMessage(command, a, b, data);
    }

    public final AdbMessage waitForMessage(int localId) throws IOException {
        while (true) {
            AdbMessage message = readMessage();
            if (message.arg1 == localId) {
                return message;
            }
            // 跳过其他流的 CLSE 与 OKAY
            if (message.command == 1163086915 || message.command == 1497451343) {
                continue;
            }
            throw new IOException("ADB 收到了其他流的数据");
        }
    }

    public final void writeMessage(int command, int a, int b, byte[] data) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(command).putInt(a).putInt(b).putInt(data.length);
        int sum = 0;
        for (byte item : data) {
            sum += item & 0xff;
        }
        header.putInt(sum).putInt(~command);
        try {
            output.write(header.array());
            output.write(data);
            output.flush();
        } catch (IOException error) {
            failAndClose(error);
            throw error;
        }
    }
}
