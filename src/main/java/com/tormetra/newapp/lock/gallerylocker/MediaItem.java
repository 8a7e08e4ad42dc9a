/*
 * Holds one media file's title, path, type and folder name as plain strings. folderName has a
 * setter but no getter in this class.
 */
package com.tormetra.newapp.lock.gallerylocker;

/**
 * One device media file listed by MainActivityGalleryLocker.
 */
public class MediaItem {
    private String title;
    private String path;
    private String type;
    private String folderName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
