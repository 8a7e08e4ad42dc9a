package com.tormetra.newapp.lock.gallerylocker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tormetra.newapp.lock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    private LayoutInflater inflater;
    List<String> paths = new ArrayList<>();

    ImagePagerAdapter(Context context, List<String> paths) {
        this.inflater = LayoutInflater.from(context);
        this.paths = paths;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return paths.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the same instance, because instantiateItem returns the page view itself as
        // its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        final View myImageLayout = inflater.inflate(R.layout.swipelayout, container, false);
        final ImageView imageView = myImageLayout.findViewById(R.id.imageView);

        final File file = new File(paths.get(position));
        // The authority is the package name plus ".provider"; FileProvider throws
        // IllegalArgumentException for a file outside its configured roots, and that would stop
        // this page from being built.
        FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);


        if (!ImageDetail.isPathMode) {
            ImageLoader.getInstance().loadImage("file://" + paths.get(position), DisplayOptions.createOptions(true), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    LoadErrorNotifier.notifyFailure(context);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The bitmap arrives asynchronously, after the page has already been added,
                    // and shows as soon as it is set.
                    imageView.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            // The page is added before its image arrives, so the pager can lay it out at once.
            container.addView(myImageLayout);
        }
        // In path mode the entry is passed unchanged, so it must already be a URI string the
        // loader can read.
        if (ImageDetail.isPathMode) {
            ImageLoader.getInstance().loadImage(paths.get(position), DisplayOptions.createOptions(true), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    LoadErrorNotifier.notifyFailure(context);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    imageView.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            container.addView(myImageLayout);
        }
        return myImageLayout;
    }

}
