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
     * Argument order is name, URL, description, time, thumbnail, category, sound. This differs
     * from the field order, so positional callers must follow it.
     */
    public GiffItem(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        this.name = str;
        this.giffUrl = str2;
        this.description = str3;
        this.giffTime = str4;
        this.giffThumbnail = str5;
        this.gifCategory = str6;
        this.soundUrl = str7;
    }
}
