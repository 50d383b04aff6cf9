package com.welmelix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** For screens that load after a delay or need frames: waits with the main looper's clock running. */
public abstract class RunningAppTest extends AppTest {

    protected static void waitRunning(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** A stand-in answer, read as the server has it now. */
    protected String get(String path) {
        try {
            return new String(new URL(backend.base() + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
