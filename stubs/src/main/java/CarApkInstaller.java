// Stand-in for the on-car helper that 001 ships as its asset car-apk-installer.jar and runs with app_process on cars
// before Android 10: installs the APK for the user with pm and prints CAR_APK_INSTALL_SUCCESS when pm reports Success.
import java.nio.charset.StandardCharsets;

public final class CarApkInstaller {
    public static void main(String[] args) throws Exception {
        Process pm = new ProcessBuilder("pm", "install", "-r", "--user", args[2], args[0]).redirectErrorStream(true).start();
        String output = new String(pm.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        System.out.print(output);
        if (pm.waitFor() != 0 || !output.contains("Success")) System.exit(1);
        System.out.println("CAR_APK_INSTALL_SUCCESS");
    }
}
