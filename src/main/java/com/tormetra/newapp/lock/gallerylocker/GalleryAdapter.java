/*
 * Binds a list of media entries into RecyclerView rows, showing each entry's title and a thumbnail
 * picked by the entry's type. Video files get a frame taken from the file. Audio files get their
 * embedded artwork. Every other type is loaded as an image through Glide from the file's URI. The
 * title colour follows the "pref_Night_Mode" flag read through PrefStore on each bind, and any
 * exception while binding is printed, leaving the row as far as it got.
 */
package com.tormetra.newapp.lock.gallerylocker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormetra.newapp.lock.R;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * Held by reference as passed; getItemCount treats a null list as empty.
     */
    private List<MediaItem> items;
    private Context context;
    PrefStore prefs;
    public GalleryAdapter(Context context, List<MediaItem> items) {
        this.items = items;
        this.context = context;
        this.prefs = new PrefStore(context);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, int position) {

        try {
            MediaItem item = items.get(position);

            // Read on every bind, so a changed setting shows as soon as rows are bound again; an
            // absent key reads as false and gives black text.
            if (this.prefs.getBoolean("pref_Night_Mode")) {
                itemViewHolder.title.setTextColor(this.context.getResources().getColor(R.color.white));
            } else {
                itemViewHolder.title.setTextColor(this.context.getResources().getColor(R.color.black));
            }
            // Titles are parsed as HTML, so markup inside a title is rendered rather than shown
            // literally.
            itemViewHolder.title.setText(Html.fromHtml(item.getTitle()));
            Uri selectedUri = Uri.fromFile(new File(item.getPath()));
            // A recycled row drops the previous item's picture; a video or audio file without one
            // leaves the row empty.
            itemViewHolder.thumbnail.setImageDrawable(null);
            if (item.getType().equalsIgnoreCase("video")) {
                // The MINI_KIND frame is cropped to 120 by 180 pixels below; if no frame can be
                // taken the thumbnail comes back null and the check leaves the row empty.
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(item.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                Bitmap thumbnail = ThumbnailUtils.extractThumbnail(thumb, 120, 180);
                if (thumbnail != null) {
                    itemViewHolder.thumbnail.setImageBitmap(thumbnail);
                }
            } else if (item.getType().equalsIgnoreCase("audio")) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(item.getPath());

                byte[] data;
                // A track with no embedded picture makes data null and the length read throws; the
                // catch leaves the row without a thumbnail. The retriever is released either way.
                try {
                    data = mmr.getEmbeddedPicture();
                    Bitmap artwork = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (artwork != null) {
                        Bitmap artworkthumbnail = ThumbnailUtils.extractThumbnail(artwork, 120, 180);
                        itemViewHolder.thumbnail.setImageBitmap(artworkthumbnail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mmr.release();
                }


            } else {
                // Used for images and for any type that is neither "video" nor "audio"; the
                // placeholder shows while loading and again if loading fails.
                Glide
                        .with(context)
                        .load(selectedUri)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .dontAnimate()
                        .into(itemViewHolder.thumbnail);


            }


        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, null);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Zero rows when no list was supplied, so a null list shows an empty view instead of
        // throwing.
        return (null != items ? items.size() : 0);
    }

}
