package com.lornerix.shoppingguide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        System.setProperty(ApiClient.URL_PROPERTY, server.url());
        return server;
    }

    /**
     * The API stand-in of each test: started before it, stopped after it.
     */
    public static class ShopApiRule extends ExternalResource {
        public ShopApiServer server;

        @Override
        protected void before() throws Exception {
            start();
        }

        @Override
        protected void after() {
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
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
