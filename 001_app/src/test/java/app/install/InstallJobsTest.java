/*
 * Runs the install side of CarInstaller end to end against a CarAdbd server. It covers APKs from
 * files, content URIs and the app's assets, plain files, wallpapers, permission grants, retry
 * after a cut link, and stop. Each test builds the engine with an empty carlink.hosts setting so
 * discovery finds no car, then connects by typed address and waits until versions and grants are
 * synced. Actions go through ActionHandler with a case number, and results are read from the
 * UiState items once the queue stops running. Effects on the car are checked in the server's root
 * folder, mostly under state/.
 */
package app.install;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlinx.coroutines.CoroutineScopeKt;
import stubs.car.CarAdbd;

/** The install half of the engine's jobs (P7-P14) against the car stand-in, joined as the screens join them. */
@RunWith(RobolectricTestRunner.class)
public class InstallJobsTest {
    static final String SECURE = "android.permission.WRITE_SECURE_SETTINGS";
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    Application app;
    CarAdbd car;
    CarInstaller engine;

    @Before
    public void start() throws Exception {
        System.setProperty("carlink.hosts", "");
        app = RuntimeEnvironment.getApplication();
        car = new CarAdbd(0, folder.newFolder("car"));
        car.autoAllow = true;
    }

    @After
    public void stop() throws Exception {
        if (engine != null) {
            engine.disconnect();
            CoroutineScopeKt.cancel(engine.scope, null);
        }
        car.close();
        System.clearProperty("carlink.hosts");
    }

    UiState ui() {
        return (UiState) engine.state.getValue();
    }

    /**
     * Polls every 50 ms and fails after 60 seconds. A condition that throws ends the test at once.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    /** The engine as the app builds it, finding no car here, then connected to the typed address. */
    void open() throws Exception {
        engine = new CarInstaller(app);
        await(() -> ui().car instanceof ChooseEvent);
        connect();
    }

    void connect() throws Exception {
        await(() -> !ui().running);
        engine.connectManual(new HostPort("127.0.0.1", car.server.getLocalPort()));
        // Connected alone is not enough. The test also waits for the version sync and for a
        // finished grants check with a status text, so later asserts see settled state.
        await(() -> ui().car instanceof Connected && ui().onCarChecked && !ui().grants.checking && !ui().grants.status.isEmpty());
    }

    TaskInfo awaitTask(String name) throws InterruptedException {
        // A task counts only when it is finished and the whole queue is idle, so the other tasks
        // from the same pick have run as well.
        await(() -> !ui().running && ui().items.stream().anyMatch(t -> t.name.equals(name) && t.status.isFinished()));
        return ui().items.stream().filter(t -> t.name.equals(name)).findFirst().get();
    }

    File carFile(String path) {
        return new File(car.root, path);
    }

    String carState(String path) throws Exception {
        return new String(Files.readAllBytes(carFile("state/" + path).toPath()), UTF_8);
    }

    void installOnCar(String pkg, long code, String... permissions) throws Exception {
        File apk = CarAdbd.makeApk(folder.newFolder(), pkg, code, code + ".0", permissions);
        assertTrue(car.sh("pm install -r '" + apk + "'").contains("Success"));
    }

    void setProp(String name, String value) throws Exception {
        // Rewrites one name=value line in the car's state/props with sed. A name that has no line
        // adds nothing.
        car.sh("sed -i 's/^" + name + "=.*/" + name + "=" + value + "/' state/props");
    }

    Uri apk(String pkg, long code, String... permissions) throws Exception {
        return Uri.fromFile(CarAdbd.makeApk(folder.newFolder(), pkg, code, code + ".0", permissions));
    }

    Uri image(String name, int width, int height) throws Exception {
        File file = new File(folder.newFolder(), name);
        // A blank JPEG of the given size is enough here, because the tests check only the output
        // dimensions.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return Uri.fromFile(file);
    }

