package com.prinovik.tools.adb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinovik.tools.Env;
import com.prinovik.tools.TestShell;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.car.CarAdbd;

@RunWith(RobolectricTestRunner.class)
public class LocalAdbTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    CarAdbd car;

    @After
    public void stop() throws Exception {
        car.close();
    }

    @Test
    public void connectsRunsPushesPullsAndInstalls() throws Exception {
        Env.INSTANCE.attach(new TestShell());
        car = new CarAdbd(5555, folder.newFolder("car"));
        car.autoAllow = true;
        LocalAdb adb = new LocalAdb(new File(folder.getRoot(), "adbkey"), message -> { });
        adb.connect();
        assertEquals("0", adb.shell("am get-current-user").trim());

        File file = folder.newFile("data.bin");
        byte[] bytes = new byte[20_000];
        new Random(2).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        adb.push(file, "/sdcard/Download/data.bin", (sent, total) -> { });
        File back = new File(folder.getRoot(), "back.bin");
        assertEquals(bytes.length, adb.pull("/sdcard/Download/data.bin", back, bytes.length, (got, total) -> { }));
        assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));

        File apk = CarAdbd.makeApk(folder.newFolder("apk"), "com.example.hello", 7, "1.7");
        adb.install(apk, "com.example.hello", 7, 0, (sent, total) -> { });
        assertTrue(adb.shell("pm list packages").contains("package:com.example.hello\n"));
        adb.close();
    }
}
