package com.dalroren.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs the app as it joins itself: the launcher, the screens it opens, the server stand-in. */
public final class AppRun {
    private AppRun() {
    }

    /** Lets the main looper run until the condition holds (background threads talk to the stand-in). */
    public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Boolean done = condition.call();
            if (done != null && done) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(50);
        }
    }

    /** Lets the main looper run for a while, for replies that change nothing a test can wait on. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end, millis + 5000);
    }

    /** Waits for the server stand-in, which the build starts before the tests. */
    public static void awaitServer() throws Exception {
        String address = new String(Files.readAllBytes(Paths.get(System.getProperty("jdk.net.hosts.file"))),
                StandardCharsets.UTF_8).trim().split("\\s+")[0];
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket ignored = new Socket(address, 443)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }

    /** Starts the launcher and follows it until it starts the next screen; returns that intent. */
    public static Intent launch(Intent launcherIntent) throws Exception {
        awaitServer();
        final Activity splash = Robolectric.buildActivity(StreamingSplashActivity.class, launcherIntent).setup().get();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null, 30000);
        return next[0];
    }

    /** Starts the launcher and opens the HomeActivity it leads to. */
    public static HomeActivity startHome() throws Exception {
        Intent home = launch(new Intent());
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /** Collects the texts shown on screen. */
    public static void visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) visibleTexts(group.getChildAt(i), out);
        }
    }
}
