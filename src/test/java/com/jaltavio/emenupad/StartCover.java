/*
 * Boots the app as its launcher does and prints what the first screen shows. start() has Jobs
 * start the fbsmart server and open CoverActivity. It runs the menu download only when the
 * "download" system property is set, then prints the server address held in the app's preferences.
 * Last it walks the cover's view tree with print and stops the server.
 */
package com.jaltavio.emenupad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.fbsmart.FbsmartServer;

/**
 * The start (README): the fbsmart stand-in on a free loopback port, the app's setting pointed at it,
 * then DishesApp and the launcher CoverActivity, and what the screen holds.
 * Run: mvn -q test -Dtest=StartCover -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppRunner.class)
public class StartCover {

    @Test
    public void start() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        // Without -Ddownload the dump shows the cover before any menu data has been fetched.
        if (System.getProperty("download") != null) {
            Jobs.download(cover);
        }
        System.out.println("fbsmart stand-in on " + cover.prefs.getString("server_address", ""));
        print(cover.getWindow().getDecorView(), "");
        server.stop();
    }

    /**
     * Walks depth first. An invisible view is skipped together with its whole subtree. A view is
     * printed only when it has an id or is a TextView, and each level down adds two spaces of
     * indent.
     */
    public static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Views without an id return NO_ID (-1), so the check keeps getResourceEntryName from
        // being asked for a name that does not exist.
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) System.out.println(indent + v.getClass().getSimpleName() + " " + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
