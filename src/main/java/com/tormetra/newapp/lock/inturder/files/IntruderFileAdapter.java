/*
 * Lists intruder files in a RecyclerView. Each row loads the file's path into a thumbnail with
 * Glide and shows the file name. It also shows a size from folderSize, rounded down to whole Kb or
 * Mb. A long press on the thumbnail casts the context to MainInturderActivity and calls
 * showPreviewPopup with the file path, so the adapter must be built with that activity.
 */
package com.tormetra.newapp.lock.inturder.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.inturder.MainInturderActivity;

import java.io.File;
import java.util.List;

public class IntruderFileAdapter extends RecyclerView.Adapter<IntruderFileAdapter.IntruderFileHolder> {
    List<File> files;
    Context context;


    public IntruderFileAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    /**
     * Sums file lengths recursively: a directory reports the total of everything beneath it, and a
     * plain file reports its own length. A path that does not exist counts as 0.
     */
    public static long folderSize(File directory) {
        long length = 0;
        if (directory.isDirectory()) {
            for (File file : directory.listFiles()) {
                length += folderSize(file);
            }
        } else
            length += directory.length();
        return length;

    }

    @Override
    public void onBindViewHolder(IntruderFileHolder holder, int position) {
        holder.bind(position);
        com.bumptech.glide.Glide.with(context).load(files.get(position).getAbsolutePath()).into(holder.thumbnail);
        holder.nameView.setText(files.get(position).getName());
        // Integer division truncates at each step. For example, 1,572,864 bytes gives 1536 Kb,
        // which is at least 1024, so it shows as "1 Mb". 900,000 bytes gives 878 Kb.
        long length = folderSize(files.get(position)) / 1024;
        String size = "";
        if (length >= 1024) {
            size = length / 1024 + " Mb";
        } else {
            size = length + " Kb";

        }
        holder.sizeView.setText(size);
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((MainInturderActivity) context).showPreviewPopup(files.get(position).getAbsolutePath());
                // Returning false leaves the long press unconsumed, so the view's own long-click
                // handling can still run after the preview opens.
                return false;
            }
        });


    }

    @Override
    public IntruderFileHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_snooper_files, viewGroup, false);
        return new IntruderFileHolder(view);

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds the three row views, found once in the constructor, so binding does not search the
     * layout again for each row.
     */
    public class IntruderFileHolder extends RecyclerView.ViewHolder {
        // preview image
        ImageView thumbnail;
        // text size
        TextView sizeView;
        // text name
        TextView nameView;


        public IntruderFileHolder(View itemView) {
            super(itemView);
            try {
                bindViews(itemView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void bindViews(View view) {
            thumbnail = view.findViewById(R.id.img_thumb);
            nameView = view.findViewById(R.id.tvFileName);
            sizeView = view.findViewById(R.id.tvFileSize);
        }

        public void bind(int position) {

        }
    }
}
