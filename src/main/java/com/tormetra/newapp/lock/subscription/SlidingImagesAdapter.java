/*
 * ViewPager adapter for the subscription promo slides. The page count is the size of the given
 * list, but the list values are never read. Each page inflates the same layout, and positions 0, 1
 * and 2 get a fixed icon and caption. Any later position keeps the layout's defaults.
 */
package com.tormetra.newapp.lock.subscription;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.tormetra.newapp.lock.R;

import java.util.ArrayList;

public class SlidingImagesAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    /**
     * Only the size of this list is used, to set the page count.
     */
    private ArrayList<Integer> slideIndices;
    private Context context;

    public SlidingImagesAdapter(Context context, ArrayList<Integer> slideIndices) {
        this.context = context;
        this.slideIndices = slideIndices;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Removes the object returned by instantiateItem, which is the page view itself;
     * isViewFromObject relies on the same identity.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        return this.slideIndices.size();
    }

    @SuppressLint("SetTextI18n")
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.inflater.inflate(R.layout.slidingimages_inapp_layout, container, false);
        ImageView imageView = null;
        TextView textView = null;
        if (view != null) {
            imageView = view.findViewById(R.id.image);
            textView = view.findViewById(R.id.textview);
        }

        // The first two slides tint their icon with SRC_IN, which replaces the icon's colours with
        // one colour. The third slide has no filter and keeps the launcher icon's own colours.
        if (position == 0) {
            imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_subscribe));
            imageView.setColorFilter(ContextCompat.getColor(this.context, R.color.pink_color), PorterDuff.Mode.SRC_IN);
            textView.setText("Be Premium Be Free");
        } else if (position == 1) {
            imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_stop_ads));
            imageView.setColorFilter(ContextCompat.getColor(this.context, R.color.red_bacl), PorterDuff.Mode.SRC_IN);
            textView.setText("Turn of ads");
        } else if (position == 2) {
            imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_launcher));
            textView.setText("Enjoy ad free experience");
        }

        container.addView(view, 0);
        return view;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null saves nothing, and restoreState ignores what it is given, so the pages are
     * rebuilt from their positions.
     */
    public Parcelable saveState() {
        return null;
    }
}
