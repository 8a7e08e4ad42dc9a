/*
 * Gson root object whose "Themes Record" array becomes a list of GiffItem. The list stays null if
 * that key is absent, and getThemes returns the stored list itself.
 */
package com.tormetra.newapp.lock.Giff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GiffThemeRecord {
    @Expose
    @SerializedName("Themes Record")
    private ArrayList<GiffItem> themes = null;

    public ArrayList<GiffItem> getThemes() {
        return this.themes;
    }
}