    /** The car's toybox waits at the gate (after the push, before the hash check) until the test opens it. */
    void gateToybox() throws Exception {
        // The real toybox moves to bin/real as a link to the car's tool script. A new bin/toybox
        // creates at-gate, then sleeps until "open" exists before running the real one.
        File real = carFile("bin/real/toybox");
        real.getParentFile().mkdirs();
        Files.createSymbolicLink(real.toPath(), carFile("bin/android-tools.sh").toPath());
        File toybox = carFile("bin/toybox");
        toybox.delete();
        Files.write(toybox.toPath(), ("#!/bin/sh\ntouch \"$CAR_ROOT/at-gate\"\nwhile [ ! -e \"$CAR_ROOT/open\" ]; do sleep 0.1; done\n"
                + "exec \"$CAR_ROOT/bin/real/toybox\" \"$@\"\n").getBytes(UTF_8));
        toybox.setExecutable(true);
    }

    Object act(int caseId, Object argument) {
        // Calls CarInstaller.act through ActionHandler with a case number. In these tests, 0 picks
        // APKs, 1 installs a bundled asset, 2 copies files, 3 sets the file folder, 4 retries one
        // task and 5 removes tasks.
        return new ActionHandler(1, engine, CarInstaller.class, "act", "act", 0, caseId).invoke(argument);
    }

    @Test
    public void pickedApksAreCopiedHashedPushedInstalledVerifiedAndGranted() throws Exception {
        // A push cut off last time: the next connect purges it.
        Files.write(new File(app.getFilesDir(), "car-leftovers.txt").toPath(), "/data/local/tmp/car-apk-1-2\n".getBytes(UTF_8));
        carFile("data/local/tmp/car-apk-1-2").mkdirs();
        open();
        assertFalse(carFile("data/local/tmp/car-apk-1-2").exists());

        Uri shared = Uri.parse("content://com.example.files/nav.apk");
        // Robolectric's content resolver serves this content URI from an APK file, so the engine
        // has to copy it the way it would copy a real share.
        shadowOf(app.getContentResolver()).registerInputStream(shared,
                new FileInputStream(new File(apk("com.example.nav", 3).getPath())));
        Uri tools = apk("com.dorrafen.carsettings", 2, SECURE);
        act(0, Arrays.asList(tools, shared, tools)); // the same APK twice in one pick: the copy is dropped
        assertEquals("已装上 2.0，已授权", awaitTask("com.dorrafen.carsettings").message);
        TaskInfo nav = awaitTask("com.example.nav");
        assertEquals(ImportState.Done, nav.status);
        assertEquals("已装上 3.0", nav.message);
        assertEquals(2, ui().items.size());

        assertTrue(carState("packages/com.example.nav/info").contains("versionCode=3"));
        assertTrue(carState("packages/com.dorrafen.carsettings/granted.0").contains(SECURE));
        // Besides the install, the tools app gets the secure settings permission, and
        // IS_BACK_PAGE=1 is set in global settings.
        assertTrue(carState("settings/global").contains("IS_BACK_PAGE=1"));
        assertEquals(new InstalledVersion(2, "2.0"), ui().onCar.get("paopao-tools.apk"));
        // All pushed temporary files are gone and the leftovers list is empty, so the next connect
        // has nothing to purge.
        assertEquals(0, carFile("data/local/tmp").list().length);
        assertEquals("", new String(Files.readAllBytes(new File(app.getFilesDir(), "car-leftovers.txt").toPath()), UTF_8).trim());
    }

    @Test
    public void bundledApkInstallsFromTheAppsAssets() throws Exception {
        open();
        act(1, "paopao-launch.apk");
        // Asking for the same bundled APK a second time adds no task.
        act(1, "paopao-launch.apk");
        assertEquals(1, ui().items.size());
        await(() -> !ui().running && ui().items.get(0).status.isFinished());
        assertEquals("已装上 1.0，已授权", ui().items.get(0).message);
        assertTrue(carState("packages/com.leapmotor.paopao/info").contains("versionCode=1"));
        assertEquals(new InstalledVersion(1, "1.0"), ui().onCar.get("paopao-launch.apk"));
    }

