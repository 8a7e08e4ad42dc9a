/*
 * Lists downloadable pattern themes, opens a preview dialog for the tapped one, and after the
 * dialog's selection downloads five images, saves them to the theme directory, then applies and
 * stores the theme. onSelect records the position and calls downloadTheme, whose
 * ThemeImageDownloadTask fetches the URLs on a background thread in the order of imageSuffixes
 * while it updates the progress dialog. onPostExecute writes each bitmap with saveBitmap. Only if
 * all five are written does it call downloadCompleteReceiver directly, which sets the
 * ThemeResources values, switches the lock type to 2, posts a notification and saves a ThemeEntity
 * for the theme at selectedPosition.
 */
package com.tormetra.newapp.lock.OnlineThemes;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.tormetra.newapp.lock.dialogs.ThemeDownloadDialog;
import com.tormetra.newapp.lock.dialogs.ThemeSelectListener;
import com.tormetra.newapp.lock.lock.LockService;
import com.tormetra.newapp.lock.lock.ThemeResources;
import com.tormetra.newapp.lock.room.ThemeEntity;
import com.tormetra.newapp.lock.room.ThemeRepository;
import com.tormetra.newapp.lock.themeos.ThemeDirs;
import com.tormetra.newapp.lock.themeos.prefs.ThemePreferences;
import com.tormetra.newapp.lock.utils.FileNames;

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

