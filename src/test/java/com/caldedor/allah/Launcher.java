package com.caldedor.allah;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app as Android's launcher does, and waits on the main thread as a user would. */
public final class Launcher {

    /** The manifest's MAIN/LAUNCHER activity, started with the launch intent. */
    public static Activity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    public static Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the component is not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and becoming visible.
        Activity started = Robolectric.buildActivity(activity, intent).setup().get();
        // Runs tasks posted during setup, such as ad loads.
        idleFor(0);
        return started;
    }

    /** Runs the main thread until the condition holds (images load on Picasso's own threads), at most ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor advances the main looper's clock, while sleep gives real time to the
            // background threads.
            idleFor(50);
            Thread.sleep(50);
        }
        // Checks again so that a condition met right at the deadline still counts.
        return condition.getAsBoolean();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