    @Test
    public void filesGoToTheChosenFolderForUserZeroAndThroughTheMediaStoreForOthers() throws Exception {
        File one = new File(folder.newFolder("a"), "song.mp3"), two = new File(folder.newFolder("b"), "song.mp3");
        Files.write(one.toPath(), "one\n".getBytes(UTF_8));
        Files.write(two.toPath(), "two\n".getBytes(UTF_8));
        List<Uri> songs = Arrays.asList(Uri.fromFile(one), Uri.fromFile(two));
        open();
        act(3, "Music");
        // Case 3 stores the chosen folder under files.destination in the engine preferences.
        assertEquals("Music", app.getSharedPreferences("engine", 0).getString("files.destination", null));
        act(2, songs);
        await(() -> !ui().running && ui().items.size() == 2 && ui().items.stream().allMatch(t -> t.status == ImportState.Done));
        // Both files named song.mp3 land in sdcard/Music for user 0, the second renamed song
        // (2).mp3, and the media store entry carries the new name. The contents are sorted, so the
        // check does not depend on copy order.
        assertEquals("onetwo", car.sh("cat sdcard/Music/song.mp3 'sdcard/Music/song (2).mp3' | sort | tr -d '\\n'"));
        assertTrue(car.sh("cat state/media/0/*").contains("_display_name=song (2).mp3"));

        // With the car's current user set to 10, the copies go to storage/emulated/10 through the
        // media store. The message names the folder as the user sees it.
        car.sh("echo 10 > state/current_user");
        connect();
        act(2, songs);
        await(() -> !ui().running && ui().items.size() == 4 && ui().items.stream().allMatch(t -> t.status == ImportState.Done));
        assertTrue(ui().items.stream().anyMatch(t -> t.message.equals("已放到 音乐 › song (2).mp3")));
        assertEquals("onetwo", car.sh("cd storage/emulated/10/Music && cat song.mp3 'song (2).mp3' | sort | tr -d '\\n'"));
        assertEquals(0, carFile("data/local/tmp").list().length);
    }

    @Test
    public void wallpapersAreCroppedToTheCarScreenUploadedImportedAndTheFirstApplied() throws Exception {
        installOnCar("com.leapmotor.paopao", 3);
        car.sh("appops set --user 0 com.leapmotor.paopao MANAGE_EXTERNAL_STORAGE allow");
        open();
        // Here the second argument is true, and the test expects the first uploaded image to be
        // the one applied.
        new WallpaperTaskHandler(2, engine, CarInstaller.class, "importWallpapers", "", 0, 0)
                .invoke(Arrays.asList(image("a.jpg", 800, 600), image("b.jpg", 300, 900)), true);
        TaskInfo task = awaitTask("2 张壁纸");
        assertEquals(ImportState.Done, task.status);
        assertEquals("已导入 2 张，已换上 1 号", task.message);
        assertEquals(Integer.valueOf(2), ui().wallpaper.count);
        String[] uploaded = carFile("sdcard/Download/跑跑壁纸").list();
        Arrays.sort(uploaded);
        assertEquals(uploaded[0] + "\n", new String(Files.readAllBytes(carFile("data/user/0/com.leapmotor.paopao/files/applied").toPath()), UTF_8));
        // The upload that sorts second comes out at 1920×720, the car screen size, whichever
        // source shape it had.
        BufferedImage cropped = ImageIO.read(carFile("sdcard/Download/跑跑壁纸/" + uploaded[1]));
        assertEquals(1920, cropped.getWidth());
        assertEquals(720, cropped.getHeight());
    }

    @Test
    public void syncGrantsEveryStepToTheKnownCarApps() throws Exception {
        setProp("ro.build.version.sdk", "31");
        installOnCar("com.dorrafen.carsettings", 5, SECURE);
        installOnCar("com.leapmotor.paopao", 5, SECURE);
        installOnCar("com.example.other", 5, SECURE);
        open();
        assertEquals("全部授好了", ui().grants.status);
        // Only the two known apps appear, each with the secure, install, backpage and watchdog
        // steps all Ok. com.example.other asked for the same permission but is granted nothing.
        assertEquals(2, ui().grants.apps.size());
        assertEquals("[secure, install, backpage, watchdog]", ui().grants.apps.get(0).steps.stream().map(s -> s.id).toList().toString());
        assertTrue(ui().grants.apps.stream().allMatch(a -> a.steps.stream().allMatch(s -> s.status == GrantStatus.Ok)));
        assertTrue(carState("packages/com.leapmotor.paopao/granted.0").contains(SECURE));
        assertFalse(carFile("state/packages/com.example.other/granted.0").exists());
        // Each app gets its own app-op: install requests for the tools app and overlay for the
        // desktop app. On this SDK 31 car the back-page flag lands in user 0's secure settings,
        // whereas the first test's car gets it in global.
        assertEquals("REQUEST_INSTALL_PACKAGES: allow\n", carState("appops/0.com.dorrafen.carsettings"));
        assertEquals("SYSTEM_ALERT_WINDOW: allow\n", carState("appops/0.com.leapmotor.paopao"));
        assertTrue(carState("settings/secure.0").contains("IS_BACK_PAGE=1"));
        // Both apps are marked as not killable in the car's state.
        assertEquals("com.dorrafen.carsettings false\ncom.leapmotor.paopao false\n", carState("killable"));
    }

