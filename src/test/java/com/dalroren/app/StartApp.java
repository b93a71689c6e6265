/*
 * Starts the app at its home screen under Robolectric with native graphics, lets it run, then
 * prints the shown activity's class and each text AppRun.visibleTexts collects from its window,
 * and draws the window's decor view into a PNG under target.
 */
package com.dalroren.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): the launcher under Robolectric with the server stand-in, followed
 * until HomeActivity shows; prints that screen and its texts and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        HomeActivity home = AppRun.startHome();
        AppRun.settle(3000);
        View decor = home.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppRun.visibleTexts(decor, texts);
        System.out.println("Showing: " + home.getClass().getName());
        // Newlines inside a text become spaces so each text prints as a single line.
        for (String text : texts) System.out.println("  text: " + text.replace('\n', ' '));
        // A decor view that has not been laid out reports 0 for a side, which Bitmap.createBitmap
        // rejects, so each zero side falls back to a 1080 x 1920 portrait size.
        int w = decor.getWidth() > 0 ? decor.getWidth() : 1080, h = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
