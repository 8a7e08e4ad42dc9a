/*
 * Binds a list of theme entries to coloured cards and turns a card click into the current lock
 * theme. Position 0 is the add card, which opens the image cropper in the hosting Themes activity.
 * Position 1 is the default theme, and every later position loads the entry's pattern image.
 * Selecting a theme clears every entry's select flag and sets each ThemeResources field to
 * "online". It then stores a theme name cut from the background file name and rebinds all rows.
 * Binding compares that same cut name with ThemeResources to decide which card shows the tick.
 */
package com.tormetra.newapp.lock.themeos;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.lock.LockSettings;
import com.tormetra.newapp.lock.lock.ThemeResources;
import com.tormetra.newapp.lock.room.ThemeEntity;
import com.tormetra.newapp.lock.room.ThemeRepository;
import com.tormetra.newapp.lock.themeos.croping.CropImageView;
import com.tormetra.newapp.lock.themeos.croping.ImageCropper;
import com.tormetra.newapp.lock.themeos.prefs.ThemePreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    Context context;
    /**
     * Overwritten on every bind, so it only holds the colour of the last row bound.
     */
    int selectedColor;
    ProgressDialog downloadDialog;
    LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list reference, so select flags set on click
     * change entries in that list.
     */
    List<ThemeEntity> themes = new ArrayList<>();
    ThemePreferences preferences;

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView cardBackground;
        ImageView selectIcon;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.selectIcon = itemView.findViewById(R.id.img_select);
            this.cardBackground = itemView.findViewById(R.id.CardBack);
        }
    }

    public ThemeAdapter(Context context, List<ThemeEntity> themes) {
        this.context = context;

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Progress dialog is given its title, message and non-cancelable setting here; nothing
        // else in this class shows it.
        ProgressDialog progressDialog = new ProgressDialog(context);
        this.downloadDialog = progressDialog;
        progressDialog.setIndeterminate(false);
        this.downloadDialog.setTitle("Theme is Downloading");
        this.downloadDialog.setMessage("Please wait, we are downloading your Theme files...");
        this.downloadDialog.setCancelable(false);
        new ThemeRepository(context);
        this.themes = themes;
        this.inflater = LayoutInflater.from(context);
        new LockSettings(context);

        this.preferences = new ThemePreferences(context);
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, final int position) {

        final ThemeEntity theme = this.themes.get(position);

        // Even positions get green and odd ones orange, so position 2 is green and 3 orange; the
        // colour sits behind the image Glide loads.
        if (position % 2 == 0) {
            this.selectedColor = this.context.getResources().getColor(R.color.green_giff);
        } else {
            this.selectedColor = this.context.getResources().getColor(R.color.orange);
        }

        holder.cardBackground.setBackgroundColor(this.selectedColor);
        // position 0 is the "add" card, position 1 the default theme
        if (position == 1) {
            Glide.with(this.context).load(R.drawable.default_bg).into(holder.cardBackground);
        } else if (position == 0) {
            Glide.with(this.context).load(R.drawable.add_btn).into(holder.cardBackground);
        } else {
            Glide.with(this.context).load(theme.getThemePattern()).into(holder.cardBackground);
        }

        // Theme name is the background file name up to its last underscore, e.g.
        // "/dir/sunset_bg.png" gives "sunset"; with no underscore it is "", so the tick appears
        // only if the stored theme name is also empty.
        String themeName = new File(theme.getThemeBackground()).getName();
        int index = themeName.lastIndexOf("_");
        themeName = index == -1 ? "" : themeName.substring(0, index);

        // Both branches set visibility because holders are recycled and may still show an earlier
        // tick; INVISIBLE keeps the icon's layout space.
        if (ThemeResources.getThemeName(this.context).equalsIgnoreCase(themeName)) {
            holder.selectIcon.setImageResource(R.drawable.ic_tick);
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }

        // Listener captures the position and entry as they were at bind time.
        holder.cardBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (position == 0) {

                    // Requests a rectangular 400x600 crop with guidelines shown; the result comes
                    // back through Themes.onActivityResult.
                    ImageCropper.CropBuilder builder = ImageCropper.builder();
                    builder.setGuidelines(CropImageView.Guidelines.ON);
                    builder.setTitle("Select Background");
                    builder.setCropShape(CropImageView.CropShape.RECTANGLE);
                    builder.setButtonText("Crop");
                    builder.setSize(400, 600);
                    builder.setIcon(R.drawable.ic_crop);
                    // Cast requires the adapter to be built with a Themes activity as its context;
                    // any other context throws ClassCastException on this click.
                    builder.start((Themes) ThemeAdapter.this.context);

                } else if (position == 1) {

                    // Clears every entry first so that only the clicked entry ends up selected.
                    for (ThemeEntity theme : ThemeAdapter.this.themes) {
                        theme.setSelect(false);
                    }

                    ThemeResources.setBackground(ThemeAdapter.this.context, "online");
                    ThemeResources.setDesignName(ThemeAdapter.this.context, "online");
                    ThemeResources.setUnpress(ThemeAdapter.this.context, "online");
                    ThemeResources.setPatternPress(ThemeAdapter.this.context, "online");
                    ThemeResources.setPatternCancel(ThemeAdapter.this.context, "online");

                    // Unlike binding, this has no underscore guard: a background file name without
                    // "_" gives substring(0, -1), which throws.
                    String themeName = new File(theme.getThemeBackground()).getName();
                    themeName = themeName.substring(0, themeName.lastIndexOf("_"));

                    // Name is written both to preferences under "themename" and through
                    // ThemeResources, which is what binding reads back.
                    ThemeAdapter.this.preferences.putString("themename", themeName);
                    ThemeResources.setThemeName(ThemeAdapter.this.context, themeName);

                    // Tick shows at once; notifyDataSetChanged then rebinds every row so the tick
                    // leaves the previously selected card.
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    ThemeAdapter.this.themes.get(position).setSelect(true);
                    ThemeAdapter.this.notifyDataSetChanged();
                    // Only the default-theme branch sets this flag; choosing a later theme leaves
                    // it unchanged.
                    ThemeAdapter.this.preferences.putBoolean("pref_default_theme", true);
                } else {
                    for (ThemeEntity theme : ThemeAdapter.this.themes) {
                        theme.setSelect(false);
                    }

                    ThemeResources.setBackground(ThemeAdapter.this.context, "online");
                    ThemeResources.setDesignName(ThemeAdapter.this.context, "online");
                    ThemeResources.setUnpress(ThemeAdapter.this.context, "online");
                    ThemeResources.setPatternPress(ThemeAdapter.this.context, "online");
                    ThemeResources.setPatternCancel(ThemeAdapter.this.context, "online");

                    String themeName = new File(theme.getThemeBackground()).getName();
                    themeName = themeName.substring(0, themeName.lastIndexOf("_"));

                    ThemeAdapter.this.preferences.putString("themename", themeName);
                    ThemeResources.setThemeName(ThemeAdapter.this.context, themeName);

                    holder.selectIcon.setVisibility(View.VISIBLE);
                    ThemeAdapter.this.themes.get(position).setSelect(true);
                    ThemeAdapter.this.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Card is inflated without attaching; parent is passed so the card gets the parent's
        // layout params.
        View view = this.inflater.inflate(R.layout.online_theme_card, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Count includes the fixed add and default cards, so the list must hold entries at
        // positions 0 and 1.
        return this.themes.size();
    }
}
