/*
 * Shows the locally stored GIF themes as cards, each with a Glide thumbnail loaded from the stored
 * background path and a button labelled "Select" or "Selected". A card counts as selected when the
 * name taken from its file, the part before the last underscore, matches the GIF name held by
 * ThemeResources. Tapping the button writes that name to ThemeResources and PreferenceStore and
 * saves the theme's view time. It then marks only that entity selected and redraws the list, so
 * the previous choice loses its mark. Card colours alternate blue and orange by row, with green
 * for the selected one.
 */
package com.tormetra.newapp.lock.giffoes.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.giffoes.prefs.PreferenceStore;
import com.tormetra.newapp.lock.lock.LockSettings;
import com.tormetra.newapp.lock.lock.ThemeResources;
import com.tormetra.newapp.lock.room.GiffEntity;
import com.tormetra.newapp.lock.room.GiffRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GiffCardAdapter extends RecyclerView.Adapter<GiffCardAdapter.CardHolder> {
    Context context;
    ProgressDialog progressDialog;
    List<GiffEntity> items;
    LayoutInflater inflater;
    /**
     * Scratch value rewritten on every bind, so it only holds the colour of the last card bound.
     */
    int color;
    PreferenceStore prefs;


    public GiffCardAdapter(Context context, List<GiffEntity> items) {
        ArrayList<Integer> link = new ArrayList<Integer>();
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setTitle("Giff is Downloading");
        this.progressDialog.setMessage("Please wait, we are downloading your Giff files...");
        this.progressDialog.setCancelable(false);
        GiffRepository giffRepository = new GiffRepository(this.context);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        LockSettings store = new LockSettings(context);


        this.inflater = LayoutInflater.from(context);
        this.prefs = new PreferenceStore(context);

    }

    @Override
    public GiffCardAdapter.CardHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view = inflater.inflate(R.layout.giff_card, group, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(final GiffCardAdapter.CardHolder holder, final int position) {

        GiffEntity item = items.get(position);
        // Even positions get blue and odd ones orange; for example, position 3 gives orange.
        if (position % 2 == 0) {
            color = context.getResources().getColor(R.color.blue_giff);
        } else {
            color = context.getResources().getColor(R.color.orange);
        }

        holder.selectedIcon.setImageResource(R.drawable.ic_tick);
        holder.title.setBackgroundColor(color);
        Glide.with(context)
                .load(item.getGiffBackground())
                .into(holder.thumb);

        File file = new File(item.getGiffBackground());
        String giffName = file.getName();
        // The name is the text before the last underscore, so "rain_bg.giff" gives "rain"; a file
        // name without an underscore gives "", which matches only an empty saved name.
        int underscoreIndex = giffName.lastIndexOf("_");
        if (underscoreIndex == -1) {
            giffName = "";
        } else {
            giffName = giffName.substring(0, (underscoreIndex));
        }

        // The comparison ignores case; the selected card's title background is overwritten with
        // green after the row colour was set.
        if (ThemeResources.getGiffName(context).equalsIgnoreCase(giffName)) {
            holder.title.setText("Selected");
            holder.title.setVisibility(View.VISIBLE);
            color = context.getResources().getColor(R.color.green_giff);
            holder.title.setBackgroundColor(color);

            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.title.setText("Select");
            holder.title.setVisibility(View.VISIBLE);
            holder.selectedIcon.setVisibility(View.GONE);
        }
        holder.title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every flag is cleared first, so after the loop only the tapped entity is marked
                // selected.
                for (GiffEntity giffNew : items) {
                    giffNew.setSelect(false);
                }

                File file = new File(item.getGiffBackground());
                String giffName = file.getName();
                int underscoreIndex = giffName.lastIndexOf("_");
                // Same derivation as in binding, so the saved name is the one the bind-time
                // comparison looks for.
                giffName = giffName.substring(0, (underscoreIndex));
                prefs.putString("giffname", giffName);
                ThemeResources.setGiffName(context, giffName);
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText("Selected");
                holder.selectedIcon.setVisibility(View.VISIBLE);
                // Stored as a long, taken straight from the entity.
                prefs.putLong("giff_view_time", item.getGiffTime());
                items.get(position).setSelect(true);
                // Redraws every card, because the card selected before must switch back to
                // "Select" and lose its tick.
                notifyDataSetChanged();

            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public class CardHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView selectedIcon;
        ImageView thumb;

        public CardHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_main);
            thumb = view.findViewById(R.id.CardBack);
            selectedIcon = view.findViewById(R.id.img_select);
        }
    }
}
