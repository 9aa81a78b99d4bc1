/*
 * Runs as a single Robolectric test. It starts a backend on the port from the vage.port property
 * (0 picks any free port) and points the app at it through vage.server. It then builds
 * LoginActivity and drains the main looper, so posted work and layout are done. Finally it draws
 * the decor view into an ARGB_8888 bitmap of the view's laid-out size and writes it as a PNG, at
 * quality 100, to vage.screen or target/screen.png.
 */
package com.evnerix.vage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evnerix.vage.activity.LoginActivity;
import com.evnerix.vage.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the backend stand-in, launches the launcher activity
 * under Robolectric (its host) and saves what the screen shows to a PNG whose path it prints.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend().start(Integer.getInteger("vage.port", 0));
        System.setProperty("vage.server", backend.url());
        System.out.println("backend stand-in at " + backend.url());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("vage.screen", "target/screen.png")).getAbsoluteFile();
        // Creates any missing folders, so a path inside a new directory can be written.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png);
        backend.stop();
    }
}
