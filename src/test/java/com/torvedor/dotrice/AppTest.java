package com.torvedor.dotrice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Base of the app's tests: each runs the app against a fresh server stand-in on this machine, as a
 * new install (logged out).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        System.setProperty("dotrice.server", server.getBaseUrl());
        System.setProperty("http.proxyHost", "127.0.0.1"); // the banner's pictures on other hosts
        System.setProperty("http.proxyPort", String.valueOf(URI.create(server.getBaseUrl()).getPort()));
        App.isLogin = false;
        App.userInfo = null;
        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
    }

    @After
    public void stopServer() {
        server.stop();
        System.setProperty("dotrice.server", "http://127.0.0.1:9");
    }

    /** Runs the main looper, with the network's threads going on, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    public static void waitForToast(String text) throws InterruptedException {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
