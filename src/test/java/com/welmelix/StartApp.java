/*
 * Runs the app once inside a Robolectric test. It starts the backend with argument 0 and hands its
 * base address to the app through the welmelix.backend system property, then builds the chosen
 * activity. The main looper and started services then run for start.seconds of real time before
 * the screen is captured. The order matters: the property is set before the activity exists, and
 * the capture comes after the run loop, once loading has had its chance.
 */
package com.welmelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import backend.Backend;

/**
 * The app's start under Robolectric (run by ./start, not by the test suite): starts the backend stand-in, launches an
 * activity (MainActivity, or the class and String extras in -Dstart.args="Class key=value ..."), lets it run, prints
 * the visible texts and writes the screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        // Set before the activity is built, so any code that reads welmelix.backend during setup
        // already sees this backend's address.
        System.setProperty("welmelix.backend", backend.base());
        // With start.args unset, trim and split give one empty string, so MainActivity is chosen;
        // "Profile id=1" gives ["Profile", "id=1"].
        String[] args = System.getProperty("start.args", "").trim().split("\\s+");
        String name = args[0].isEmpty() ? "MainActivity" : args[0];
        // A name without a dot is looked up in com.welmelix; asSubclass throws ClassCastException
        // when the class is not an Activity.
        Class<? extends Activity> activityClass =
                Class.forName(name.contains(".") ? name : "com.welmelix." + name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        for (int i = 1; i < args.length; i++) {
            // The limit 2 keeps later '=' in the value, so "q=a=b" puts "a=b" under q; a bare
            // "flag" gets an empty string.
            String[] pair = args[i].split("=", 2);
            intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
        }
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 5) * 1000;
        while (System.currentTimeMillis() < end) {
            // Each round moves the paused main looper's clock 50 ms, runs the due tasks, gives
            // started services a turn through AppTest, then sleeps 50 ms so work on other threads
            // can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppTest.runStartedServices();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        File dir = new File("target/screens");
        dir.mkdirs();
        String text = String.join("\n", AppTest.visibleTexts(root));
        Files.write(new File(dir, activityClass.getSimpleName() + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Sized from the laid-out decor view; the NATIVE graphics mode is what lets draw put real
        // pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, activityClass.getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        backend.stop();
    }
}
