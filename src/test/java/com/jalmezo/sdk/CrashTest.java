/*
 * Checks crash reporting in-process and in child JVMs. An uncaught exception must still reach the
 * earlier handler and start AppCollapseProxy as a new task, and the report built by that proxy
 * must reach PlatformServer. A handled exception must upload its reason and stack. Native crashes
 * and a missing native library run NativeCrashChild in separate JVMs and are judged by output and
 * exit code. init, game and await come from SdkTestBase.
 */
package com.jalmezo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalmezo.sdk.utils.SDKUtils;
import com.obnotix.sdk.AppCollapse;
import com.obnotix.sdk.AppCollapseProxy;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import platformserver.PlatformServer;

public class CrashTest extends SdkTestBase {

    @Test
    public void uncaughtExceptionStartsTheProxyWhoseReportReachesTheServer() throws Exception {
        // The default handler is swapped for the test and restored in finally, so later tests get
        // the original back.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> earlierHandler = new ArrayList<>();
        // Installed before init so the SDK's crash handling finds it in place. The test then
        // expects the crash to be passed on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> earlierHandler.add(throwable));
        try {
            init();
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            // join returns only after the thread has died, so the uncaught handlers have run
            // before the assertions.
            crashing.join();

            assertEquals("boom", earlierHandler.get(0).getMessage());
            Intent started = shadowOf(game).getNextStartedActivity();
            assertEquals(AppCollapseProxy.class.getName(), started.getComponent().getClassName());
            // FLAG_ACTIVITY_NEW_TASK is tested as a single bit, since other flags may be set too.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

            // setup runs onCreate, which builds the report and calls finish, hence isFinishing.
            AppCollapseProxy proxy = Robolectric.buildActivity(AppCollapseProxy.class, started).setup().get();
            assertTrue(proxy.isFinishing());
            String deviceLine = "DeviceId=" + SDKUtils.getDeviceID(game);
            // The upload is asynchronous, so await polls until one report matches the device id,
            // the crash kind marker, the package name and versionCode 1.
            await(() -> PlatformServer.crashReports.stream().anyMatch(report -> report.get("fileContent").contains(deviceLine)
                    && report.get("fileContent").contains("AppCollapse=jni or java exception")
                    && game.getPackageName().equals(report.get("packageName")) && "1".equals(report.get("versionCode"))));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void handledExceptionUploadsItsReasonAndStack() {
        init();

        // Called directly on the test thread without a crash. The stack holds a CrashTest frame
        // because the exception is created here.
        AppCollapse.getInstance().handleException(new IllegalStateException("broken save file"));

        await(() -> PlatformServer.crashReports.stream().anyMatch(report -> report.get("fileContent").contains("CrashReason=broken save file")
                && report.get("fileContent").contains("at " + CrashTest.class.getName())));
    }

    /** The crash runs in a child JVM (NativeCrashChild), which ends with it. */
    @Test
    public void nativeCrashStartsTheProxyBeforeTheProcessEnds() throws Exception {
        // Receives the child JVM's fatal error log outside the working directory, and is deleted
        // once the child ends.
        File errorFile = File.createTempFile("native-crash", ".log");
        // The child reuses this classpath and native library path and runs NativeCrashChild
        // through JUnitCore, with core dumps turned off.
        Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-Drobolectric.usePreinstrumentedJars=false",
                "-XX:ErrorFile=" + errorFile, "-XX:-CreateCoredumpOnCrash",
                "org.junit.runner.JUnitCore", NativeCrashChild.class.getName())
                .redirectErrorStream(true).start();
        // All output is read before waitFor so the child cannot block on a full pipe. readAllBytes
        // returns once the child closes its output.
        String output = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(child.waitFor(3, TimeUnit.MINUTES));
        errorFile.delete();

        // The proxy's start must be printed before the process dies, and the crash must leave a
        // non-zero exit value.
        assertTrue(output, output.contains("started " + AppCollapseProxy.class.getName()));
        assertNotEquals(output, 0, child.exitValue());
    }

    /** Without its native library, AppCollapse still takes Java crashes (NativeCrashChild.WithoutLibrary). */
    @Test
    public void missingNativeLibraryLeavesTheJavaCrashHandler() throws Exception {
        // An empty java.library.path keeps the native library from being found.
        Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Djava.library.path=",
                "org.junit.runner.JUnitCore", NativeCrashChild.WithoutLibrary.class.getName())
                .redirectErrorStream(true).start();
        String output = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(child.waitFor(3, TimeUnit.MINUTES));

        // JUnitCore exits 0 only when every test in WithoutLibrary passed.
        assertEquals(output, 0, child.exitValue());
    }
}
