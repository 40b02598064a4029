/*
 * Runs under Robolectric at 360×640 dp and xxhdpi, serving data from a local ShopApiServer. For
 * each of the seven tabs of IndexActivity, it selects the tab, lets background work and
 * main-thread tasks run, lays out the window at full pixel size and writes a PNG of it. The server
 * is stopped even if a step throws.
 */
package com.lornerix.shoppingguide;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lornerix.shoppingguide.page.index.aindex.IndexActivity;

import example.shop.api.ShopApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): starts the API stand-in and IndexActivity, shows each tab in turn and saves
 * its screen as target/screen-N.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartExample {
    @Test
    public void start() throws Exception {
        ShopApiServer server = TestSupport.startShopApi();
        try {
            IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
            // Seven passes, for tabs 0 to 6.
            for (int tab = 0; tab < 7; tab++) {
                activity.showTab(tab);
                // This gives three seconds of real time. Advancing the main looper in 20 ms steps
                // runs timers and posted results, and the sleeps let network threads finish.
                for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    Thread.sleep(20);
                }
                View root = activity.getWindow().getDecorView();
                // 1080 by 1920 is 360 by 640 dp at xxhdpi density 3, matching the @Config
                // qualifiers.
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
                // Under NATIVE graphics mode, drawing produces real pixels in the bitmap.
                root.draw(new Canvas(bitmap));
                // The path is relative to the working directory, and the target directory must
                // already exist for the stream to open.
                File png = new File("target", "screen-" + tab + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + png);
            }
        } finally {
            server.stop();
        }
    }
}
