package com.minenor.mobi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * One stand-in server for the whole run, on a copy of its settings, with the app's urls pointed at it before the
 * app reads them; and waiting on the main looper while requests run on Volley's threads.
 */
public final class TestSupport {
    private static final Path SETTINGS;
    public static final StubServer SERVER;

    static {
        try {
            SETTINGS = Files.createTempFile("stub-settings", ".properties");
            SETTINGS.toFile().deleteOnExit();
            resetSettings();
            SERVER = new StubServer(0, SETTINGS);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String server = "http://127.0.0.1:" + SERVER.port();
        System.setProperty("funds.base_url", server + "/api/");
        System.setProperty("funds.gateway_url", server + "/v2/getpaymentrequesturl");
    }

    private TestSupport() {
    }

    public static void resetSettings() throws IOException {
        Files.copy(Path.of("stubs/server/settings.properties"), SETTINGS, StandardCopyOption.REPLACE_EXISTING);
    }

    /** A later line of a properties file wins over an earlier one. */
    public static void setting(String key, String value) throws IOException {
        Files.writeString(SETTINGS, "\n" + key + "=" + value, StandardOpenOption.APPEND);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
