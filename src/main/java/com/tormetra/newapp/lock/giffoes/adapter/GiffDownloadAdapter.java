/*
 * Lists online GIF themes as cards and, when one is chosen, downloads its background animation and
 * its sound into the GiffDirs directory, then records the pair as a GiffEntity in GiffRepository.
 * A choice comes from a card's button or from onSelect; both store the position in a shared field
 * and start a DownloadTask keyed by the base name of the GIF URL. The task saves the two URLs in
 * order as "_bg.giff" and "_sound.mp3" files and feeds byte progress to a ProgressDialog.
 * Dismissing the dialog asks the task to cancel, and a finished download tells a GiffListener host
 * to reload.
 */
package com.tormetra.newapp.lock.giffoes.adapter;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormetra.newapp.lock.Giff.GiffItem;
import com.tormetra.newapp.lock.Giff.GiffListener;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.dialogs.ThemeSelectListener;
import com.tormetra.newapp.lock.giffoes.GiffDirs;
import com.tormetra.newapp.lock.lock.LockService;
import com.tormetra.newapp.lock.lock.LockSettings;
import com.tormetra.newapp.lock.lock.ThemeResources;
import com.tormetra.newapp.lock.utils.FileNames;
import com.tormetra.newapp.lock.room.GiffEntity;
import com.tormetra.newapp.lock.room.GiffRepository;
import com.tormetra.newapp.lock.themeos.ThemeDirs;
import com.tormetra.newapp.lock.themeos.prefs.ThemePreferences;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GiffDownloadAdapter extends RecyclerView.Adapter<GiffDownloadAdapter.ItemHolder> implements ThemeSelectListener {
    Context context;
    GiffRepository database;
    ProgressDialog progressDialog;

    ArrayList<GiffItem> items;
    LayoutInflater inflater;
    public LockSettings lockSettings;
    int color;
    private int serviceMode;
    /**
     * The latest task, kept so that the dismiss listener can cancel it; each new choice replaces
     * it.
     */
    private AsyncTask downloadTask;
    /**
     * Only read and changed by the receiver in the constructor.
     */
    ArrayList<Long> downloadIds = new ArrayList<Long>();
    /**
     * Index-aligned with the URLs handed to DownloadTask: the first URL is saved with "_bg.giff"
     * and the second with "_sound.mp3".
     */
    String[] suffixes = new String[]{"_bg.giff", "_sound.mp3"};
    /**
     * Set before each download starts and read again in onPostExecute to find the chosen item's
     * view time.
     */
    int position = 0;


    public GiffDownloadAdapter(Context context, ArrayList<GiffItem> items) {
        // Download-complete receiver; it is created but never registered.
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // -1 means the intent carried no id; removing it from the list then changes
                // nothing.
                long downloadId = intent.getLongExtra("extra_download_id", -1L);
                int currentPosition = position;
                downloadIds.remove(Long.valueOf(downloadId));
                // The completion steps run only once every tracked id has been removed.
                if (downloadIds.isEmpty()) {
                    progressDialog.dismiss();
                    ThemeResources.setBackgroundSource(GiffDownloadAdapter.this.context, "online");
                    ThemeResources.setButtonSource(GiffDownloadAdapter.this.context, "online");
                    ThemeResources.setPatternSource(GiffDownloadAdapter.this.context, "online");
                    ThemeResources.setSoundSource(GiffDownloadAdapter.this.context, "online");
                    ThemeResources.setGiffSource(GiffDownloadAdapter.this.context, "online");
                    // Unless the lock style is already 2, the lock type is set to 2; a failure
                    // there is printed and the remaining steps still run.
                    if (lockSettings.style != 2) {
                        try {
                            serviceMode = 2;
                            LockService.setLockType(GiffDownloadAdapter.this.context, serviceMode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Toast.makeText(GiffDownloadAdapter.this.context, "Giff Selected", Toast.LENGTH_SHORT).show();
                    Log.e("INSIDE", "" + downloadId);
                    // The notice is posted with the fixed id 455, so a later completion replaces
                    // the earlier notice instead of adding another one.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(GiffDownloadAdapter.this.context);
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setContentTitle("Theme");
                    builder.setContentText("All Download completed");
                    ((NotificationManager) GiffDownloadAdapter.this.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(455, builder.build());
                    try {
                        GiffItem item = GiffDownloadAdapter.this.items.get(currentPosition);
                        item.getGiffUrl().substring(item.getGiffUrl().lastIndexOf("/") + 1);
                        ThemeDirs.getDirectory(GiffDownloadAdapter.this.context).getAbsolutePath();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setTitle("Giff Download");
        this.progressDialog.setMessage("Please wait, we are downloading your giff files...");
        this.progressDialog.setCancelable(true);
        database = new GiffRepository(context);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        lockSettings = new LockSettings(context);
        this.inflater = LayoutInflater.from(context);
        new ThemePreferences(context);
    }

    /**
     * Takes the same steps as a card button's click: remember the position, start the download,
     * and let a dismissed dialog cancel the task.
     */
    @Override
    public void onSelect(int position) {

        this.position = position;
        GiffItem giffOne = items.get(position);
        ArrayList<GiffItem> giffs = new ArrayList<GiffItem>();
        giffs.add(new GiffItem(giffOne.getName(), giffOne.getGiffUrl(), giffOne.getDescription(), giffOne.getGiffTime(), giffOne.getGiffThumbnail(), giffOne.getGifCategory(), giffOne.getSoundUrl()));
        startDownload(giffOne, position);
        // Replaces any earlier listener. cancel(false) does not interrupt the download; the loop
        // stops at its isCancelled check after the current file, and cancelling a task that has
        // already finished does nothing.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                downloadTask.cancel(false);
            }
        });
    }

    public void startDownload(GiffItem downloadTheme, int position) {

        // The key is the URL's last path segment passed through FileNames.baseName and names both
        // saved files; for example, key "rain" gives rain_bg.giff and rain_sound.mp3.
        String fileKey = new File(downloadTheme.getGiffUrl()).getName();
        fileKey = FileNames.baseName(fileKey);
        File localFile = new File(GiffDirs.getDirectory(context).getAbsolutePath() + File.separator + (fileKey) + "_bg.giff");
        // An existing background file is deleted before downloading again. Either way, the same
        // task starts with the GIF URL first and the sound URL second, matching the order of
        // suffixes.
        if (localFile.exists()) {
            localFile.delete();
            downloadTask = new DownloadTask(fileKey).execute(toUrl(downloadTheme.getGiffUrl()),toUrl(downloadTheme.getSoundUrl()));

        } else {

            downloadTask = new DownloadTask(fileKey).execute(toUrl(downloadTheme.getGiffUrl()),toUrl(downloadTheme.getSoundUrl()));
        }
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        final GiffItem item = items.get(position);
        // Even positions are orange and odd ones blue, the reverse of the stored-themes list.
        if (position % 2 == 0) {
            color = context.getResources().getColor(R.color.orange);
        } else {
            color = context.getResources().getColor(R.color.blue_giff);
        }
        holder.title.setBackgroundColor(color);
        // The thumbnail is loaded straight from the remote GIF URL, not from a downloaded file.
        Glide.with(context)
                .load(item.getGiffUrl())

                .into(holder.thumb);

        holder.title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the shared position read when the
                // download finishes.
                GiffDownloadAdapter.this.position = position;
                GiffItem giffOne = items.get(position);
                ArrayList<GiffItem> giffs = new ArrayList<GiffItem>();
                giffs.add(new GiffItem(giffOne.getName(), giffOne.getGiffUrl(), giffOne.getDescription(), giffOne.getGiffTime(), giffOne.getGiffThumbnail(),giffOne.getGifCategory(),giffOne.getSoundUrl()));
                startDownload(giffOne, position);
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        downloadTask.cancel(false);
                    }
                });
            }
        });
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same card layout as the stored-themes list, but this holder reads only the
        // title and the thumbnail.
        View v = inflater.inflate(R.layout.giff_card, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView thumb;

        public ItemHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_main);
            thumb = view.findViewById(R.id.CardBack);
        }
    }

    /**
     * Returns null for malformed text; the download then stops at that URL.
     */
    protected URL toUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    private class DownloadTask extends AsyncTask<URL, Integer, List<File>> {
        String fileKey;

        public DownloadTask(String fileKey){
            this.fileKey = fileKey;
        }

        @Override
        protected List<File> doInBackground(URL... urls) {
            List<File> files = new ArrayList<>();
            // The i-th URL is saved with suffixes[i]; the two URLs passed match the two suffixes.
            for (int i = 0; i < urls.length; i++) {
                URL url = urls[i];
                HttpURLConnection urlConnection = null;
                // A malformed URL (null) or a failed file ends the download short of its files.
                if (url == null) break;
                try {
                    // This connection supplies only the content length; the bytes come from a
                    // second stream opened by url.openStream.
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();
                    int fileLength = urlConnection.getContentLength();
                    InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                    // The directory and any missing parents are created before the first file is
                    // written into it.
                    File themeDir = GiffDirs.getDirectory(context);
                    if (!themeDir.exists()) {
                        themeDir.mkdirs();
                    }
                    // For example, key "rain" and i = 1 give rain_sound.mp3.
                    File output = new File(themeDir, fileKey + suffixes[i]);

                    OutputStream outputStream = new FileOutputStream(output);
                    // Data is copied in 1024-byte chunks, with progress recomputed after each
                    // chunk.
                    byte[] data = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = inputStream.read(data)) != -1) {
                        total += count;
                        // Percent of bytes so far, e.g. 512 of 2048 bytes gives 25; the total
                        // length is -1 when the server sends none, and then no progress is shown.
                        if (fileLength > 0) publishProgress((int) (total * 100 / fileLength));
                        outputStream.write(data, 0, count);
                    }
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    // A file is counted only after it has been fully written and closed.
                    files.add(output);
                    // Cancellation is checked only between files, so a cancel during the first
                    // file still lets that file finish.
                    if (isCancelled()) break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                } finally {
                    // Null if openConnection failed before urlConnection was set.
                    if (urlConnection != null) urlConnection.disconnect();
                }
            }


            return files;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // progress[0] is a percentage from 0 to 100, matching the dialog's default maximum of
            // 100.
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog starts at zero.
            progressDialog.show();
            progressDialog.setProgress(0);
        }

        @Override
        protected void onPostExecute(List<File> result) {
            // Dismissing here also fires the dismiss listener; its cancel call on a finished task
            // does nothing.
            progressDialog.dismiss();
            // Without both files the GIF theme is not stored.
            if (result.size() < suffixes.length) {
                Toast.makeText(context, "Giff download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Reads the shared position now, so it names the item chosen most recently.
                GiffItem item = items.get(position);
                String themeDir = GiffDirs.getDirectory(context).getAbsolutePath();
                // The entity is saved with paths built from fileKey; getGiffTime must parse as a
                // long or nothing is inserted.
                GiffEntity entity = new GiffEntity(0, themeDir + File.separator + (fileKey) + "_bg.giff", themeDir + File.separator + (fileKey) + "_sound.mp3", Long.parseLong((item.getGiffTime())), false, "download", "png");
                database.insertGiff(entity);
                // GiffActivity reloads its list when a download is done.
                if (context instanceof GiffListener) {
                    ((GiffListener) context).onFinished();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * After a cancel, onPostExecute is not called, so no entity is stored and no failure toast
         * is shown.
         */
        @Override
        protected void onCancelled() {

        }
    }
}