public class ThemeDownloadAdapter extends RecyclerView.Adapter<ThemeDownloadAdapter.ThemeDownloadViewHolder> implements ThemeSelectListener {
    Context context;
    LayoutInflater inflater;
    ArrayList<ThemeInfo> themes;
    ThemeRepository themeRepository;
    /**
     * Nothing in this class adds ids here, so the list stays empty and the receiver's completion
     * branch runs on every call.
     */
    ArrayList<Long> pendingDownloadIds = new ArrayList<Long>();
    /**
     * The running ThemeImageDownloadTask; the dialog's dismiss listener cancels it.
     */
    private AsyncTask downloadTask;
    /**
     * Index i names the file for the i-th URL passed to the task, so downloadTheme must pass URLs
     * in this same order: background, select, unselect, cancel, pattern.
     */
    String[] imageSuffixes = new String[]{"_bg.png", "_select.png", "_unselect.png", "_cancle.png", "_pattern.png"};
    /**
     * Never registered for broadcasts; onPostExecute calls it with an empty Intent after all files
     * are saved, so id is -1.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            //call lockservice here to change type to theme
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // onSelect set this before the download started, so the theme that gets stored is the
            // one selected last.
            int position = selectedPosition;
            // The long boxes to Long, so removal is by value; with id -1 it removes nothing.
            pendingDownloadIds.remove(id);
            if (pendingDownloadIds.isEmpty()) {
                progressDialog.dismiss();
                ThemeResources.setBackground(context, "online");
                ThemeResources.setDesignName(context, "online");
                ThemeResources.setUnpress(context, "online");
                ThemeResources.setPatternPress(context, "online");
                ThemeResources.setPatternCancel(context, "online");
                // This theme needs style 2; the lock type changes only when the stored style
                // differs, and a failure there is only printed.
                if (lockSettings.style != 2){
                    try {
                        lockType = 2;
                        LockService.setLockType(context, lockType);
                    }catch (Exception e){e.printStackTrace();}
                }
                Toast.makeText(context, "Theme Selected", Toast.LENGTH_SHORT).show();

                Log.e("INSIDE", "" + id);
                NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
                nb.setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Theme")
                        .setContentText("All Download completed");

                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // With the fixed id 455, each completion replaces the previous notification.
                nm.notify(455, nb.build());
                try {
                    //inserting in database of theme
                    ThemeInfo themeInfo = themes.get(position);
                    String bgUrl = themeInfo.getBgUrl();
                    // The same name downloadTheme wrote the files under.
                    String name = FileNames.baseName(new File(bgUrl).getName());
                    // Paths are rebuilt from the same directory and suffixes that saveBitmap used;
                    // the argument order here (pattern, bg, unselect, select, cancel) differs from
                    // imageSuffixes.
                    String dbThemeDir = ThemeDirs.getDirectory(context).getAbsolutePath();

                    ThemeEntity themeEntity = new ThemeEntity(0, dbThemeDir+File.separator+name+"_pattern.png",
                            dbThemeDir+File.separator+name+"_bg.png",
                            dbThemeDir+File.separator+name+ "_unselect.png",
                            dbThemeDir+File.separator+name+ "_select.png",
                            dbThemeDir+File.separator+name+"_cancle.png",
                            false, "download", "png");
                    // The theme is already applied at this point, so an exception while saving is
                    // only printed and the applied settings stay.
                    themeRepository.saveTheme(themeEntity);
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }catch (Exception e){e.printStackTrace();}
            }


        }
    };
    ProgressDialog progressDialog;
    int backgroundColor;
    int selectedPosition = 0;
    private int lockType;

    public com.tormetra.newapp.lock.lock.LockSettings lockSettings;

    /**
     * The horizontal style shows 0 to 100, fed by onProgressUpdate.
     */
    public ThemeDownloadAdapter(Context context, ArrayList<ThemeInfo> themes) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Theme Download"); // typically a short phrase
        progressDialog.setMessage("Please wait, we are downloading your theme files...");
        progressDialog.setCancelable(false);
        themeRepository = new ThemeRepository(context);
        this.themes = themes;
        inflater = LayoutInflater.from(context);
        lockSettings = new com.tormetra.newapp.lock.lock.LockSettings(context);
        new ThemePreferences(context);
    }

    @Override
    public void onSelect(int position) {
        // Stored before the task starts, because the completion step reads it to choose the entry
        // it saves.
        selectedPosition = position;
        final ThemeInfo themeInfo = themes.get(position);

        ArrayList<ThemeInfo> list = new ArrayList<>();
        list.add(new ThemeInfo(themeInfo.getBgUrl(), themeInfo.getSelectUrl(), themeInfo.getUnselectUrl(), themeInfo.getCancelUrl(), themeInfo.getKeyboardUrl()));

        // execute runs onPreExecute at once on this thread, so the dialog is already showing when
        // the listener below is attached. It is still in place before any dismissal, which only
        // happens later on this thread.
        downloadTheme(themeInfo, position);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // cancel(false) does not interrupt a file in progress; doInBackground stops after
                // the current file. When onPostExecute dismisses the dialog, the downloads are
                // already done, so this cancel changes nothing.
                downloadTask.cancel(false);
            }
        });
    }


    public void downloadTheme(ThemeInfo themeInfo, int position) {
        String bgUrl = themeInfo.getBgUrl();
        // This is the same name the completion step derives, so the saved files and the stored
        // paths agree.
        String name = FileNames.baseName(new File(bgUrl).getName());
        File file = new File(ThemeDirs.getDirectory(context).getAbsolutePath() + File.separator + name + "_bg.png");
        // An existing background file is deleted first; both branches start the same task.
        if (file.exists()) {
            file.delete();
            downloadTask = new ThemeImageDownloadTask(name).execute(toUrl(themeInfo.getBgUrl()), toUrl(themeInfo.getSelectUrl()), toUrl(themeInfo.getUnselectUrl()), toUrl(themeInfo.getCancelUrl()), toUrl(themeInfo.getPatternUrl()));
        } else {
            downloadTask = new ThemeImageDownloadTask(name).execute(toUrl(themeInfo.getBgUrl()), toUrl(themeInfo.getSelectUrl()), toUrl(themeInfo.getUnselectUrl()), toUrl(themeInfo.getCancelUrl()), toUrl(themeInfo.getPatternUrl()));

        }

    }


    @Override
    public void onBindViewHolder(ThemeDownloadViewHolder holder, final int position) {
        final ThemeInfo themeInfo = themes.get(position);
        String bgUrl = themeInfo.getBgUrl();

        // Alternates colors by row: even positions get orange and odd ones green_giff, so position
        // 3 gets green_giff.
        if (position % 2 == 0) {
            backgroundColor = context.getResources().getColor(R.color.orange);
        } else {
            backgroundColor = context.getResources().getColor(R.color.green_giff);
        }
        holder.cardBack.setBackgroundColor(backgroundColor);
        // Captured in a final local because every later bind overwrites the backgroundColor field
        // before this card may be tapped.
        final int cardColor = backgroundColor;
        // The card shows the pattern image, not a preview image.
        Glide.with(context).load(themeInfo.getPatternUrl()).into(holder.cardBack);
        String name = bgUrl.substring(bgUrl.lastIndexOf("/") + 1);
        holder.cardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog gets this adapter as its ThemeSelectListener; its selection calls
                // back into onSelect with this position.
                Dialog dialog = new ThemeDownloadDialog(context,themeInfo.getPatternUrl(),cardColor,position,ThemeDownloadAdapter.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.show();

            }
        });
    }

    @Override
    public ThemeDownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.online_theme_card, parent, false);
        ThemeDownloadViewHolder holder = new ThemeDownloadViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Writes the bitmap as PNG into the theme dir under name plus the suffix for idx. On an
     * IOException it returns null.
     */
    protected Uri saveBitmap(Bitmap bitmap, int idx, String name) {
        ContextWrapper wrapper = new ContextWrapper(context);
        File dir = ThemeDirs.getDirectory(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // idx must be 0 to 4; for example, idx 2 with name sky writes sky_unselect.png, replacing
        // any file of that name.
        File file = new File(dir, name + imageSuffixes[idx]);
        try {
            OutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The Uri is a bare path with no scheme; onPostExecute only checks it for null.
        return Uri.parse(file.getAbsolutePath());
    }

    /**
     * Returns null for a malformed string; doInBackground stops at the first null URL.
     */
    protected URL toUrl(String s) {
        URL url = null;
        try {
            url = new URL(s);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    public class ThemeDownloadViewHolder extends RecyclerView.ViewHolder {
        ImageView cardBack;

        public ThemeDownloadViewHolder(View itemView) {
            super(itemView);
            ImageView selectImage=itemView.findViewById(R.id.img_select);
            cardBack = itemView.findViewById(R.id.CardBack);
        }
    }

    private class ThemeImageDownloadTask extends AsyncTask<URL, Integer, List<Bitmap>> {
        /**
         * Prefix for every saved file name; the completion step rebuilds its paths from the same
         * name.
         */
        String themeName;

        public ThemeImageDownloadTask(String name) {
            themeName = name;
        }

        @Override
        protected List<Bitmap> doInBackground(URL... urls) {
            int count = urls.length;
            HttpURLConnection urlConnection = null;
            URL url = null;
            List<Bitmap> bitmaps = new ArrayList();
            for (int i = 0; i < count; i++) {
                url = urls[i];
                // A malformed URL (null) or a failed file ends the download short of all files.
                if (url == null) break;
                try {
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();
                    InputStream inputStream = urlConnection.getInputStream();
                    InputStream input = new BufferedInputStream(inputStream);
                    // decodeStream returns null for data it cannot decode; the null is still
                    // added, and onPostExecute treats it as a failed file.
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    bitmaps.add(bitmap);
                    // Progress per finished file: with 5 URLs, after the second (i = 1) it is (2 /
                    // 5) * 100 = 40.
                    int percentage = (int) (((float) (i + 1) / (float) count) * 100);
                    publishProgress(percentage);
                    // Checked after each file, so a cancel takes effect between files.
                    if (isCancelled()) break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                } finally {
                    // If openConnection throws, urlConnection stays null on the first URL.
                    if (urlConnection != null) urlConnection.disconnect();
                }
            }
            return bitmaps;
        }


        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            // The downloads are finished here, so the dismiss listener's cancel has no effect on
            // saving.
            progressDialog.dismiss();
            // Saves bitmaps in list order, so the suffix depends on each bitmap's position in the
            // returned list; a theme short of an image, or one not written, is neither stored nor
            // applied.
            for (int i = 0; i < imageSuffixes.length; i++) {
                Bitmap bitmap = i < bitmaps.size() ? bitmaps.get(i) : null;
                // Files written before the failing index stay on disk, but nothing is stored in
                // the repository.
                if (bitmap == null || saveBitmap(bitmap, i, themeName) == null) {
                    Toast.makeText(context, "Theme download failed", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // All files are in: the completion step applies the theme and stores it.
            downloadCompleteReceiver.onReceive(context, new Intent());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the percentage published by doInBackground.
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; resetting to 0 clears the previous
            // download's progress.
            progressDialog.show();
            progressDialog.setProgress(0);
        }

        @Override
        protected void onCancelled() {
        }
    }
}
