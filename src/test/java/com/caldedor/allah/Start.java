/*
 * A smoke run with no assertions: it fails if the activity cannot start, has no field named
 * images, or that field is not a List.
 */
package com.caldedor.allah;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** Starts the app from its launcher entry and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Launcher.start();
        // getDeclaredField sees only fields declared on the activity's own class, not inherited
        // ones, and setAccessible lets a private field be read.
        Field images = activity.getClass().getDeclaredField("images");
        images.setAccessible(true);
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.txtPage)).getText());
        System.out.println("Images: " + ((List<?>) images.get(activity)).size());
        for (int id : new int[]{R.id.btnPrevious, R.id.btnResize, R.id.btnDownload, R.id.btnShare, R.id.btnNext}) {
            System.out.println("Button: " + activity.getResources().getResourceEntryName(id));
        }
    }
}
