package com.jaltavio.emenupad;

import android.content.Context;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.fbsmart.FbsmartServer;

/** Test fixture: the jobs start as a user starts them, against the fbsmart stand-in on loopback. */
public final class Jobs {
    private Jobs() {
    }

    /** Starts the stand-in on a free port and points the app's server_address setting at it. */
    public static FbsmartServer startServer() throws Exception {
        FbsmartServer server = new FbsmartServer();
        int port = server.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("yunPOS", Context.MODE_PRIVATE).edit()
                .putString("server_address", "127.0.0.1:" + port).commit();
        return server;
    }

    /** The launcher screen, as the app starts it. */
    public static CoverActivity startCover() {
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return cover;
    }

    /** Downloads the menu data and pictures with the cover's download button, and waits for the end. */
    public static void download(CoverActivity cover) {
        cover.findViewById(R.id.btn_download).performClick();
        waitFor(() -> !cover.updating, 30000);
    }

    /** Runs the main looper until the condition holds; fails after timeoutMillis. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a view of the activity's window. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
