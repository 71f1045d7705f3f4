/*
 * Checks two engine rules that need no car. One is how typed text becomes a HostPort; the other is
 * how raw install output becomes a message for the user.
 */
package app.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.remote.car.CarUtils;
import app.remote.util.RemoteUtilsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {
    @Test
    public void typedAddressTakesFullWidthPunctuationAndDefaultsThePort() {
        assertEquals(new HostPort("127.0.0.1", 5556), RemoteUtilsKt.parseEndpoint(" 127\u30020\uff0e0.1\uff1a5556 "));
        assertEquals(new HostPort("127.0.0.1", 5555), RemoteUtilsKt.parseEndpoint("127.0.0.1"));
        assertEquals(new HostPort("::1", 5555), RemoteUtilsKt.parseEndpoint("[::1]"));
        // Port 0, a port that is not a number, and text with quotes, spaces and other non-host
        // characters all give null.
        assertNull(RemoteUtilsKt.parseEndpoint("127.0.0.1:0"));
        assertNull(RemoteUtilsKt.parseEndpoint("127.0.0.1:adb"));
        assertNull(RemoteUtilsKt.parseEndpoint("car'; rm -rf /"));
    }

    @Test
    public void installErrorNamesTheCauseAndKeepsTheFailureLine() {
        // The Failure line is kept under the reason. A downgrade names the version already on the
        // car, a parse failure is found even after other output lines, and an unknown error gets
        // only the generic heading.
        assertEquals("安装失败：车机上已经是 2.1，比这个包新，换新版安装包再装\nFailure [INSTALL_FAILED_VERSION_DOWNGRADE: Downgrade detected]",
                CarUtils.formatInstallError("Failure [INSTALL_FAILED_VERSION_DOWNGRADE: Downgrade detected]\n", "2.1"));
        assertEquals("安装失败：APK 损坏或没有签名\nFailure [INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION: bad zip]",
                CarUtils.formatInstallError("Performing Streamed Install\nFailure [INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION: bad zip]\n__RC=1", null));
        assertEquals("安装失败\nError: java.lang.SecurityException", CarUtils.formatInstallError("Error: java.lang.SecurityException", null));
    }
}
