/*
 * Supplies a ViewPager's pages from a list of images. Each page position maps back to an image in
 * the list, and that image becomes an ImageView that Picasso fills from the image's path. The view
 * is added to the pager's container and is itself the page object, so it is removed again when the
 * pager drops that page.
 */
package com.caldedor.allah.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldedor.allah.model.Image;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {

    private final ArrayList<Image> images;

    public ImageAdapter(ArrayList<Image> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // The images plus two wrap-around copies: page 0 shows the last image, page size + 1 the first
        return images.size() + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Shifts the position back one and wraps around, so with 3 images position 0 gives (0+2)%3
        // = 2, the last image, and position 4 gives 6%3 = 0, the first. The list needs at least
        // one image, because an empty one makes the modulo throw ArithmeticException.
        Image image = images.get((position + images.size() - 1) % images.size());
        ImageView imageView = new ImageView(container.getContext());
        Picasso.with(container.getContext()).load(image.getPath()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
