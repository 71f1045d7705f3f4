/*
 * Checks AdbConnection against a CarAdbd server on loopback. The first connect with a new key must
 * wait until the car allows it, and a second connect with the kept key must not ask again. The
 * kept-key connection then runs shell commands and pushes a file whose hash the car confirms.
 */
package adb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.SocketFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.car.CarAdbd;

@RunWith(RobolectricTestRunner.class)
public class AdbConnectionTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    CarAdbd car;

    @After
    public void stop() throws Exception {
        car.close();
    }

    AdbConnection connect(File key, AtomicInteger asked) throws Exception {
        // The second argument is a callback. The test counts its calls: one on the first connect
        // with a new key, and none once the key is kept.
        AdbConnection adb = new AdbConnection(key, asked::incrementAndGet);
        adb.connect("127.0.0.1", car.server.getLocalPort(), SocketFactory.getDefault());
        return adb;
    }

    @Test
    public void newKeyWaitsForAllowThenKeptKeyConnectsAndPushes() throws Exception {
        car = new CarAdbd(0, folder.newFolder("car"));
        File key = new File(folder.getRoot(), "adbkey");
        AtomicInteger asked = new AtomicInteger();
        // Acts as the user at the car: it waits until the car records a pending key request, then
        // allows it, so the first connect can finish.
        Thread owner = new Thread(() -> {
            try {
                while (car.asking.isEmpty()) Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
            car.allow();
        });
        owner.start();
        connect(key, asked).close();
        assertEquals(1, asked.get());

        AdbConnection adb = connect(key, asked);
        assertEquals(1, asked.get());
        assertEquals("30", adb.execShell("getprop ro.build.version.sdk", 10).trim());
        File file = folder.newFile("big.bin");
        byte[] bytes = new byte[300_000];
        new Random(1).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        // push returns the file's hash, which must be followed by a space at the start of the
        // car's sha256sum line, so it has to be in the same hex form.
        String hash = adb.push(file, "/data/local/tmp/big.bin", (sent, total) -> { });
        assertTrue(adb.execShell("toybox sha256sum /data/local/tmp/big.bin", 10).startsWith(hash + " "));
        adb.close();
    }
}
