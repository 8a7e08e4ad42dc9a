/*
 * Shows a list of online theme previews and, when one is tapped, downloads its background and
 * keyboard images through the system DownloadManager, then makes that theme the active one. A tap
 * shows a non-cancelable progress dialog and calls downloadThemeImages, which enqueues two files
 * through startDownload. Each enqueue adds its id to pendingDownloadIds, and the first one
 * registers downloadCompleteReceiver. The receiver removes each finished id: a failed file ends
 * the batch at once, while the last successful one records the theme in ThemeResources, switches
 * the lock type to 1 if needed and posts a notification; either way it unregisters itself and
 * dismisses the dialog.
 */
package com.tormetra.newapp.lock.OnlineThemes;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.lock.LockService;
import com.tormetra.newapp.lock.lock.ThemeResources;
import com.tormetra.newapp.lock.utils.FileNames;

import java.io.File;
import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    Context context;
    LayoutInflater inflater;
    ArrayList<ThemeInfo> themes;
    long downloadId;
    /**
     * Ids of the current batch not yet reported complete; the receiver applies the theme when its
     * last entry is removed.
     */
    ArrayList<Long> pendingDownloadIds = new ArrayList<Long>();

    public com.tormetra.newapp.lock.lock.LockSettings lockSettings;

    /**
     * Last lock type this adapter passed to LockService, set only when the stored style differed.
     */
    private int lockType;
    // The name the lock screen finds the background under: <name>_bg.png in ThemeDirs.
    private String themeName;


    /**
     * Registered only while a batch is pending. A completion broadcast for a download this adapter
     * did not enqueue removes nothing, so the list stays non-empty and nothing is applied.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            //call lockservice here to change type to theme
            int themeStyle = 1;
            // The long id boxes to Long, so the remove below matches by value, not by index; -1
            // stands for a missing extra.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // A failed download reports completion too: then the batch ends without the theme.
            Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(id));
            // Only a pending id can fail the batch; a missing row, or any status other than
            // successful, counts as failed.
            boolean failed = pendingDownloadIds.contains(id) && !(cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL);
            cursor.close();
            pendingDownloadIds.remove(id);
            if (failed) {
                // Clearing the rest lets the next tap start a fresh batch at size one, so
                // startDownload registers the receiver again.
                pendingDownloadIds.clear();
                context.unregisterReceiver(this);
                progressDialog.dismiss();
                Toast.makeText(context, "Theme download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Example: the background is enqueued as id 7 and the keyboard as 8; the first
            // broadcast leaves [8] and does nothing, and the second empties the list and applies
            // the theme.
            if (pendingDownloadIds.isEmpty()) {
                context.unregisterReceiver(this);
                progressDialog.dismiss();
                ThemeResources.setThemeName(context, themeName);
                ThemeResources.setBackground(context, "online");
                ThemeResources.setKeyboard(context, "online");
                ThemeResources.setColor(context, Color.WHITE);
                ThemeResources.setCross(context, "online");
                ThemeResources.setTick(context, "online");


                try {
                    // This theme needs style 1; the lock type changes only when the stored style
                    // differs, and a failure there still lets the toast show.
                    if (lockSettings.style!= themeStyle) {
                        try {
                            lockType = themeStyle;
                            LockService.setLockType(context, lockType);
                        }catch (Exception e){e.printStackTrace();}

                    }
                    Toast.makeText(context, "Theme Selected", Toast.LENGTH_SHORT).show();
                }catch (Exception e){e.printStackTrace();}


                Log.e("INSIDE", "" + id);
                NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
                nb.setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("GadgetSaint")
                        .setContentText("All Download completed");

                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // With the fixed id 455, each finished batch replaces the previous notification
                // instead of adding one.
                nm.notify(455, nb.build());
                try {
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }catch (Exception e){e.printStackTrace();}

            }


        }
    };
    ProgressDialog progressDialog;

    /**
     * Keeps a reference to the given list, not a copy; getItemCount and onBindViewHolder read it
     * directly.
     */
    public ThemeAdapter(Context context, ArrayList<ThemeInfo> themes) {
        this.context = context;
        this.themes = themes;
        inflater = LayoutInflater.from(context);
        lockSettings = new com.tormetra.newapp.lock.lock.LockSettings(context);




        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setTitle("Theme is Downloading"); // typically a short phrase
        progressDialog.setMessage("Please wait, we are downloading your Theme files...");
        // Because the dialog is non-cancelable, it closes only when the receiver ends the batch,
        // whether it succeeds or fails.
        progressDialog.setCancelable(false);
    }

    /**
     * Enqueues one file into the app's theme folder (ThemeDirs) and records its id so the receiver can tell
     * when the batch is done.
     */
    private void startDownload(String lUrl, String fileName) {
        File direct = new File(Environment.getExternalStorageDirectory()+"/AppsLock Themes");

        if(!direct.exists()) {
            direct.mkdirs();
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(lUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("GadgetSaint Downloading "+fileName);
        request.setDescription("Downloading "+fileName);

        request.setVisibleInDownloadsUi(true);
        // A folder of the app's external files: a public folder of its own is refused on API 29+.
        request.setDestinationInExternalFilesDir(context, context.getResources().getString(R.string.folder_theme_name), fileName);

        // enqueue returns at once; completion arrives later as an ACTION_DOWNLOAD_COMPLETE
        // broadcast that carries this id.
        downloadId = manager.enqueue(request);
        pendingDownloadIds.add(downloadId);
        Toast.makeText(context, "Downloading Start...", Toast.LENGTH_SHORT).show();
        // The receiver is registered once per batch, with its first file, and unregistered when
        // the batch ends.
        // The download provider is another app: the receiver must be exported (required on API 33+).
        if (pendingDownloadIds.size() > 1) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

    }

    /**
     * Always issues exactly two downloads from the first list entry: i = 0 fetches <name>_bg.png,
     * i = 1 fetches keyboard.png.
     */
    public void downloadThemeImages(ArrayList<ThemeInfo> selection) {
        // With a one-entry selection, i = 0 takes the else branch and enqueues the background
        // first, so that enqueue registers the receiver; i = 1 adds the keyboard as the second
        // pending id. An empty selection throws at get(0).
        for (int i = 0; i < 2; i++) {
            ThemeInfo themeInfo = selection.get(0);
            // Recomputed on each pass from the same entry, so both passes and the receiver see one
            // name, taken from the background URL's last path segment.
            themeName = FileNames.baseName(new File(themeInfo.getBgUrl()).getName());
            if (i % 2 == 1) {
                File file = new File(context.getExternalFilesDir(context.getResources().getString(R.string.folder_theme_name)), "keyboard.png");
                // Any earlier copy is deleted before the new request; both branches enqueue the
                // same request.
                if (file.exists()) {
                    file.delete();
                    startDownload(themeInfo.getKeyboardUrl(), "keyboard.png");
                } else {
                    startDownload(themeInfo.getKeyboardUrl(), "keyboard.png");
                }


            } else if (i % 2 == 0) {
                File file = new File(context.getExternalFilesDir(context.getResources().getString(R.string.folder_theme_name)), themeName + "_bg.png");
                if (file.exists()) {
                    file.delete();
                    startDownload(themeInfo.getBgUrl(), themeName + "_bg.png");
                } else {

                    startDownload(themeInfo.getBgUrl(), themeName + "_bg.png");
                }


            }
        }
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        final ThemeInfo themeInfo = themes.get(position);


        Glide.with(context).load(themeInfo.getPreviewUrl()).into(holder.cardBack);

        holder.cardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown before enqueueing and blocks further taps until the receiver
                // dismisses it.
                progressDialog.show();
                ArrayList<ThemeInfo> list = new ArrayList<>();
                // Only the background and keyboard URLs are copied, which are the only two that
                // downloadThemeImages reads.
                list.add(new ThemeInfo(themeInfo.getBgUrl(), themeInfo.getKeyboardUrl()));
                downloadThemeImages(list);


            }
        });
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.online_theme_card, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView cardBack;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            cardBack = itemView.findViewById(R.id.CardBack);
        }
    }
}
