/*
 * Gson model for one GIF theme entry. Each field is filled from the JSON key named in its
 * @SerializedName, and the thumbnail key must be spelled "giff_thumnail" exactly as written for
 * that field to be filled. @Expose matters only when Gson is built to exclude fields without it.
 * Every value is a String, including the time, and a key missing from the JSON leaves its field
 * null.
 */
package com.tormetra.newapp.lock.Giff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiffItem {
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("gif_category")
    private String gifCategory;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("giff_time")
    private String giffTime;
    @Expose
    @SerializedName("giff_thumnail")
    private String giffThumbnail;
    @Expose
    @SerializedName("giff_url")
    private String giffUrl;
    @Expose
    @SerializedName("sound_url")
    private String soundUrl;

    public String getDescription() {
        return this.description;
    }

    public String getGifCategory() {
        return this.gifCategory;
    }

    public String getGiffThumbnail() {
        return this.giffThumbnail;
    }

    public String getGiffTime() {
        return this.giffTime;
    }

    public String getGiffUrl() {
        return this.giffUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getSoundUrl() {
        return this.soundUrl;
    }

    /**
     * The parameter order differs from the field order. Callers must pass name, GIF URL,
     * description, time, thumbnail, category and sound URL, in that sequence.
     */
    public GiffItem(String name, String giffUrl, String description, String giffTime, String giffThumbnail, String gifCategory, String soundUrl) {
        this.name = name;
        this.giffUrl = giffUrl;
        this.description = description;
        this.giffTime = giffTime;
        this.giffThumbnail = giffThumbnail;
        this.gifCategory = gifCategory;
        this.soundUrl = soundUrl;
    }
}