    @Test
    public void oldCarWithAppCentreListsTheInstalledAppAfterABackup() throws Exception {
        // On an SDK 28 car with the app centre, installing also appends the package to the
        // key_usb_list_installed JSON with the existing entries kept first. Before that, the old
        // list is saved to one backup file on the phone.
        setProp("ro.build.version.sdk", "28");
        installOnCar("com.leapmotor.appcenter", 1);
        car.sh("settings put global key_usb_list_installed '[{\"PackageName\":\"com.other\"}]'; mkdir -p data/user/0/com.leapmotor.appcenter/files");
        open();
        act(0, Arrays.asList(apk("com.example.nav", 5)));
        assertEquals("已装上 5.0，并登记到原车应用中心", awaitTask("com.example.nav").message);

        String list = car.sh("settings get global key_usb_list_installed");
        assertTrue(list, list.startsWith("[{\"PackageName\":\"com.other\"},{") && list.contains("\"PackageName\":\"com.example.nav\""));
        // The app centre's files folder is removed, and its list activity is started again with am
        // start -S.
        assertFalse(carFile("data/user/0/com.leapmotor.appcenter").exists());
        assertTrue(carState("logcat").contains("am start -S -n com.leapmotor.appcenter/.activity.AppListActivity"));
        File[] backups = new File(app.getFilesDir(), "app-center-backup").listFiles();
        assertEquals(1, backups.length);
        assertEquals("[{\"PackageName\":\"com.other\"}]", new String(Files.readAllBytes(backups[0].toPath()), UTF_8));
    }

    @Test
    public void stoppedTaskIsRetriedAfterReconnectingThenClearedWithItsCache() throws Exception {
        open();
        gateToybox();
        act(0, Arrays.asList(apk("com.example.nav", 4)));
        // at-gate appears once the upload is done and the hash check is held, so the disconnect
        // cuts the task in the middle of its run.
        await(() -> carFile("at-gate").exists());
        engine.disconnect();
        TaskInfo stopped = awaitTask("com.example.nav");
        assertEquals(ImportState.Failed, stopped.status);
        assertEquals("和车机的连接断了，没做完。重新连上后点「重试」", stopped.message);

        carFile("open").mkdir();
        connect();
        act(4, stopped.id);
        await(() -> ui().items.get(0).status == ImportState.Done && !ui().running);
        assertTrue(carState("packages/com.example.nav/info").contains("versionCode=4"));

        // After the retry, the cached APK copy is still there. Removing the task with case 5
        // deletes it along with the item.
        File cached = ui().items.get(0).apk.file;
        assertTrue(cached.exists());
        act(5, Set.of(stopped.id));
        assertTrue(ui().items.isEmpty());
        assertFalse(cached.exists());
    }

