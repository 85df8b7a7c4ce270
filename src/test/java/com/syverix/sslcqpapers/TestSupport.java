package com.syverix.sslcqpapers;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syverix.sslcqpapers.ui.CategoryActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: starts CategoryActivity against the stub server (started by README's test
 * command) and waits on the main looper while the background sync runs.
 */
public abstract class TestSupport {

    protected ActivityController<CategoryActivity> controller;

    /** Starts the launcher screen and waits until the first sync shows the product list. */
    protected CategoryActivity startSynced() throws Exception {
        controller = Robolectric.buildActivity(CategoryActivity.class).setup();
        final RecyclerView products = (RecyclerView) controller.get().findViewById(R.id.recycle_product);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the adapter is set and at least one row is laid out.
                return products.getAdapter() != null && products.getChildCount() > 0;
            }
        });
        return controller.get();
    }

    @After
    public void stopActivity() {
        if (controller != null) {
            // Runs after each test. The controller is null when a test never started the screen.
            controller.pause().stop().destroy();
        }
    }

    /** Lets background threads run and the main looper's clock move on by the given time. */
    public static void idle(long millis) throws InterruptedException {
        // The real sleep is capped at 50 ms, while the looper clock moves the full time:
        // idle(3000) sleeps 50 ms and advances 3 s.
        Thread.sleep(Math.min(millis, 50));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles until the condition holds; fails after 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 20 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            // The condition is checked before each idle, so one that already holds returns without
            // waiting.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(100);
        }
    }

    /** The text of the view with this id in each row of a list, in order. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only rows currently laid out are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }
}
