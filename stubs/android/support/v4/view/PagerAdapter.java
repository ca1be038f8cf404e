package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the Android support library's PagerAdapter (not served on Maven Central): the pages a ViewPager shows. */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Abstract here, while the library's default throws UnsupportedOperationException.
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
