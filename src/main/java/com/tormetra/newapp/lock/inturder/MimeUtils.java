package com.tormetra.newapp.lock.inturder;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeUtils {
    private static Map<String, String> mimeMap = new HashMap<String, String>();

    /**
     * Get the extension from a filename (with leading .)
     */
    public static String getExtension(String fileName) {
        if (fileName == null) return null;
        int iDot = fileName.lastIndexOf(".");
        return iDot >= 0 ? fileName.substring(iDot) : "";
    }

    /**
     * Get a mime type for a file
     */
    public static String getMimeType(String fileName) {
        String ext = getExtension(fileName);
        String mType = null;
        // first look at Android map
        if (ext.length() > 0) {
            mType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1));
            if (mType != null) return mType;
        }
        // look in internal list
        ext = ext.toLowerCase();
        if ((mType = mimeMap.get(ext)) == null) mType = "*/*";
        return mType;
    }
}
