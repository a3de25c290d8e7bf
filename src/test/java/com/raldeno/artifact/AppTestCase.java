/*
 * Gives every test class a running local HTTP server, a base URL pointing at it and helpers for
 * driving Robolectric activities. Setup and teardown reset the process-wide state that would
 * otherwise leak between tests: the system property, the static activity list and the ImageLoader
 * singleton. HTTP replies are handled on other threads, so tests poll with waitFor, which pumps
 * the main looper between checks. nextStarted consumes recorded intents, so tests call it once per
 * expected navigation.
 */
package com.raldeno.artifact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldeno.artifact.base.ArtifactApplication;
import com.raldeno.artifact.utility.RaldenoActivityManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubs.ArtifactServer;

/**
 * Runs each test against a fresh in-process server stand-in, the app's address pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Replaced before each test; tests may stop it early to force a network failure, and
     * stopServer then stops it a second time.
     */
    protected HttpServer server;
    protected String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = ArtifactServer.start(0);
        // Ends with a slash because tests append paths such as data/qryLearn directly to base.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("artifact.server", base);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("artifact.server");
        // The activity list is static and would otherwise carry screens from earlier tests into
        // this one.
        RaldenoActivityManager.mActivities.clear();
        // Checked first because the singleton is initialised only by tests that load images;
        // destroying it lets the next test initialise it again.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives a 10 second budget, and the condition is tried before the deadline check, so it
        // always runs at least once.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task posted to the main looper, including callbacks that background HTTP
            // threads have queued, before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Sleeps briefly so the background threads can make progress between polls.
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start and resume; a null intent gives the
        // default launch intent.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Only a test's own call activates the user: the server never does. */
    protected static void activate() {
        // Throws a NullPointerException if no user has been stored yet.
        ArtifactApplication.getInstance().getSysUser().setActiveStatus(1);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String get(String url) throws Exception {
        // Try-with-resources closes the connection, and the body is decoded as UTF-8 so Chinese
        // text compares correctly.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
