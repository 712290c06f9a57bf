package com.branofen.snackrecipes;

import com.branofen.snackrecipes.activity.RecipeListActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/**
 * Launches the app as a device's launcher does, on a device without Play services
 * (NoPlayServicesContext): the ad SDKs fail through their error callbacks.
 */
public final class TestSupport {

    /**
     * The config download runs at once and fails (nothing serves it here) unless a test serves it.
     */
    public static ActivityController<RecipeListActivity> launch() {
        // AsyncTasks run on the calling thread, so the config download ends, served or failed,
        // inside setup() and not on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(RecipeListActivity.class).setup();
    }

    /**
     * A later launch in the saved language; the config download fails, so the splash chain goes
     * straight on to the recipe list after its 5 s.
     */
    public static RecipeListActivity launchList() {
        // commit, not apply: the setting must be stored before launch reads it.
        Tools.getSettings(RuntimeEnvironment.getApplication()).edit().putBoolean("isFirstLaunch", false).commit();
        RecipeListActivity activity = launch().get();
        idle(5000);
        return activity;
    }

    public static void idle(long ms) {
        // Moves the main looper's clock by ms and runs every task that comes due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Serves body at path on this machine (port 0: a free one) until the test stops it.
     */
    public static HttpServer serve(int port, String path, byte[] body) throws IOException {
        // Backlog 0 asks for the system's default queue length.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(path, exchange -> {
            // The length is sent before the body; close() ends the exchange so the client gets all
            // of it.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
