package com.tormetra.newapp.lock.gallerylocker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormetra.newapp.lock.R;

/**
 * Holds the thumbnail and title views of one grid cell.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    protected ImageView thumbnail;
    protected TextView title;


    public ItemViewHolder(View itemView) {
        super(itemView);
        // Either view is null if the item layout lacks the id.
        this.thumbnail = itemView.findViewById(R.id.thumbnail);
        this.title = itemView.findViewById(R.id.title);
    }
}
