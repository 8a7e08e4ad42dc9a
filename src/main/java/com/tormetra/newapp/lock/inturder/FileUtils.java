package com.tormetra.newapp.lock.inturder;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

/**
 * Static helpers for file operations by path. They return 0 on success and -1 on failure, and do
 * not throw for missing files.
 */
public class FileUtils {

    /**
     * A writable file is deleted directly. A readable directory is emptied recursively and then
     * removed. Anything else returns -1. The return value for a plain file is 0 even if the delete
     * fails.
     */
    public static int delete(String pathToDel) {

        File file = new File(pathToDel);

        if (file.exists() && file.isFile() && file.canWrite()) {
            file.delete();
            return 0;
        } else if (file.exists() && file.isDirectory() && file.canRead()) {
            String[] fileList = file.list();

            if (fileList != null && fileList.length == 0) {
                file.delete();
                return 0;
            } else if (fileList != null && fileList.length > 0) {
                int index = 0;
                for (index = 0; index < fileList.length; index++) {
                    File entry = new File(file.getAbsolutePath() + "/" + fileList[index]);
                    if (entry.isDirectory()) {
                        delete(entry.getAbsolutePath());
                    } else if (entry.isFile()) {
                        entry.delete();
                    }
                }
            }

            // The directory is removed only after its contents; if any child could not be deleted,
            // this delete fails and -1 is returned.
            if (file.exists() && file.delete()) {
                return 0;
            }
        }
        return -1;
    }
    /**
     * Renames within the same parent directory. name must be non-empty; a file keeps its
     * extension, which is added after name.
     */
    public static int rename(String src, String name) {
        File fileOld = new File(src);
        File fileNew = null;
        String extName = "";
        String parentPath = "";

        if (fileOld.isFile()) {
            int posExt = src.lastIndexOf(".");
            // A file whose name has no dot has no extension to keep.
            extName = posExt > src.lastIndexOf("/") ? src.substring(posExt) : "";
        }
        if (name.length() < 1) {
            return -1;
        } else {
            int posNewFileName = src.lastIndexOf("/");
            parentPath = src.substring(0, posNewFileName);
            fileNew = new File(parentPath + "/" + name + extName);
        }

        // An existing file of the new name is kept; renameTo would replace it.
        if (!fileNew.exists() && fileOld.renameTo(fileNew)) {
            return 0;
        }

        return -1;
    }
    /**
     * Orders directories before files, then by locale-aware name comparison.
     */
    private static class FileComparator implements Comparator<File> {
        private Collator collator = Collator.getInstance();

        public int compare(File object1, File object2) {
            if (object1 == object2)
                return 0;

            if (object1.isDirectory() && object2.isFile())
                return -1;

            if (object1.isFile() && object2.isDirectory())
                return 1;

            return collator.compare(object1.getName(), object2.getName());
        }
    }
}
