/*
 * Lists vault entries (image or video files) as rows with a thumbnail, a selection checkbox, a
 * menu button and an unhide control, and tracks which entries are selected. setData replaces the
 * list, takes the fragment as the SelectionCallback and resets all selection. Until setData runs
 * the list is empty, so no row binds without a context and a callback. Each bind sets the checkbox
 * image from the entry's flag and attaches click handlers that capture that entry. The checkbox
 * toggles selection and reports it, the unhide control forwards the entry, and the thumbnail or
 * the menu's open item shows the file.
 */
package com.tormetra.newapp.lock.selection;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.VideoActivity;
import com.tormetra.newapp.lock.popup.PhotoPopup;
import com.tormetra.newapp.lock.room.VaultEntity;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class VaultAdapter extends RecyclerView.Adapter<VaultAdapter.ViewHolder> {
    public Context context;
    /**
     * A copy made in setData; row positions index into it.
     */
    private List<VaultEntity> items;
    public SelectionCallback hiderCallback;
    /**
     * Entries currently ticked, in tap order. It is kept in step with each entry's selected flag
     * and handed to the callback as this same list object.
     */
    private List<VaultEntity> selectedItems;

    public VaultAdapter() {
        this.items = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
    }

    public final Context getContext() {
        return this.context;
    }

    public final SelectionCallback getHiderCallback() {
        return this.hiderCallback;
    }

    @Override
    public void onBindViewHolder(VaultAdapter.ViewHolder holder, int position) {
        VaultEntity item = this.items.get(position);
        // Both images are set explicitly because a recycled holder still shows its previous row's
        // state.
        if (item.isSelected()) {
            holder.getImgCheckbox().setImageResource(R.drawable.checkbos_select);
        } else {
            holder.getImgCheckbox().setImageResource(R.drawable.check_box_empty);
        }

        // Glide loads with the context stored by setData, not the parent's context.
        Glide.with(this.context).load(item.getFile()).into(holder.getImgScale());
        // Listeners are replaced on every bind so they capture the entry now at this position.
        holder.getImgMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ImageView image = holder.getImgMenu();
                showPopupMenu(image, item);
            }
        });

        holder.getImgCheckbox().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Updates image, flag and list together, so the row needs no rebind. For example,
                // ticking two of five entries reports a list of two with a total of five.
                if (item.isSelected()) {
                    holder.getImgCheckbox().setImageResource(R.drawable.check_box_empty);
                    item.setSelected(false);

                    VaultAdapter.this.selectedItems.remove(item);
                } else {
                    holder.getImgCheckbox().setImageResource(R.drawable.checkbos_select);
                    item.setSelected(true);

                    VaultAdapter.this.selectedItems.add(item);
                }

                getHiderCallback()
                        .onSelectionChanged(selectedItems, items.size());
            }
        });

        holder.getLinUnhide().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Only forwards the entry; what unhiding does is up to the callback.
                getHiderCallback().onUnhide(item);
            }
        });

        holder.getImgBlur().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Any type other than "image" is treated as video and opened in VideoActivity,
                // with the file passed under "videopath".
                if (item.getType().equals("image")) {
                    // Builds a PhotoPopup from the tapped view and the file; the object is not
                    // kept.
                    PhotoPopup photoPopup = new PhotoPopup(getContext(), it, item.getFile(), null);
                } else {
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    intent.putExtra("videopath", item.getFile());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public VaultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_vault, parent, false);
        return new ViewHolder(itemView);
    }

    public final void setData(List<VaultEntity> vaults, Context context, Fragment frag) {
        this.context = context;
        // Copying means later changes to the caller's list cannot alter the rows without a notify.
        this.items = CollectionsKt.toMutableList(vaults);
        // The fragment must implement SelectionCallback, or this cast throws a ClassCastException.
        hiderCallback = (SelectionCallback) frag;

        // Clears the selection on new data, flags included, and reports zero selected.
        for (VaultEntity item : this.items) {
            item.setSelected(false);
        }
        selectedItems.clear();
        // Reports the cleared state at once, for example an empty list with a total of 8 after
        // loading eight entries.
        hiderCallback
                .onSelectionChanged(selectedItems, vaults.size());

        // A full refresh, since both the list and every row's selection state changed.
        this.notifyDataSetChanged();
    }

    private void showPopupMenu(View anchor, final VaultEntity item) {
        PopupMenu popup = new PopupMenu(this.context, anchor);
        popup.inflate(R.menu.popup_menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                if (it != null) {
                    // Only the open item acts, and it mirrors the thumbnail tap, except that an
                    // image's PhotoPopup gets the menu button as its view.
                    if (it.getItemId() == R.id.open) {
                        if (item.getType().equals("image")) {
                            PhotoPopup photoPopup = new PhotoPopup(getContext(), anchor, item.getFile(), null);
                        } else {
                            Intent intent = new Intent(getContext(), VideoActivity.class);
                            intent.putExtra("videopath", item.getFile());
                            getContext().startActivity(intent);
                        }
                    }
                } else {
                    throw null;
                }

                // Returning true marks the click as handled for every item, including ones that
                // take no action.
                return true;
            }
        });
        popup.show();
    }

    /**
     * Looks up the row's five views once at creation so that binds reuse them.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgBlur;
        private ImageView imgCheckbox;
        private ImageView imgMenu;
        private ImageView imgScale;
        private LinearLayout linUnhide;

        public ViewHolder(View itemView) {
            super(itemView);

            imgScale = itemView.findViewById(R.id.img_scale);

            imgMenu = itemView.findViewById(R.id.img_menu);

            linUnhide = itemView.findViewById(R.id.lin_unhide);

            imgCheckbox = itemView.findViewById(R.id.img_checkbox);

            imgBlur = itemView.findViewById(R.id.img_blur);
        }

        public final ImageView getImgBlur() {
            return this.imgBlur;
        }

        public final ImageView getImgCheckbox() {
            return this.imgCheckbox;
        }

        public final ImageView getImgMenu() {
            return this.imgMenu;
        }

        public final ImageView getImgScale() {
            return this.imgScale;
        }

        public final LinearLayout getLinUnhide() {
            return this.linUnhide;
        }
    }
}
