/*
 * Drives CarInstaller's find and connect flow against CarAdbd servers on loopback and checks the
 * UiState it publishes. Before each installer is built, the carlink.hosts system property is set,
 * so discovery tries only the listed addresses. The port of a closed server stands for a host with
 * nothing listening. await polls the state until a check returns non-null or 60 seconds pass.
 * After each test, every installer's scope is cancelled and the installer disconnected, the
 * servers are closed, and the property is cleared so it does not leak into other tests.
 */
package app.install

import java.io.File
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.car.CarAdbd

/** Find and connect jobs (P2-P6, P15) through CarInstaller and ActionReducer against the car stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConnectJobsTest {
    @get:Rule val folder = TemporaryFolder()
    private val cars = ArrayList<CarAdbd>()
    private val installers = ArrayList<CarInstaller>()

    @After
    fun stop() {
        installers.forEach { it.scope.cancel(); it.disconnect() }
        cars.forEach { it.close() }
        System.clearProperty("carlink.hosts")
    }

    /**
     * Port 0 lets the system pick a free port, and each server gets its own temporary root folder.
     */
    private fun car(port: Int = 0) = CarAdbd(port, folder.newFolder()).also { cars += it }

    private val CarAdbd.address get() = HostPort("127.0.0.1", server.localPort)

    /** The setting discovery reads: only these loopback hosts are tried. */
    private fun installer(vararg hosts: HostPort): CarInstaller {
        System.setProperty("carlink.hosts", hosts.joinToString(","))
        return CarInstaller(RuntimeEnvironment.getApplication()).also { installers += it }
    }

    /**
     * Starts a server, takes its address, then closes it, leaving a loopback port that refuses
     * connections.
     */
    private fun closedPort() = car().also { it.close() }.address

    private fun <T> CarInstaller.await(what: String, check: (UiState) -> T?): T {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            // Returns the first non-null value the check gives, so callers get the matched state
            // or sub-state back with its type.
            check(uiState.value)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $what: ${uiState.value.car}")
    }

    private fun CarInstaller.connected() = await("connected car") { it.carDetails }

    @Test
    fun oneCarFoundAsksToAllowThenKeptKeyConnectsWithoutAsking() {
        val car = car()
        // A leftover push folder on the car, listed in car-leftovers.txt on the phone, must be
        // gone once the connection is made.
        File(car.root, "data/local/tmp/car-apk-1-2").mkdirs()
        val context = RuntimeEnvironment.getApplication()
        File(context.filesDir, "car-leftovers.txt").writeText("/data/local/tmp/car-apk-1-2\n")
        val installer = installer(car.address)
        // The test presses allow only once the installer reports waitingForAllow and the car holds
        // exactly one pending key request.
        installer.await("allow prompt") { (it.car as? Connecting)?.takeIf { c -> c.waitingForAllow && car.asking.size == 1 } }
        car.allow()
        val info = installer.connected()
        assertEquals("零跑 8155 车机", info.name)
        assertEquals(30, info.sdk)
        assertEquals(0, info.user)
        assertEquals(1920, info.screenWidth)
        // A successful connect saves the address under car.last and also reports it as foundHost.
        assertEquals(car.address.toString(), installer.prefs.getString("car.last", null))
        assertEquals(car.address.toString(), installer.uiState.value.foundHost)
        assertFalse(File(car.root, "data/local/tmp/car-apk-1-2").exists())
        val key = File(context.filesDir, "adbkey").readBytes()
        installer.scope.cancel()
        installer.disconnect()

        // A fresh installer on the same app files reuses the saved adbkey: the car gets no new
        // request and keeps a single key line, and the key file's bytes are unchanged.
        val again = installer(car.address)
        again.connected()
        assertTrue(car.asking.isEmpty())
        assertEquals(1, car.keys.readLines().count { it.isNotBlank() })
        assertTrue(key.contentEquals(File(context.filesDir, "adbkey").readBytes()))
    }

    @Test
    fun severalCarsFoundLetTheUserPickOne() {
        val first = car().apply { autoAllow = true }
        val second = car().apply { autoAllow = true }
        // The closed port between two live cars is left out of the choice, and the found cars keep
        // the order they were listed in.
        val installer = installer(first.address, closedPort(), second.address)
        val choice = installer.await("choice") { it.car as? ChooseEvent }
        assertEquals(listOf(first.address, second.address), choice.addresses)
        installer.connectManual(second.address)
        assertEquals(second.address, installer.connected().address)
        assertEquals(second.address.toString(), installer.prefs.getString("car.last", null))
    }

    @Test
    fun typedAddressWithoutPortConnectsOnTheDefaultPort() {
        // 5555 is the port a typed address without a port falls back to.
        val car = car(5555).apply { autoAllow = true }
        val installer = installer(closedPort())
        installer.await("empty choice") { it.car.takeIf { car -> car == ChooseEvent.Empty } }
        ActionReducer(installer, 1).invoke(" 127。0．0．1 ")
        assertEquals(car.address, installer.connected().address)
        assertEquals("127.0.0.1", installer.prefs.getString("car.last", null))
    }

    @Test
    fun stormConnectFirstAllowedAttemptWinsAndStopEndsTheRun() {
        val car = car()
        val installer = installer(closedPort())
        installer.await("empty choice") { it.car.takeIf { car -> car == ChooseEvent.Empty } }
        val storm = ActionReducer(installer, 2)
        // ActionReducer with 2 starts a storm run of repeated connect attempts to one address. The
        // wait holds until there have been at least three attempts and the car has at least two
        // pending requests.
        storm.invoke(car.address.toString())
        installer.await("attempts at the prompt") { it.takeIf { it.storming && it.stormAttempts >= 3 && car.asking.size >= 2 } }
        val run = installer.probeJob!!
        // Storming again while a run is active keeps the same probeJob instead of starting a
        // second run.
        storm.invoke(car.address.toString())
        assertSame(run, installer.probeJob)
        car.allow()
        assertEquals(car.address, installer.connected().address)
        // Allowing one pending request connects. The run then ends, probeJob is cleared and the
        // address is saved.
        installer.await("run ended") { it.takeIf { !it.storming && run.isCompleted } }
        assertNull(installer.probeJob)
        assertEquals(car.address.toString(), installer.prefs.getString("car.last", null))

        // A new run may start once the last one ended; stop ends it.
        val silent = car()
        storm.invoke(silent.address.toString())
        installer.await("second run at the prompt") { it.takeIf { it.storming && silent.asking.isNotEmpty() } }
        val second = installer.probeJob!!
        // stopProbe ends the run, so an allow given after it must not leave the installer
        // Connected.
        installer.stopProbe()
        silent.allow()
        installer.await("stopped run") { it.takeIf { !it.storming && second.isCompleted } }
        assertNull(installer.probeJob)
        assertFalse(installer.uiState.value.car is Connected)
    }

    @Test
    fun stormWinnerThatCannotReadTheCarEndsInFailed() {
        val car = car().apply { autoAllow = true }
        // These props hold no ro.build.version.sdk, so the car's Android version can't be read.
        // The connection that won the storm ends in Failed, and adb is left null.
        File(car.root, "state/props").writeText("ro.product.model=C11\n")
        val installer = installer(closedPort())
        installer.await("empty choice") { it.car.takeIf { car -> car == ChooseEvent.Empty } }
        ActionReducer(installer, 2).invoke(car.address.toString())
        val failed = installer.await("failure") { (it.car as? Failed)?.takeIf { _ -> !it.storming } }
        assertTrue(failed.message, failed.message.contains("读不到车机的安卓版本"))
        assertNull(installer.adb)
    }

    @Test
    fun syncAfterConnectReadsInstalledVersionsAndWallpaperStatus() {
        val car = car().apply { autoAllow = true }
        val apks = folder.newFolder("apks")
        // Both packages are put on the car so that the sync after connect can match them to the
        // bundled names paopao-tools.apk and paopao-launch.apk.
        car.sh("pm install '${CarAdbd.makeApk(apks, "com.dorrafen.carsettings", 7, "1.7")}'")
        car.sh("pm install '${CarAdbd.makeApk(apks, "com.leapmotor.paopao", 12, "2.0")}'")
        File(car.root, "data/user/0/com.leapmotor.paopao/files/wallpapers").mkdirs()
        listOf("a.jpg", "b.jpg").forEach { File(car.root, "data/user/0/com.leapmotor.paopao/files/wallpapers/$it").writeText(it) }
        // wallpaper_max sets the limit the car reports. The sync should give a count of 2, from
        // the two files, and a max of 30.
        File(car.root, "state/wallpaper_max").writeText("30")
        val installer = installer(car.address)
        installer.connected()
        val synced = installer.await("sync") { it.takeIf { it.onCarChecked } }
        assertEquals(InstalledVersion(7, "1.7"), synced.onCar["paopao-tools.apk"])
        assertEquals(InstalledVersion(12, "2.0"), synced.onCar["paopao-launch.apk"])
        assertTrue(synced.wallpaperSupported)
        assertEquals(2, synced.wallpaper!!.count)
        assertEquals(30, synced.wallpaper!!.max)
    }

    @Test
    fun disconnectThenSearchAgainFindsTheCar() {
        val car = car().apply { autoAllow = true }
        val installer = installer(car.address)
        installer.connected()
        installer.disconnect()
        assertEquals(Disconnected, installer.uiState.value.car)
        installer.startScanning()
        assertEquals(car.address, installer.connected().address)
    }

    @Test
    fun noCarFoundAndTypedAddressEmptyOrBadChangeNothing() {
        val installer = installer(closedPort())
        installer.await("empty choice") { it.car.takeIf { car -> car == ChooseEvent.Empty } }
        // Each of these is refused: empty text, text with no address, port 70000 (above 65535),
        // and an empty storm target. None of them starts a probe or changes the empty choice.
        ActionReducer(installer, 1).invoke("")
        ActionReducer(installer, 1).invoke("车机")
        ActionReducer(installer, 1).invoke("127.0.0.1:70000")
        ActionReducer(installer, 2).invoke("")
        Thread.sleep(300)
        assertEquals(ChooseEvent.Empty, installer.uiState.value.car)
        assertNull(installer.probeJob)
    }

    @Test
    fun carThatDropsTheLinkAtThePromptEndsInFailed() {
        val car = car()
        val installer = installer(car.address)
        installer.await("allow prompt") { (it.car as? Connecting)?.takeIf { c -> c.waitingForAllow && car.asking.isNotEmpty() } }
        // Closing the server while the key request is pending drops the link. The failure message
        // must say that allow was not tapped.
        car.close()
        val refused = installer.await("failure") { it.car as? Failed }
        assertTrue(refused.message, refused.message.contains("没点「允许」"))
    }
}
