package com.caldedor.allah;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.caldedor.allah.activity.ImageActivity;
import com.caldedor.allah.model.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtPage)).getText().toString();
    }

    @Test
    public void launcherStartShowsTheFirstBundledImage() throws Exception {
        assertEquals("Allah_Calligraphy_1", title(Launcher.start()));
    }

    @Test
    public void pagingWrapsAroundAndAListOpensOnItsSelectedImage() throws Exception {
        Activity activity = Launcher.start();
        activity.findViewById(R.id.btnPrevious).performClick();
        assertEquals("Allah_Calligraphy_3", title(activity));
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("Allah_Calligraphy_1", title(activity));

        // the wrap-around copies, as a swipe past either end reaches them
        ViewPager pager = activity.findViewById(R.id.vp);
        pager.setCurrentItem(0);
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(4);
        assertEquals(1, pager.getCurrentItem());

        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image("file:///a.jpg", "a"));
        images.add(new Image("file:///b.jpg", "b"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                .putParcelableArrayListExtra("image", images).putExtra("selected", 1);
        assertEquals("b", title(Launcher.start(intent)));
    }
}
