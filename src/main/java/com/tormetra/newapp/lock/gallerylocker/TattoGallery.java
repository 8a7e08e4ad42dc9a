/*
 * Shows the files of one media type from the hidden folder in a grid and restores chosen files to
 * the folders they came from. The type comes from the "type" extra. A LoadTask lists the folder on
 * a worker thread through loadImages, loadAudio or loadVideos, which fill imagePaths, audioPaths
 * or videoPaths and the shared displayNames, and then installs a GalleryAdapter that reads those
 * lists by grid position. Images and videos are listed only when a record in the four static lists
 * read from PrefStore names them. Restoring goes through unhideSelected, which takes the path at
 * selectedIndex, moves each matching file back with moveFile and saves the shortened record lists.
 */
package com.tormetra.newapp.lock.gallerylocker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tormetra.newapp.lock.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class TattoGallery extends AppCompatActivity {
    /**
     * Backing store for the record lists, the language choice and the night-mode flag; onCreate
     * creates it before anything reads it.
     */
    PrefStore prefs;
    Toolbar toolbar;
    GalleryAdapter galleryAdapter;
    ImageView centerImage;
    TextView emptyText;
    private GridView gridView;
    /**
     * Raw directory listing from the last image load; the audio and video loaders keep their own
     * listings in audioNames and videoNames.
     */
    private String[] imageNames;
    /**
     * Static and created only while still null, so it is kept when the activity is created again.
     */
    public static ArrayList<String> cachedPaths = null;
    /**
     * Like imagePaths and audioPaths, holds file URI strings built from the hidden folder, one per
     * grid cell in position order; LoadTask clears all three before each load.
     */
    public ArrayList<String> videoPaths = new ArrayList<>();
    public ArrayList<String> audioPaths = new ArrayList<>();
    /**
     * Replaced with an empty list in every onCreate; copyVideoFile saves it under the "filePath"
     * preference.
     */
    public static ArrayList<String> filePaths = null;
    public String[] audioNames;
    public String[] videoNames;
    /**
     * The four static lists are parallel: the record at index i gives a hidden file's name, the
     * folder it is stored in now (finalPaths), the folder it is restored to (initialPaths) and a
     * flag (hiddenFlags). They mirror the preference keys "filename", "finalpath", "initalpath"
     * and "filehide", so any removal must hit all four at the same index.
     */
    public static ArrayList<String> filenames;
    public static ArrayList<String> initialPaths;
    public static ArrayList<String> finalPaths;
    public static ArrayList<Boolean> hiddenFlags;
    /**
     * "image", "audio" or "video" from the "type" extra; the loaders, the adapter and the click
     * handlers all branch on it, and the adapter treats any value other than image or video as
     * audio.
     */
    String mediaType;
    RelativeLayout mainLayout;
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Starts with room for 100 display names and doubles when a load finds more. Audio and video
     * fill it by match order, and the adapter reads it by grid position.
     */
    String[] displayNames = new String[100];
    /**
     * Path last picked for viewing or restoring, read from the current type's list at
     * selectedIndex just before use.
     */
    String currentPath;
    /**
     * Grid position used by unhideSelected and onClick, set by a grid tap or by a cell's image or
     * unhide button. It indexes the current type's path list, so it only holds until that list is
     * reloaded.
     */
    int selectedIndex;
    /**
     * A .nomedia file makes the Android media scanner skip its folder, which keeps copied files
     * out of gallery apps.
     */
    File noMediaFile;
    String noMediaFileName = ".nomedia";
    /**
     * Kept so onResume can check whether a load is still running before starting another.
     */
    AsyncTask<Void, Void, Void> loadTask;

    // Removes the file's entry from the MediaStore, by canonical path first and absolute path as fallback.
    @SuppressLint("NewApi")
    public static void deleteMediaEntry(ContentResolver contentResolver, File file) {
        // The canonical path resolves symbolic links and ".." parts; if resolving fails, the
        // absolute path is used instead.
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // delete returns the number of rows removed. Zero means no row stored the canonical path,
        // so the absolute form is tried, but only when it differs, to avoid running the same query
        // twice.
        if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    @SuppressLint({"DefaultLocale"})
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf(".");
        return dot >= 0 ? fileName.substring(dot) : "";
    }

    /**
     * Copies fromPath/fileName to toPath/fileName and drops the source's MediaStore row. Unlike moveFile, it
     * never deletes the source file itself.
     */
    private void copyVideoFile(String fromPath, String fileName, String toPath, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).getInt("position", 0);
        try {
            File file = new File(toPath);
            if (!file.exists()) {
                file.mkdirs();
                // A newly created target folder gets a .nomedia file
                this.noMediaFile = new File(toPath + "/" + this.noMediaFileName);
                if (!this.noMediaFile.exists()) {
                    try {
                        this.noMediaFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            InputStream fileInputStream = new FileInputStream(fromPath + "/" + fileName);
            OutputStream fileOutputStream = new FileOutputStream(toPath + "/" + fileName);
            // Copies in 1 KB chunks. read returns -1 at the end of the stream and may fill only
            // part of the buffer, so only the bytes actually read are written.
            byte[] bArr = new byte[1024];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            // Saves the static filePaths list under "filePath" while the output is still open; the
            // list itself is not changed here.
            prefs.putStringList("filePath", filePaths);
            fileOutputStream.close();
            File file2 = new File(fromPath + "/" + fileName);
            // Both the new copy and the source are scanned so the media index notices them. The
            // scans run asynchronously and only log their result.
            MediaScannerConnection.scanFile(context, new String[]{new File(toPath + "/" + fileName).toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            MediaScannerConnection.scanFile(context, new String[]{file2.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            // The source file stays on disk; only its MediaStore row is removed, so gallery apps
            // stop listing it.
            deleteMediaEntry(context.getContentResolver(), file2);
        } catch (FileNotFoundException e2) {
            Log.e("tag", e2.getMessage());
        } catch (Exception e3) {
            Log.e("tag", e3.getMessage());
        }
    }

    /**
     * Copies fromPath/fileName to toPath/fileName, then deletes the source and its MediaStore row. The
     * target folder is created when it is missing, but no .nomedia file is added here. A file
     * already at the target is not overwritten; then, or when the copy fails, it returns false.
     */
    private boolean moveFile(String fromPath, String fileName, String toPath, Context context) {
        try {

            File file = new File(toPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // An existing target is signalled with an IOException so it takes the same route as a
            // failed copy: logged, toast shown, false returned.
            if (new File(file, fileName).exists()) {
                throw new IOException(toPath + "/" + fileName + " exists");
            }
            InputStream fileInputStream = new FileInputStream(fromPath + "/" + fileName);
            OutputStream fileOutputStream = new FileOutputStream(toPath + "/" + fileName);
            byte[] bArr = new byte[1024];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            File file3 = new File(fromPath + "/" + fileName);
            // Both paths are scanned so the media index picks up the restored copy and notices the
            // source going away.
            MediaScannerConnection.scanFile(context, new String[]{new File(toPath + "/" + fileName).toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            MediaScannerConnection.scanFile(context, new String[]{file3.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            // The source is deleted only after the copy has been closed, so a copy that throws
            // leaves the hidden file in place. Its MediaStore row is then dropped by path.
            ContentResolver contentResolver = getContentResolver();
            File file4 = new File(fromPath + "/" + fileName);
            file4.delete();
            deleteMediaEntry(contentResolver, file3);
            return true;


        } catch (FileNotFoundException e2) {

            Log.e("tag", e2.getMessage());
        } catch (Exception e3) {

            Log.e("tag", e3.getMessage());
        }
        // Reached only from the catch blocks, since a successful move has already returned true.
        Toast.makeText(context, "File could not be restored", Toast.LENGTH_SHORT).show();
        return false;
    }


    /**
     * Runs on the LoadTask worker thread. Lists the hidden folder and adds to imagePaths each jpg,
     * jpeg or png file whose name matches a record in filenames, ignoring case; image files
     * without a record are skipped. View changes are posted with runOnUiThread because views may
     * only be touched on the UI thread.
     */
    private void loadImages() {
        try {
            // The old static lists are emptied and then replaced by the lists PrefStore returns,
            // so the records match what was last saved.
            this.filenames.clear();
            this.initialPaths.clear();
            this.finalPaths.clear();
            this.hiddenFlags.clear();
            this.filenames = this.prefs.getStringList("filename");
            this.initialPaths = this.prefs.getStringList("initalpath");
            this.finalPaths = this.prefs.getStringList("finalpath");
            this.hiddenFlags = this.prefs.getBooleanList("filehide");
            File hideDir = HiddenFolder.getHideDir();

            if (!hideDir.exists()) {
                hideDir.mkdirs();
            }
            int i;

            String folderUri = Uri.fromFile(hideDir).toString() + "/";

            if (hideDir.isDirectory()) {
                String[] names = hideDir.list();
                this.imageNames = names;
                if (names != null) {
                    for (int i2 = 0; i2 < this.imageNames.length; i2++) {
                        File file = new File(folderUri + this.imageNames[i2]);
                        if (isImageFile(file)) {
                            // The placeholder image is hidden as soon as any image file is found,
                            // before the record check.
                            runOnUiThread(() -> centerImage.setVisibility(View.GONE));
                            // getName never contains a slash, so indexOf returns -1 and the
                            // substring starts at 0: "a.jpg" stays "a.jpg".
                            String substring = file.getName().substring(file.getName().indexOf("/") + 1);

                            i = 0;
                            // Setting i to the list size ends the loop after the first match, so
                            // each file is added at most once even when several records share its
                            // name.
                            while (i < this.filenames.size()) {
                                if (this.filenames.get(i).equalsIgnoreCase(substring)) {
                                    this.imagePaths.add(folderUri + this.imageNames[i2]);
                                    i = this.filenames.size();
                                }
                                i++;
                            }
                        }
                    }
                } else if (names.length == 0) {
                    runOnUiThread(() -> emptyText.setVisibility(View.VISIBLE));
                }
            } else {
                runOnUiThread(() -> emptyText.setVisibility(View.VISIBLE));
            }

        } catch (Exception unused) {
        }
    }

    /**
     * Reads the "SelectLanguage" preference and pushes that locale into the base context's
     * resources. "default" keeps the current default locale, and any other value is used as a
     * language code, e.g. "fr" gives French. It runs in onCreate and again on each onResume, so
     * strings read after it, such as the toolbar title, use the chosen language.
     */
    private void applyLanguage() {
        String language = this.prefs.getString("SelectLanguage");
        if (language.equals("default")) {
            Locale defaultLocale = Locale.getDefault();
            Locale.setDefault(defaultLocale);
            Configuration configuration = new Configuration();
            configuration.locale = defaultLocale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration2 = new Configuration();
        configuration2.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration2, getBaseContext().getResources().getDisplayMetrics());
    }


    @SuppressLint("DefaultLocale")
    public boolean isImageFile(File file) {
        String substring = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        return substring.equalsIgnoreCase("jpg") || substring.equalsIgnoreCase("png") || substring.equalsIgnoreCase("jpeg");
    }

    @SuppressLint("DefaultLocale")
    public boolean isAudioFile(File file) {
        String substring = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        return substring.equalsIgnoreCase("mp3") || substring.equalsIgnoreCase("ogg") || substring.equalsIgnoreCase("m4a") || substring.equalsIgnoreCase("amr") || substring.equalsIgnoreCase("3gp") || substring.equalsIgnoreCase("wav") || substring.equalsIgnoreCase("PCM") || substring.equalsIgnoreCase("wma") || substring.equalsIgnoreCase("mpc") || substring.equalsIgnoreCase("3gp");
    }

    @SuppressLint("DefaultLocale")
    public boolean isVideoFile(File file) {
        String substring = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        return substring.equalsIgnoreCase("mp4") || substring.equalsIgnoreCase("3gp") || substring.equalsIgnoreCase("webm") || substring.equalsIgnoreCase("mkv") || substring.equalsIgnoreCase("avi") || substring.equalsIgnoreCase("flv") || substring.equalsIgnoreCase("mov") || substring.equalsIgnoreCase("asf") || substring.equalsIgnoreCase("wmv") || substring.equalsIgnoreCase("vob");
    }

    public void openFile(File file) {
        String absoluteFile = file.getAbsoluteFile().toString();
        String fileExtension = getFileExtension(absoluteFile);

        String mimeType = "video/*";
        if (fileExtension.equals(".png") || fileExtension.equals(".jpg") || fileExtension.equals(".jpeg")) {
            mimeType = "image/*";
        }
        Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : FileProvider.getUriForFile(TattoGallery.this, getPackageName() + ".provider", new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.FileHide/" + file.getName())), mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no app can handle the chooser, a toast is shown instead of letting the exception
        // end the activity.
        try {
            startActivity(Intent.createChooser(intent, "Open file"));
        } catch (Exception unused) {
            Toast.makeText(this, "No application to open file", Toast.LENGTH_SHORT).show();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only after a successful result.
        if (resultCode == RESULT_OK) {
            this.imagePaths.clear();
            this.loadTask = new LoadTask().execute(new Void[0]);
        }

    }

    /**
     * Unlike the image and video loaders, it neither reloads nor checks the records: every file in
     * the hidden folder with an audio extension is listed. Each name goes into displayNames at the
     * same index as its path in audioPaths.
     */
    public void loadAudio() {
        int i;
        try {

            File hideDir = HiddenFolder.getHideDir();
            if (!hideDir.exists()) {
                hideDir.mkdirs();
            }
            int i2;

            String folderUri = Uri.fromFile(hideDir).toString() + "/";

            if (hideDir.isDirectory()) {
                String[] names = hideDir.list();
                this.audioNames = names;
                if (names != null) {
                    int i3 = 0;
                    // The loop reuses i as a temporary: i2 keeps the position, i takes the new
                    // match count, i3 copies it, and the step i = i2 + 1 restores the position.
                    // With files [a.mp3, b.txt, c.wav], the count is 1, 1, then 2, and the names
                    // land in slots 0 and 1.
                    for (i = 0; i < this.audioNames.length; i = i2 + 1) {
                        File file = new File(folderUri + this.audioNames[i]);
                        if (isAudioFile(file)) {
                            this.audioPaths.add(folderUri + this.audioNames[i]);
                            // The array is doubled before the write that would overflow it; the
                            // 101st name grows it from 100 to 200 slots.
                            if (i3 == this.displayNames.length) {
                                this.displayNames = Arrays.copyOf(this.displayNames, i3 * 2);
                            }
                            this.displayNames[i3] = file.getName().substring(file.getName().indexOf("/") + 1);
                            i2 = i;
                            i = i3 + 1;
                        } else {
                            i2 = i;
                            i = i3;
                        }
                        i3 = i;
                    }
                } else if (names.length == 0) {
                    runOnUiThread(() -> emptyText.setVisibility(View.VISIBLE));
                }
            } else {

                runOnUiThread(() -> emptyText.setVisibility(View.VISIBLE));
            }

        } catch (Exception unused) {
        }
    }

    /**
     * Like loadImages, but for video extensions, and it also fills displayNames. Each matching
     * record adds one entry to videoPaths and one to displayNames at the same index, which the
     * counter i keeps in step.
     */
    public void loadVideos() {
        try {
            this.filenames.clear();
            this.initialPaths.clear();
            this.finalPaths.clear();
            this.hiddenFlags.clear();
            this.filenames = this.prefs.getStringList("filename");
            this.initialPaths = this.prefs.getStringList("initalpath");
            this.finalPaths = this.prefs.getStringList("finalpath");
            this.hiddenFlags = this.prefs.getBooleanList("filehide");
            File hideDir = HiddenFolder.getHideDir();

            if (!hideDir.exists()) {
                hideDir.mkdirs();
            }

            String folderUri = Uri.fromFile(hideDir).toString() + "/";

            if (hideDir.isDirectory()) {
                String[] names = hideDir.list();
                this.videoNames = names;
                if (names != null) {
                    int i = 0;
                    for (int i2 = 0; i2 < this.videoNames.length; i2++) {
                        File file = new File(folderUri + this.videoNames[i2]);
                        if (isVideoFile(file)) {
                            runOnUiThread(() -> centerImage.setVisibility(View.GONE));
                            String substring = file.getName().substring(file.getName().indexOf("/") + 1);

                            for (int i5 = 0; i5 < this.filenames.size(); i5++) {
                                if (this.filenames.get(i5).equalsIgnoreCase(substring)) {
                                    this.videoPaths.add(folderUri + this.videoNames[i2]);
                                    if (i == this.displayNames.length) {
                                        this.displayNames = Arrays.copyOf(this.displayNames, i * 2);
                                    }
                                    this.displayNames[i] = file.getName().substring(file.getName().indexOf("/") + 1);
                                    i++;
                                }
                            }
                        }
                    }
                } else if (names.length == 0) {
                    runOnUiThread(() -> emptyText.setVisibility(View.VISIBLE));
                }
            } else {
                runOnUiThread(() -> emptyText.setVisibility(View.VISIBLE));
            }

        } catch (Exception unused) {
        }
    }

    /**
     * Restores the selected file of the current type. The record lists are reloaded from PrefStore
     * first so indexes match the saved state. The file name comes from the path at selectedIndex,
     * each record with that name (ignoring case) is moved from its finalPath folder back to its
     * initialPath folder, and only records whose move succeeded are dropped before all four lists
     * are saved again. An out-of-range selectedIndex throws before any save, and the exception is
     * only printed.
     */
    public void unhideSelected() {
        try {
            this.filenames.clear();
            this.initialPaths.clear();
            this.finalPaths.clear();
            this.hiddenFlags.clear();
            this.filenames = this.prefs.getStringList("filename");
            this.initialPaths = this.prefs.getStringList("initalpath");
            this.finalPaths = this.prefs.getStringList("finalpath");
            this.hiddenFlags = this.prefs.getBooleanList("filehide");
            if (this.mediaType.equalsIgnoreCase("image")) {
                this.currentPath = this.imagePaths.get(this.selectedIndex);
                File file = new File(this.currentPath);
                String substring = file.getName().substring(file.getName().indexOf("/") + 1);
                for (int i = 0; i < this.filenames.size(); i++) {
                    if (this.filenames.get(i).equalsIgnoreCase(substring)) {
                        String initialPath = this.initialPaths.get(i);
                        String finalPath = this.finalPaths.get(i);
                        Boolean bool = this.hiddenFlags.get(i);


                        // A failed move keeps the record, so the file stays listed and can be
                        // tried again.
                        if (!moveFile(finalPath, substring, initialPath, this)) continue;
                        this.hiddenFlags.remove(i);
                        // The same index is removed from all four lists to keep them aligned, and
                        // the scan goes on at that index.
                        initialPaths.remove(i);
                        finalPaths.remove(i);
                        filenames.remove(i);
                        i--;
                        Log.i("unhide ", "" + substring);
                    }
                }
                // All four lists are written back together so the saved lists stay aligned by
                // index.
                this.prefs.putStringList("filename", this.filenames);
                this.prefs.putStringList("initalpath", this.initialPaths);
                this.prefs.putStringList("finalpath", this.finalPaths);
                this.prefs.putBooleanList("filehide", this.hiddenFlags);
            }
            // The audio and video branches repeat the image steps, each with its own path list.
            if (this.mediaType.equalsIgnoreCase("audio")) {
                this.currentPath = this.audioPaths.get(this.selectedIndex);
                File file2 = new File(this.currentPath);
                String substring2 = file2.getName().substring(file2.getName().indexOf("/") + 1);
                for (int i2 = 0; i2 < this.filenames.size(); i2++) {
                    if (this.filenames.get(i2).equalsIgnoreCase(substring2)) {
                        String initialPath = this.initialPaths.get(i2);
                        String finalPath = this.finalPaths.get(i2);
                        Boolean bool2 = this.hiddenFlags.get(i2);

                        if (!moveFile(finalPath, substring2, initialPath, this)) continue;
                        this.hiddenFlags.remove(i2);
                        initialPaths.remove(i2);
                        finalPaths.remove(i2);
                        filenames.remove(i2);
                        i2--;
                    }
                }
                this.prefs.putStringList("filename", this.filenames);
                this.prefs.putStringList("initalpath", this.initialPaths);

                this.prefs.putStringList("finalpath", this.finalPaths);
                this.prefs.putBooleanList("filehide", this.hiddenFlags);
            }
            if (this.mediaType.equalsIgnoreCase("video")) {
                this.currentPath = this.videoPaths.get(this.selectedIndex);
                File file3 = new File(this.currentPath);
                String substring3 = file3.getName().substring(file3.getName().indexOf("/") + 1);

                for (int i3 = 0; i3 < this.filenames.size(); i3++) {
                    if (this.filenames.get(i3).equalsIgnoreCase(substring3)) {
                        String initialPath = this.initialPaths.get(i3);
                        String finalPath = this.finalPaths.get(i3);
                        Boolean bool3 = this.hiddenFlags.get(i3);

                        if (!moveFile(finalPath, substring3, initialPath, this)) continue;
                        this.hiddenFlags.remove(i3);
                        initialPaths.remove(i3);
                        finalPaths.remove(i3);
                        filenames.remove(i3);
                        i3--;
                    }
                }
                this.prefs.putStringList("filename", this.filenames);
                this.prefs.putStringList("initalpath", this.initialPaths);
                this.prefs.putStringList("finalpath", this.finalPaths);
                this.prefs.putBooleanList("filehide", this.hiddenFlags);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnUnhide) {
            unhideSelected();
        } else if (id == R.id.btnView) {
            if (this.mediaType.equalsIgnoreCase("image")) {
                this.currentPath = this.imagePaths.get(this.selectedIndex);
                openFile(new File(this.currentPath));
            }
            if (this.mediaType.equalsIgnoreCase("video")) {
                this.currentPath = this.videoPaths.get(this.selectedIndex);
                openFile(new File(this.currentPath));
            }
            if (this.mediaType.equalsIgnoreCase("audio")) {
                this.currentPath = this.audioPaths.get(this.selectedIndex);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(Uri.parse(this.currentPath).getPath())), "audio/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Complete action using"));
            }
        }
    }

    /**
     * Order matters: prefs must exist before applyLanguage and the night-mode check, and the four
     * static record lists must be created before LoadTask starts, because the image and video
     * loaders call clear on them first.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.work_category);


        this.prefs = new PrefStore(this);
        applyLanguage();
        if (cachedPaths == null) {
            cachedPaths = new ArrayList<>();
        }
        filePaths = new ArrayList<>();

        // Universal Image Loader is set up with its default configuration; the grid itself loads
        // thumbnails with Glide.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        this.emptyText = findViewById(R.id.tvnophoto);
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        this.mainLayout = findViewById(R.id.rel_tatoo_main);
        this.mediaType = getIntent().getStringExtra("type");

        centerImage = findViewById(R.id.img_cen);
        // Any type other than "image", audio included, gets the video title and icon.
        if (this.mediaType.equals("image")) {
            this.toolbar.setTitle(getResources().getString(R.string.title_activity_main_tatto_photo));
            centerImage.setImageResource(R.drawable.photo_vault_icon);
        } else {
            this.toolbar.setTitle(getResources().getString(R.string.title_activity_main_tatto_Video));
            centerImage.setImageResource(R.drawable.video_vault_icon);
        }
        ImageView addButton = findViewById(R.id.btnAdd);
        // typeTwo ("images", "video", "audio") is the type MainActivityGalleryLocker lists.
        final String typeTwo = getIntent().getStringExtra("typeTwo");
        addButton.setOnClickListener(v -> startActivity(new Intent(this, MainActivityGalleryLocker.class).putExtra("type", typeTwo)));
        filenames = new ArrayList<>();
        initialPaths = new ArrayList<>();
        finalPaths = new ArrayList<>();
        hiddenFlags = new ArrayList<>();
        this.gridView = findViewById(R.id.gridView);

        // A grid tap only records the position; the buttons handled by onClick then act on it.
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TattoGallery.this.selectedIndex = position;

            }
        });
        this.loadTask = new LoadTask().execute(new Void[0]);
        // The "pref_Night_Mode" flag only switches the main layout's background between black and
        // white.
        if (this.prefs.getBoolean("pref_Night_Mode")) {
            this.mainLayout.setBackgroundResource(R.color.black);
        } else {
            this.mainLayout.setBackgroundResource(R.color.white);
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the toolbar's up arrow, which acts as back.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    /**
     * Reloads on every resume, so files hidden or restored elsewhere show up. A load that onCreate
     * or onActivityResult started and that has not finished yet is not repeated, so no second load
     * clears the lists under the adapter the first one sets.
     */
    protected void onResume() {
        super.onResume();
        applyLanguage();
        if (this.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.loadTask = new LoadTask().execute(new Void[0]);
        }
    }

    /**
     * Holds a cell's child views in the cell's tag, so a recycled cell skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView textView;
        ImageView imageView;
        ImageView unhideButton;
        ProgressBar progressBar;

        ViewHolder() {
        }
    }


    /**
     * Fills the path list for mediaType on a worker thread while a progress dialog is shown, then
     * gives the grid a new adapter on the UI thread. The adapter only reads the lists after
     * onPostExecute has installed it.
     */
    public class LoadTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;

        public LoadTask() {
        }

        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(TattoGallery.this, "", "Loading ...", true);
            this.progressDialog.show();
        }

        protected Void doInBackground(Void... voidArr) {
            // Clearing here makes a reload replace the lists instead of appending to them.
            TattoGallery.this.imagePaths.clear();
            TattoGallery.this.audioPaths.clear();
            TattoGallery.this.videoPaths.clear();
            if (TattoGallery.this.mediaType.equalsIgnoreCase("image")) {
                TattoGallery.this.loadImages();
            }
            if (TattoGallery.this.mediaType.equalsIgnoreCase("audio")) {
                TattoGallery.this.loadAudio();
            }
            if (TattoGallery.this.mediaType.equalsIgnoreCase("video")) {
                TattoGallery.this.loadVideos();
            }
            return null;
        }

        protected void onPostExecute(Void voidR) {

            this.progressDialog.dismiss();
            TattoGallery tattoGallery = TattoGallery.this;
            // A new adapter is built on each load instead of notifying the old one, and setAdapter
            // makes the grid read its counts and items again.
            tattoGallery.galleryAdapter = tattoGallery.new GalleryAdapter(tattoGallery);
            TattoGallery.this.galleryAdapter.notifyDataSetChanged();
            TattoGallery.this.gridView.setAdapter(TattoGallery.this.galleryAdapter);
        }
    }

    /**
     * Reads the activity's lists live: count and items come from the path list for mediaType,
     * captions for audio and video come from displayNames at the same position, and image captions
     * come from the file name.
     */
    public class GalleryAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        GalleryAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            if (TattoGallery.this.mediaType.equalsIgnoreCase("image")) {
                return TattoGallery.this.imagePaths.size();
            }
            return TattoGallery.this.mediaType.equalsIgnoreCase("video") ? TattoGallery.this.videoPaths.size() : TattoGallery.this.audioPaths.size();

        }

        public Object getItem(int i) {
            if (TattoGallery.this.mediaType.equalsIgnoreCase("image")) {
                return TattoGallery.this.imagePaths.get(i);
            }
            return TattoGallery.this.mediaType.equalsIgnoreCase("video") ? TattoGallery.this.videoPaths.get(i) : TattoGallery.this.audioPaths.get(i);

        }

        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Reuses the given cell when there is one and fills it by mediaType. Both click listeners
         * are bound again on each call so they capture this call's position.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View cell;

            if (view == null) {
                cell = this.inflater.inflate(R.layout.item_grid_image, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = cell.findViewById(R.id.text);
                viewHolder.imageView = cell.findViewById(R.id.image);
                viewHolder.unhideButton = cell.findViewById(R.id.img_unhide);
                viewHolder.progressBar = cell.findViewById(R.id.progress);
                cell.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                cell = view;
            }
            if (TattoGallery.this.mediaType.equals("audio")) {
                viewHolder.textView.setText(TattoGallery.this.displayNames[i]);
                viewHolder.progressBar.setVisibility(View.GONE);
            }
            if (TattoGallery.this.mediaType.equals("video")) {


                // Glide loads a frame from the video file as the thumbnail.
                Glide.with(TattoGallery.this).load(TattoGallery.this.videoPaths.get(i)).into(viewHolder.imageView);
                viewHolder.textView.setText(TattoGallery.this.displayNames[i]);
                viewHolder.progressBar.setVisibility(View.GONE);
            }
            if (TattoGallery.this.mediaType.equalsIgnoreCase("image")) {
                File file = new File(TattoGallery.this.imagePaths.get(i));
                String substring = file.getName().substring(file.getName().indexOf("/") + 1);

                viewHolder.textView.setText(substring);
                Glide.with(TattoGallery.this).load(TattoGallery.this.imagePaths.get(i)).into(viewHolder.imageView);
            }

            // The unhide button selects this position, restores it, then removes the entry from
            // videoPaths or imagePaths and refreshes the grid. audioPaths is not changed here, so
            // an audio cell stays until the next load.
            viewHolder.unhideButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TattoGallery.this.setSelectedIndex(i);
                    TattoGallery.this.unhideSelected();

                    if (TattoGallery.this.mediaType.equals("video")) {
                        TattoGallery.this.videoPaths.remove(i);
                        GalleryAdapter.this.notifyDataSetChanged();
                    }
                    if (TattoGallery.this.mediaType.equalsIgnoreCase("image")) {
                        TattoGallery.this.imagePaths.remove(i);
                        GalleryAdapter.this.notifyDataSetChanged();
                    }
                }
            });


            // Tapping the thumbnail opens the file the same way onClick's view button does, but
            // uses this cell's position directly.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
                public void onClick(View view) {
                    TattoGallery.this.setSelectedIndex(i);
                    if (TattoGallery.this.mediaType.equalsIgnoreCase("image")) {
                        TattoGallery.this.currentPath = TattoGallery.this.imagePaths.get(i);
                        TattoGallery.this.openFile(new File(TattoGallery.this.currentPath));
                    }
                    if (TattoGallery.this.mediaType.equalsIgnoreCase("video")) {
                        TattoGallery.this.currentPath = TattoGallery.this.videoPaths.get(i);
                        TattoGallery.this.openFile(new File(TattoGallery.this.currentPath));
                    }
                    if (TattoGallery.this.mediaType.equalsIgnoreCase("audio")) {
                        TattoGallery.this.currentPath = TattoGallery.this.audioPaths.get(i);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setDataAndType(FileProvider.getUriForFile(TattoGallery.this, getPackageName() + ".provider", new File(Uri.parse(TattoGallery.this.currentPath).getPath())), "audio/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        TattoGallery.this.startActivity(Intent.createChooser(intent, "Complete action using"));
                    }

                }
            });
            return cell;
        }
    }
}
