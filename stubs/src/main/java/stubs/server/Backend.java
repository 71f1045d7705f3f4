// Stand-in for the backend hosts the code names (OTA/release checks, downloads, anonymous log upload), served over HTTPS on loopback.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Releases are APK files in {@code <dir>/releases/<channel>/}: the newest (by the APK's own versionCode, read with
 * {@code aapt dump badging}) above the asked {@code version_code} is offered. Uploaded logs land in {@code <dir>/logs/<id>.log},
 * their request headers in {@code <id>.headers}.
 * The hosts map to loopback addresses through {@code -Djdk.net.hosts.file} (see backend.hosts); the certificate is made by
 * the build (stubs/target/backend.p12, trusted through backend-trust.p12).
 */
public final class Backend implements AutoCloseable {
    public static final String PASSWORD = "changeit";
    private final File dir;
    private final List<HttpsServer> servers = new ArrayList<>();
    private final AtomicLong nextLogId = new AtomicLong(1);

    public Backend(File dir) {
        this.dir = dir;
    }

    /** Listens on port 443 of each loopback address (one per host name in backend.hosts). */
    public Backend start(File keyStore, String... addresses) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        for (String address : addresses) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(address, 443), 16);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", this::handle);
            server.start();
            servers.add(server);
        }
        return this;
    }

    /** Stops the listener of one address, so that its host is down. */
    public void stop(String address) {
        servers.removeIf(s -> {
            boolean match = s.getAddress().getAddress().getHostAddress().equals(address);
            if (match) s.stop(0);
            return match;
        });
    }

    @Override
    public void close() {
        for (HttpsServer s : servers) s.stop(0);
        servers.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.endsWith("/ota/check/public")) {
                json(exchange, 200, check(exchange, query));
            } else if (path.startsWith("/files/")) {
                File file = new File(dir, "releases/" + path.substring("/files/".length()));
                if (!file.isFile() || path.contains("..")) {
                    json(exchange, 404, "{\"code\":\"NOT_FOUND\",\"message\":\"no such file\"}");
                    return;
                }
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            } else if (path.equals("/api/v2/logs/anonymous") && "POST".equals(exchange.getRequestMethod())) {
                long id = nextLogId.getAndIncrement();
                File logs = new File(dir, "logs");
                logs.mkdirs();
                try (InputStream in = exchange.getRequestBody()) {
                    Files.write(new File(logs, id + ".log").toPath(), in.readAllBytes());
                }
                StringBuilder headers = new StringBuilder();
                exchange.getRequestHeaders().forEach((k, v) -> headers.append(k).append(": ").append(v.get(0)).append('\n'));
                Files.write(new File(logs, id + ".headers").toPath(), headers.toString().getBytes(StandardCharsets.UTF_8));
                json(exchange, 200, "{\"code\":\"OK\",\"data\":{\"id\":" + id + "}}");
            } else {
                json(exchange, 404, "{\"code\":\"NOT_FOUND\",\"message\":\"" + path + "\"}");
            }
        } catch (Exception e) {
            json(exchange, 500, "{\"code\":\"ERROR\",\"message\":\"" + e.getMessage() + "\"}");
        }
    }

    /** The newest APK of the channel above the asked version, with the fields release checks read. */
    private String check(HttpExchange exchange, Map<String, String> query) throws Exception {
        String channel = query.getOrDefault("channel", "");
        long asked = Long.parseLong(query.getOrDefault("version_code", "0"));
        File[] apks = new File(dir, "releases/" + channel).listFiles((d, n) -> n.endsWith(".apk"));
        File best = null;
        String[] bestInfo = null;
        for (File apk : apks == null ? new File[0] : apks) {
            String[] info = badging(apk);
            if (Long.parseLong(info[1]) > asked && (bestInfo == null || Long.parseLong(info[1]) > Long.parseLong(bestInfo[1]))) {
                best = apk;
                bestInfo = info;
            }
        }
        if (best == null) return "{\"code\":\"OK\",\"data\":{\"update_available\":false}}";
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "{\"code\":\"OK\",\"data\":{\"update_available\":true,\"package_name\":\"" + bestInfo[0]
                + "\",\"version_code\":" + bestInfo[1] + ",\"version_name\":\"" + bestInfo[2]
                + "\",\"download_url\":\"https://" + host + "/files/" + channel + "/" + best.getName()
                + "\",\"size_bytes\":" + best.length() + ",\"sha256\":\"" + sha256(best) + "\"}}";
    }

    /** package, versionCode and versionName of an APK, from aapt. */
    static String[] badging(File apk) throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "badging", apk.getPath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        Matcher m = Pattern.compile("package: name='([^']*)' versionCode='([^']*)' versionName='([^']*)'").matcher(out);
        if (!m.find()) throw new IOException("not an APK: " + apk.getName());
        return new String[] {m.group(1), m.group(2), m.group(3)};
    }

    static String sha256(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void json(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** By hand: {@code java -cp ... stubs.server.Backend <dir> <keystore>} on the addresses of backend.hosts. */
    public static void main(String[] args) throws Exception {
        new Backend(new File(args[0])).start(new File(args[1]), "127.0.0.2", "127.0.0.3", "127.0.0.4");
        System.out.println("backend stand-in on 127.0.0.2-4:443, folder " + args[0]);
    }
}
