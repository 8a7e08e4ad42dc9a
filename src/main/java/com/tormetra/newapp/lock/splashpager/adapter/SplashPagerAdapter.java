/*
 * Supplies a ViewPager with one centred ImageView per drawable in pageImages, creating each view
 * on demand and removing it when the pager discards the page.
 */
package com.tormetra.newapp.lock.splashpager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.tormetra.newapp.lock.R;

/**
 * The four intro pages, one image each.
 */
public class SplashPagerAdapter extends PagerAdapter {
    private final int[] pageImages = {R.drawable.splashpager_1, R.drawable.splashpager_2, R.drawable.splashpager_3, R.drawable.splashpager_4};
    private final Context context;

    public SplashPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The page count follows the image array, so adding a drawable adds a page.
     */
    public int getCount() {
        return pageImages.length;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(pageImages[position]);
        container.addView(imageView);
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return imageView;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
