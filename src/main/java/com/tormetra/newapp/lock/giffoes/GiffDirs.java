package com.tormetra.newapp.lock.giffoes;

import android.content.Context;

import java.io.File;

/**
 * The one folder that downloaded GIF themes and their sounds are written to and read from.
 */
public class GiffDirs {
    public static File getDirectory(Context context) {
        // Inside app-private internal storage. The folder is not created here, so writers must
        // create it first.
        return new File(context.getFilesDir(), "Giffs");
    }
}