    @Test
    public void stopLetsTheTaskInFlightEndAndLeavesTheRestNotStartedUntilRetried() throws Exception {
        open();
        gateToybox();
        act(0, Arrays.asList(apk("com.example.nav", 4), apk("com.example.map", 2)));
        await(() -> carFile("at-gate").exists() && ui().items.stream().anyMatch(t -> t.status == ImportState.Waiting));
        TaskInfo waiting = ui().items.stream().filter(t -> t.status == ImportState.Waiting).findFirst().get();
        // stop lets the task held at the gate finish once it is opened. The waiting task ends
        // Failed as not started and never reaches the car.
        engine.stop();
        carFile("open").mkdir();
        TaskInfo rest = awaitTask(waiting.name);
        assertEquals(ImportState.Failed, rest.status);
        assertEquals("和车机的连接断了，没开始。重新连上后点「重试」", rest.message);
        assertTrue(ui().items.stream().anyMatch(t -> t.status == ImportState.Done));
        assertFalse(carFile("state/packages/" + waiting.name).exists());

        act(4, rest.id);
        assertEquals(ImportState.Done, awaitTask(waiting.name).status);
        assertTrue(carFile("state/packages/" + waiting.name).exists());
    }

    @Test
    public void sharedFilesWaitForACarThenInstall() throws Exception {
        File notes = folder.newFile("notes.txt");
        engine = new CarInstaller(app);
        await(() -> ui().car instanceof ChooseEvent);
        // ScanUrisJob starts with no car connected. The APK is held as pending and the text file
        // only produces a notice. Connecting later installs the pending APK and brings the count
        // back to 0.
        kotlinx.coroutines.BuildersKt.launch(engine.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ScanUrisJob(Arrays.asList(apk("com.example.nav", 2), Uri.fromFile(notes)), engine, null));
        await(() -> ui().pendingApks == 1);
        assertEquals("「notes.txt」不是安装包，没法装到车机", ui().notice);
        assertTrue(ui().items.isEmpty());

        connect();
        assertEquals("已装上 2.0", awaitTask("com.example.nav").message);
        assertEquals(0, ui().pendingApks);
        assertTrue(carState("packages/com.example.nav/info").contains("versionCode=2"));
    }

    @Test
    public void apkOlderThanTheCarsOrChangedOnTheWayIsNotInstalled() throws Exception {
        installOnCar("com.example.nav", 5);
        open();
        // Version 3 against the car's 5 ends Skipped, not Failed.
        act(0, Arrays.asList(apk("com.example.nav", 3)));
        TaskInfo older = awaitTask("com.example.nav");
        assertEquals(ImportState.Skipped, older.status);
        assertEquals("车上已是 5.0，比这个包新，没装", older.message);

        gateToybox();
        act(0, Arrays.asList(apk("com.example.nav", 6)));
        await(() -> carFile("at-gate").exists());
        File pushed = carFile("data/local/tmp").listFiles()[0];
        // One byte appended to the pushed package.apk while the hash check waits makes the car's
        // hash differ. The install stops, version 5 stays, and the temporary folder is still
        // emptied.
        Files.write(new File(pushed, "package.apk").toPath(), new byte[]{0}, StandardOpenOption.APPEND);
        carFile("open").mkdir();
        await(() -> !ui().running && ui().items.get(0).status.isFinished());
        assertEquals(ImportState.Failed, ui().items.get(0).status);
        assertEquals("传到车机后的文件 SHA-256 不一致，已停止安装", ui().items.get(0).message);
        assertTrue(carState("packages/com.example.nav/info").contains("versionCode=5"));
        assertEquals(0, carFile("data/local/tmp").list().length);
    }

    @Test
    public void wallpaperImportGetsTheDesktopStorageAccessThenReportsItsFullGallery() throws Exception {
        installOnCar("com.leapmotor.paopao", 3);
        // A wallpaper limit of 0 means the gallery is full. The image is still uploaded to the
        // car's Download folder and storage access is granted, but nothing is imported.
        car.sh("echo 0 > state/wallpaper_max");
        open();
        new WallpaperTaskHandler(2, engine, CarInstaller.class, "importWallpapers", "", 0, 0)
                .invoke(Arrays.asList(image("a.jpg", 800, 600)), false);
        TaskInfo task = awaitTask("1 张壁纸");
        assertEquals(ImportState.Failed, task.status);
        assertEquals("我的壁纸满了，先在车上删几张", task.message);
        assertTrue(carState("appops/0.com.leapmotor.paopao").contains("MANAGE_EXTERNAL_STORAGE: allow\n"));
        assertEquals(1, carFile("sdcard/Download/跑跑壁纸").list().length);
        assertEquals(0, carFile("data/user/0/com.leapmotor.paopao/files/wallpapers").list().length);
    }
}
