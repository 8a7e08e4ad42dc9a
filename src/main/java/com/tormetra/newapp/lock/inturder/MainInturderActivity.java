package com.tormetra.newapp.lock.inturder;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.inturder.files.IntruderFileAdapter;
import com.tormetra.newapp.lock.inturder.selfie.SelfieDialog;
import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.selection.SelectionTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists the captured images in the app folder on external storage as a three-column grid, newest
 * first, with preview, open, rename, delete and share actions.
 */
public class MainInturderActivity extends AppCompatActivity {
    Toolbar toolbar;
    GridLayoutManager gridLayoutManager;
    File folder;
    private RecyclerView recyclerView;
    private IntruderFileAdapter fileAdapter;
    private List<File> files;
    PrefStore settingsStore;
    ImageView noSnoopersImage;
    TextView noSnoopersText;
    LinearLayout mainLayout;


    /**
     * Walks the folder tree recursively and collects files whose extension is png, jpg or jpeg.
     * An unreadable or missing directory gives an empty list, never null.
     */
    private List<File> listImageFiles(File path) {
        List<File> files = new ArrayList<>();
        File[] list = path.listFiles();
        if (list != null) {
            for (File file : list) {
                if (file.isDirectory()) {
                    files.addAll(listImageFiles(file));
                } else {
                    // png, jpg and jpeg files
                    String ext = getFileExtension(file.getName());
                    if (ext != null && (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg"))) {
                        files.add(file);
                    }
                }
            }
        }

        return files;
    }

    /**
     * Rebuilds the list and adapter from disk; it is called after delete and rename so the grid
     * matches the folder.
     */
    private void loadFiles() {
        folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + getResources().getString(R.string.folder_name));
        // listImageFiles never returns null, so this check always passes and the folder is scanned
        // twice.
        if (listImageFiles(folder) != null) {
            files = listImageFiles(folder);
            // Sorts by last-modified time, oldest first, and the reverse below turns it into
            // newest first. The sign of the long difference is mapped to -1, 0 or 1 rather than
            // cast to int, because a cast could overflow and flip the order.
            Collections.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    long result = f1.lastModified() - f2.lastModified();
                    if (result > 0) {
                        return 1;
                    } else if (result == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            Collections.reverse(files);
            fileAdapter = new IntruderFileAdapter(MainInturderActivity.this, files);
            recyclerView.setAdapter(fileAdapter);
            fileAdapter.notifyDataSetChanged();
            showEmptyState();
        }
    }


    /**
     * Applies the stored language tag to the base context's resources. "default" keeps the device
     * locale, and any other value is used as a language code such as "ar".
     */
    private void applyLanguage() {
        // apply the saved language
        String name = settingsStore.getString("SelectLanguage");
        if (name.equals("default")) {
            Locale locale = Locale.getDefault();
            Locale.setDefault(locale);
            Configuration configur = new Configuration();
            configur.locale = locale;
            getBaseContext().getResources().updateConfiguration(configur,
                    getBaseContext()
                            .getResources().getDisplayMetrics());
        } else {
            Locale locale = new Locale(name);
            Locale.setDefault(locale);
            Configuration conf = new Configuration();
            conf.locale = locale;
            getBaseContext().getResources().updateConfiguration(conf,
                    getBaseContext()
                            .getResources().getDisplayMetrics());
            if (name.equals("ar")) {

            } else {

            }

        }
    }

    /**
     * Shows a full-screen, non-cancelable confirm dialog; only the delete and cancel buttons close
     * it.
     */
    public void showDeleteDialog(final File file, final String path) {
        final Dialog dialog = new Dialog(MainInturderActivity.this);
        dialog.setContentView(R.layout.delete_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView fileNametext = dialog.findViewById(R.id.txt_file_text);
        fileNametext.setText(file.getName());

        TextView deleteButton = dialog.findViewById(R.id.del_button);
        // if button is clicked, delete the file and close the custom dialog
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by path and then reloads from disk, so the grid drops the file whether
                // or not the delete succeeded.
                FileUtils.delete(path);
                loadFiles();
                dialog.dismiss();
            }
        });

        TextView cancelDialog = dialog.findViewById(R.id.cancel_dialog);
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Shows the action popup for one file; each action closes the popup after starting its
     * follow-up dialog or intent.
     */
    public void showPreviewPopup(final String filePath) {


        // Wraps the activity in the app theme so the dialog takes that styling.
        ContextThemeWrapper newContext = new ContextThemeWrapper(MainInturderActivity.this, R.style.AppTheme);
        final Dialog dialog = new Dialog(newContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            dialog.setContentView(R.layout.gal_pop_up_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView cross = dialog.findViewById(R.id.img_cross);
        TextView title = dialog.findViewById(R.id.txt_title);
        TextView playText = dialog.findViewById(R.id.txt_play);
        TextView renameText = dialog.findViewById(R.id.txt_rename);
        TextView deleteText = dialog.findViewById(R.id.txt_delete);
        TextView shareText = dialog.findViewById(R.id.txt_share);

        final File file = new File(filePath);
        title.setText(file.getName());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        playText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openFile(file);
                dialog.dismiss();
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDeleteDialog(file, filePath);
                dialog.dismiss();
            }
        });

        renameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog(file, filePath);
                dialog.dismiss();
            }
        });
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // Shares through the app's FileProvider authority (package name + ".provider");
                // the read-grant flag lets the receiving app open the content URI.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MainInturderActivity.this,
                        getPackageName() + ".provider", file));
                startActivity(Intent.createChooser(share, "Share via :"));
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Returns the lowercased text after the last dot, so "A.JPG" gives "jpg". It returns null when
     * there is no dot or the only dot is first (for example ".png").
     */
    public String getFileExtension(String fileName) {
        int dotPosition = fileName.lastIndexOf(".");
        if (0 < dotPosition) {
            return fileName.substring(dotPosition + 1).toLowerCase();
        }
        return null;
    }


    /**
     * Launches a viewer chosen by extension: audio for mp3/wav, images for png/jpg/jpeg, and
     * nothing for any other extension.
     */
    public void openFile(File file) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        // The listing only holds files with an image extension, so ext is never null here.
        String ext = getFileExtension(file.getAbsoluteFile().toString());
        String absolutePath = file.getAbsolutePath();
        Uri uri = Uri.parse(absolutePath);

        intent.setDataAndType(uri, MimeUtils.getMimeType(file.getName()));

        if (ext.contains("mp3") || ext.contains("wav")) {
            try {
                Intent audioIntent = new Intent();
                audioIntent.setAction(android.content.Intent.ACTION_VIEW);
                audioIntent.setDataAndType(uri, "audio/*");
                startActivity(audioIntent);
            } catch (Exception e) {
                try {
                    Uri retryUri = Uri.parse(absolutePath);
                    Intent retryIntent = new Intent();
                    retryIntent.setAction(android.content.Intent.ACTION_VIEW);
                    retryIntent.setDataAndType(retryUri, "audio/*");
                    startActivity(retryIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(MainInturderActivity.this, "No application to open file", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (ext.contains("png") || ext.contains("jpg") || ext.contains("jpeg")) {
            Intent imageIntent = new Intent(android.content.Intent.ACTION_VIEW)
                    .setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(
                            MainInturderActivity.this, getPackageName() + ".provider", file) : Uri.fromFile(file), "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageIntent.setAction(Intent.ACTION_VIEW);
            startActivity(Intent.createChooser(imageIntent, "Open file"));

        }

    }

    /**
     * The rename dialog reads the new name from the same text view that is first filled with the
     * current name without its extension, so the user edits it in place; FileUtils.rename keeps
     * the extension.
     */
    public void showRenameDialog(final File file, final String path) {
        final Dialog dialog = new Dialog(MainInturderActivity.this);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView fileNametext = dialog.findViewById(R.id.rename_file_text);
        fileNametext.setText(file.getName().substring(0, file.getName().lastIndexOf(".")));

        TextView renameButton = dialog.findViewById(R.id.rename_button);
        // if button is clicked, rename the file and close the custom dialog
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView newName = dialog.findViewById(R.id.rename_file_text);
                // An empty name only shows an error and keeps the dialog open.
                if (newName.getText().length() == 0) {
                    newName.setError("enter valid name");
                } else {
                    FileUtils.rename(path, newName.getText().toString());
                    loadFiles();
                    dialog.dismiss();
                }
            }
        });

        TextView cancelDialog = dialog.findViewById(R.id.cancel_dialog);
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsStore = new PrefStore(MainInturderActivity.this);
        applyLanguage();
        setContentView(R.layout.activity_main_inturder);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_main_inturder));

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // Called only for its side effects; the returned path is not used.
        StoragePathHelper.getStorage(this).getPath();

        noSnoopersImage = findViewById(R.id.img_no_snoopers);
        noSnoopersText = findViewById(R.id.txt_no_snoopers);
        mainLayout = findViewById(R.id.lin_main_intru);


        if (settingsStore.getBoolean("pref_Night_Mode") == true) {
            noSnoopersText.setTextColor(getResources().getColor(R.color.white));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
        }
        else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            noSnoopersText.setTextColor(getResources().getColor(R.color.black));
        }
        recyclerView = findViewById(R.id.rec_snoopers);
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + getResources().getString(R.string.folder_name));
        // Lists and sorts the files the same way as loadFiles, so any change to the ordering must
        // be made in both places.
        files = listImageFiles(folder);
        Collections.sort(files, new Comparator<File>() {
            public int compare(File f1, File f2) {
                long result = f1.lastModified() - f2.lastModified();
                if (result > 0) {
                    return 1;
                } else if (result == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        Collections.reverse(files);
        fileAdapter = new IntruderFileAdapter(this, files);
        recyclerView.setAdapter(fileAdapter);
        recyclerView.addOnItemTouchListener(new SelectionTouchListener(MainInturderActivity.this,
                recyclerView, new SelectionTouchListener.ClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list the adapter was built with; this stays valid
                // because loadFiles reassigns files and the adapter together.
                openFile(files.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // Shows the selfie prompt on every visit while the capture feature is off.
        if (!settingsStore.getBoolean("pref_intruder_selfie")) {
            final Dialog dialog = new SelfieDialog(MainInturderActivity.this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        showEmptyState();
    }

    // The empty-state image and text show when the grid has no files; loadFiles calls it too.
    private void showEmptyState() {
        if (files.size() > 0) {
            noSnoopersImage.setVisibility(View.GONE);
            noSnoopersText.setVisibility(View.GONE);
        } else {
            noSnoopersImage.setVisibility(View.VISIBLE);
            noSnoopersText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_intruder, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.inturder_setting) {
            startActivity(new Intent(getApplicationContext(), com.tormetra.newapp.lock.inturder.IntruderSettingActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
