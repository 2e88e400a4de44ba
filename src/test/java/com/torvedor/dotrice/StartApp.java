/*
 * Launches HomeActivity under Robolectric against the StubServer that AppTest starts for each
 * test. It then clicks the three indicator tabs in turn and saves a PNG of the whole window for
 * each one. On the first two tabs it first waits, through AppTest.waitFor, until some visible
 * RecyclerView found by the recursive lists walk holds more than one item.
 */
package com.torvedor.dotrice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torvedor.dotrice.ui.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): the app's launcher, HomeActivity, under Robolectric against the
 * server stand-in, with a screenshot of each tab in target/screenshots/. Not one of the tests: run
 * it by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println("dotrice started against " + server.getBaseUrl());
        ViewGroup tabs = home.findViewById(R.id.v_indicator);
        String[] names = {"video", "news", "my"};
        for (int i = 0; i < names.length; i++) {
            tabs.getChildAt(i).performClick();
            // Only the video and news tabs, at indexes 0 and 1, wait for a feed; the "my" tab is
            // captured without waiting.
            if (i < 2) {
                waitFor("a list on tab " + names[i], () -> {
                    for (RecyclerView list : lists(home.getWindow().getDecorView())) {
                        // More than one item is needed, so a list holding a single row does not
                        // count as loaded; isShown skips the lists of hidden tabs.
                        if (list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 1) {
                            return true;
                        }
                    }
                    return false;
                });
            }
            screenshot(home.getWindow().getDecorView(), names[i]);
        }
    }

    /**
     * Depth-first walk that collects each RecyclerView under the view; it stops at a RecyclerView,
     * so lists nested inside one are not returned.
     */
    private static List<RecyclerView> lists(View view) {
        List<RecyclerView> found = new ArrayList<>();
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    static void screenshot(View decor, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Each of the twenty rounds gives 50 ms to other threads and 100 ms to the main looper,
        // about three seconds in all, before the final frame.
        for (int i = 0; i < 20; i++) { // pictures arrive from the server and fade in
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(bitmap));
        }
        // The bitmap is cleared to transparent before the last draw, so the saved picture holds
        // only the final frame.
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file);
    }
}
