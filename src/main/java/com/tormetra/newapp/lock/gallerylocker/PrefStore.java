package com.tormetra.newapp.lock.gallerylocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Wrapper over default shared preferences; lists are stored as one string joined with a fixed
 * separator.
 */
public class PrefStore {
    private SharedPreferences prefs;
    public PrefStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    public void requireKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    public boolean getBoolean(String str) {
        return this.prefs.getBoolean(str, false);
    }
    /**
     * Any element other than exactly "true" reads as false.
     */
    public ArrayList<Boolean> getBooleanList(String str) {
        ArrayList<String> stringList = getStringList(str);
        ArrayList<Boolean> arrayList = new ArrayList<>();
        Iterator it = stringList.iterator();
        while (it.hasNext()) {
            if (((String) it.next()).equals("true")) {
                arrayList.add(true);
            } else {
                arrayList.add(false);
            }
        }
        return arrayList;
    }
    public ArrayList<String> getStringList(String str) {
        // A missing key gives an empty string, which TextUtils.split turns into an empty list;
        // elements that contain the separator would split apart on read.
        return new ArrayList<>(Arrays.asList(TextUtils.split(this.prefs.getString(str, ""), "\u201a\u2017\u201a")));
    }
    public String getString(String str) {
        return this.prefs.getString(str, "");
    }
    public int getInt(String str) {
        return this.prefs.getInt(str, -1);
    }
    public void putInt(String str, int i) {
        requireKey(str);
        this.prefs.edit().putInt(str, i).apply();
    }
    public void putString(String str, String value) {
        requireKey(str);
        this.prefs.edit().putString(str, value).apply();
    }
    /**
     * Only writes check the key for null; reads pass it straight through.
     */
    public void putBoolean(String str, boolean z) {
        requireKey(str);
        this.prefs.edit().putBoolean(str, z).apply();
    }
    public void putBooleanList(String str, ArrayList<Boolean> arrayList) {
        requireKey(str);
        ArrayList<String> arrayList2 = new ArrayList<>();
        Iterator<Boolean> it = arrayList.iterator();
        while (it.hasNext()) {
            if (it.next()) {
                arrayList2.add("true");
            } else {
                arrayList2.add("false");
            }
        }
        putStringList(str, arrayList2);
    }
    public void putStringList(String str, ArrayList<String> arrayList) {
        requireKey(str);
        this.prefs.edit().putString(str, TextUtils.join("\u201a\u2017\u201a", arrayList.toArray(new String[arrayList.size()]))).apply();
    }
}
