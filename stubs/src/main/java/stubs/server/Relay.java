// Stand-in for the remote-debugging relay server: pairs each technician connection, joined with the car's 6-digit code, with a new stream from the car.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Every connection starts with one text line, then:
 * {@code CAR [code]} — the car's control connection: answered {@code CODE <code>} (the old code again when it is free),
 * then {@code STREAM <id>} for each technician that joins; {@code JOIN <code>} — a technician, raw ADB bytes follow;
 * {@code ACCEPT <id>} — the car's new stream for that technician, raw bytes follow. An unknown code or id is closed.
 * Start by hand: {@code java -cp stubs/target/classes stubs.server.Relay [address] [port]} (127.0.0.2 6555); a technician's
 * adb reaches a car through {@code ... stubs.server.Relay join <code> <local port> [address] [port]}, then
 * {@code adb connect 127.0.0.1:<local port>}.
 */
public final class Relay implements Closeable {
    public final ServerSocket server;
    private final Map<String, Socket> cars = new ConcurrentHashMap<>();
    private final Map<String, Socket> waiting = new ConcurrentHashMap<>();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final AtomicLong nextId = new AtomicLong(1);
    private final SecureRandom random = new SecureRandom();

    public Relay(String address, int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(address));
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    open.add(socket);
                    daemon(() -> serve(socket));
                } catch (IOException ignored) {
                }
            }
        });
    }

    public static void main(String[] args) throws Exception {
        boolean join = args.length > 0 && args[0].equals("join");
        int at = join ? 3 : 0;
        String address = args.length > at ? args[at] : "127.0.0.2";
        int port = args.length > at + 1 ? Integer.parseInt(args[at + 1]) : 6555;
        if (!join) {
            new Relay(address, port);
            System.out.println("relay on " + address + ":" + port);
        } else {
            ServerSocket local = new ServerSocket(Integer.parseInt(args[2]), 50, InetAddress.getLoopbackAddress());
            System.out.println("adb connect 127.0.0.1:" + args[2]);
            while (true) {
                Socket adb = local.accept();
                Socket relay = new Socket(address, port);
                relay.getOutputStream().write(("JOIN " + args[1] + "\n").getBytes(StandardCharsets.UTF_8));
                pipe(adb, relay);
            }
        }
        Thread.currentThread().join();
    }

    /** Closes the listener and every connection: the relay is gone. */
    @Override
    public void close() throws IOException {
        server.close();
        for (Socket socket : open) socket.close();
    }

    private void serve(Socket socket) {
        try {
            String[] line = readLine(socket.getInputStream()).split(" ");
            if (line[0].equals("CAR")) {
                car(socket, line.length > 1 ? line[1] : null);
            } else if (line[0].equals("JOIN") && line.length > 1 && cars.containsKey(line[1])) {
                String id = String.valueOf(nextId.getAndIncrement());
                waiting.put(id, socket);
                send(cars.get(line[1]), "STREAM " + id);
            } else if (line[0].equals("ACCEPT") && line.length > 1 && waiting.containsKey(line[1])) {
                pipe(waiting.remove(line[1]), socket);
            } else {
                socket.close();
            }
        } catch (IOException error) {
            close(socket);
        }
    }

    private void car(Socket socket, String code) throws IOException {
        if (code == null || cars.putIfAbsent(code, socket) != null) {
            do code = String.format("%06d", random.nextInt(1_000_000)); while (cars.putIfAbsent(code, socket) != null);
        }
        try {
            send(socket, "CODE " + code);
            while (socket.getInputStream().read() != -1) { } // held until the car leaves
        } finally {
            cars.remove(code, socket);
            close(socket);
        }
    }

    private static void send(Socket socket, String line) throws IOException {
        OutputStream out = socket.getOutputStream();
        synchronized (out) {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b == -1 || line.size() > 200) throw new IOException("no header line");
            line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /** Copies bytes both ways until either side ends, then closes both. */
    private static void pipe(Socket a, Socket b) {
        daemon(() -> copy(a, b));
        daemon(() -> copy(b, a));
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "relay");
        thread.setDaemon(true);
        thread.start();
    }
}
