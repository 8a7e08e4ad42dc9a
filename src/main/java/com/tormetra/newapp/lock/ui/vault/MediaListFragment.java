package com.tormetra.newapp.lock.ui.vault;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.gallerylocker.MainActivityGalleryLocker;
import com.tormetra.newapp.lock.room.VaultEntity;
import com.tormetra.newapp.lock.room.VaultRepository;
import com.tormetra.newapp.lock.utils.FileNames;
import com.tormetra.newapp.lock.selection.SelectionCallback;
import com.tormetra.newapp.lock.selection.VaultAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The vault's list of hidden media of one type, with unhide and delete for the selected items.
 * addMedia hides a file: it moves it into the hidden folder and records it as a VaultEntity.
 */
public final class MediaListFragment extends Fragment implements SelectionCallback {
    /**
     * The only creator that sets the "type" argument; onCreateView's requireArguments throws on an
     * instance made any other way.
     */
    public static final Companion Companion = new Companion();

    /** The vault's own hidden folder, apart from the gallery locker's /.FileHide. */
    private static File vaultDir() {
        return new File(Environment.getExternalStorageDirectory(), ".VaultHide");
    }
    private VaultRepository repository;
    private VaultAdapter adapter;
    private final List<VaultEntity> selected = new ArrayList<>();
    private LinearLayout actionBar;
    private TextView selectedText;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list, container, false);
        RecyclerView list = view.findViewById(R.id.rv_vault);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new VaultAdapter();
        list.setAdapter(adapter);
        actionBar = view.findViewById(R.id.lin_actions);
        selectedText = view.findViewById(R.id.tv_selected);
        emptyText = view.findViewById(R.id.tv_empty);
        // Each button passes a snapshot, so the loop does not walk the list that
        // onSelectionChanged clears and refills.
        view.findViewById(R.id.btn_unhide).setOnClickListener(v -> unhide(new ArrayList<>(selected)));
        view.findViewById(R.id.btn_delete).setOnClickListener(v -> delete(new ArrayList<>(selected)));
        // The type the main screen chose; kept in the arguments for a screen restored after the process died.
        FileNames.fileType = requireArguments().getString("type");
        repository = new VaultRepository(requireContext());
        // Observing on the view's lifecycle ends delivery when the view is destroyed. Each change
        // hands the full list to the adapter again.
        repository.getVaults().observe(getViewLifecycleOwner(), vaults -> {
            emptyText.setVisibility(vaults.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.setData(vaults, requireContext(), this);
        });
        return view;
    }

    @Override
    public void onSelectionChanged(List<VaultEntity> selectedList, int totalCount) {
        // Replaces the selection rather than merging, because the callback always passes the whole
        // current selection. For example, 3 picked out of 10 shows "3/10".
        selected.clear();
        selected.addAll(selectedList);
        actionBar.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
        selectedText.setText(selected.size() + "/" + totalCount);
    }

    @Override
    public void onUnhide(VaultEntity item) {
        unhide(java.util.Collections.singletonList(item));
    }

    /** Puts each file back where it came from and removes its row. */
    public void unhide(List<VaultEntity> items) {
        for (VaultEntity item : items) {
            File original = new File(item.getFile2());
            // getFile is the hidden path and getFile2 the original. The row goes only after the
            // file is back, so on a failed move both remain for another try.
            if (move(new File(item.getFile()), original)) {
                // The rescan lets gallery apps list the restored file again.
                MediaScannerConnection.scanFile(requireContext(), new String[]{original.getPath()}, null, null);
                repository.deleteAsync(item);
            }
        }
    }

    /** Deletes each hidden file and its row. */
    public void delete(List<VaultEntity> items) {
        for (VaultEntity item : items) {
            File file = new File(item.getFile());
            // A file that is already gone still loses its row, so no row outlives its file.
            if (file.delete() || !file.exists()) {
                repository.deleteAsync(item);
            }
        }
    }

    /**
     * Moves the file into the hidden folder (a name already there gets a time prefix), drops it
     * from the media store and records it. Uses only the given context: it runs on a fresh,
     * unattached instance.
     */
    public VaultEntity addMedia(Context context, File file, String type) {
        // The existence check runs once. A taken "a.jpg" becomes "<current millis>_a.jpg", and
        // that prefixed name is not checked again.
        File hidden = new File(vaultDir(), file.getName());
        if (hidden.exists()) {
            hidden = new File(vaultDir(), System.currentTimeMillis() + "_" + file.getName());
        }
        // On a failed move this returns null, and the media store and database are left untouched.
        if (!move(file, hidden)) {
            return null;
        }
        // Passes the original file, which is no longer on disk at this point.
        MainActivityGalleryLocker.removeFromMediaStore(context.getContentResolver(), file);
        String name = file.getName();
        // The extension is taken from the original name: "clip.mp4" gives "mp4", and "notes" gives
        // "".
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
        // Id 0, hidden path, then original path; unhide reads these back as getFile and getFile2.
        VaultEntity entity = new VaultEntity(0, hidden.getPath(), file.getPath(), type, ext);
        new VaultRepository(context).insert(entity);
        return entity;
    }

    /** Renames, or copies and deletes the source where a rename can't cross file systems. */
    private static boolean move(File from, File to) {
        // The parent folder must exist before either renameTo or FileOutputStream can create the
        // target.
        to.getParentFile().mkdirs();
        // A rename works only within one file system; otherwise the code falls through to copying.
        if (from.renameTo(to)) {
            return true;
        }
        // If an IOException occurs, the partial copy is deleted, the source is kept, and the
        // method returns false.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            to.delete();
            return false;
        }
        // After a full copy, the result is whether the source could be deleted. On false, both
        // copies remain and callers treat the move as failed.
        return from.delete();
    }

    public static final class Companion {
        private Companion() {
        }

        public final MediaListFragment newInstance(String type) {
            MediaListFragment fragment = new MediaListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
