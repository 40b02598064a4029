/*
 * Helpers shared by the tests. startShopApi starts a ShopApiServer and writes its URL to the
 * ApiClient.URL_PROPERTY system property. ShopApiRule wraps that for each test. idleUntil and
 * swipe drive the main looper and synthetic touches.
 */
package com.lornerix.shoppingguide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lornerix.shoppingguide.network.ApiClient;

import example.shop.api.ShopApiServer;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * What the Robolectric tests share: the API stand-in, and waiting for background results.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the API stand-in on its data file and points ApiClient at it.
     */
    public static ShopApiServer startShopApi() throws Exception {
        ShopApiServer server = ShopApiServer.start();
        // The property is JVM-wide; each start overwrites it, and it stays set after the server
        // stops.
        System.setProperty(ApiClient.URL_PROPERTY, server.url());
        return server;
    }

    /**
     * The API stand-in of each test: started before it, stopped after it.
     */
    public static class ShopApiRule extends ExternalResource {
        /**
         * Public so tests can reach the running server; it holds only the one started last.
         */
        public ShopApiServer server;

        @Override
        protected void before() throws Exception {
            start();
        }

        @Override
        protected void after() {
            // This stops whichever server start stored last.
            server.stop();
        }

        /**
         * Starts the stand-in anew, as its data file has it, on another port.
         */
        public void start() throws Exception {
            server = startShopApi();
        }
    }

    /**
     * Runs the main looper's tasks, which background threads post to, until the condition holds.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The wait is capped at ten seconds of real time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // idle runs only tasks already posted, so the sleep gives background threads time to
            // post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so one that becomes true right at the deadline still
        // passes; otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * A finger drawn down the view at x from fromY to toY (upwards when toY is smaller), in ten moves.
     */
    public static void swipe(View view, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // The coordinates are the view's own, as the events go straight to it, and all share down
        // time t.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Moves come 10 ms apart and step linearly: from 1000 to 200, move 1 is at 920 and
            // move 10 at 200.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        // The up comes 20 ms after the last move, at the end point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
