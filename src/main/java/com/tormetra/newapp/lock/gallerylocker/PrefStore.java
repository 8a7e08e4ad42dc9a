/*
 * Wraps the app's default SharedPreferences with typed getters and setters. When a key is absent
 * the getters fall back to false, "" or -1. The setters reject a null key and write asynchronously
 * with apply. A list is kept as one string, joined and split on a fixed three-character separator.
 * Boolean lists go through that same path as the words "true" and "false".
 */
package com.tormetra.newapp.lock.gallerylocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class PrefStore {
    private SharedPreferences prefs;
    public PrefStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    /**
     * Called before every write so that a null key never reaches the editor.
     */
    public void requireKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    public boolean getBoolean(String key) {
        return this.prefs.getBoolean(key, false);
    }
    public ArrayList<Boolean> getBooleanList(String key) {
        ArrayList<String> stringList = getStringList(key);
        ArrayList<Boolean> arrayList = new ArrayList<>();
        Iterator it = stringList.iterator();
        while (it.hasNext()) {
            // Any element other than exactly "true" reads as false, so a damaged entry becomes
            // false instead of failing.
            if (((String) it.next()).equals("true")) {
                arrayList.add(true);
            } else {
                arrayList.add(false);
            }
        }
        return arrayList;
    }
    public ArrayList<String> getStringList(String key) {
        // An absent key gives "", which TextUtils.split turns into an empty array and so an empty
        // list; an element that itself contains the separator would come back as two elements.
        return new ArrayList<>(Arrays.asList(TextUtils.split(this.prefs.getString(key, ""), "\u201a\u2017\u201a")));
    }
    public String getString(String key) {
        return this.prefs.getString(key, "");
    }
    public int getInt(String key) {
        // -1 is the fallback, so a stored -1 cannot be told apart from a missing key.
        return this.prefs.getInt(key, -1);
    }
    public void putInt(String key, int value) {
        requireKey(key);
        this.prefs.edit().putInt(key, value).apply();
    }
    public void putString(String key, String value) {
        requireKey(key);
        this.prefs.edit().putString(key, value).apply();
    }
    public void putBoolean(String key, boolean value) {
        requireKey(key);
        this.prefs.edit().putBoolean(key, value).apply();
    }
    public void putBooleanList(String key, ArrayList<Boolean> arrayList) {
        requireKey(key);
        ArrayList<String> arrayList2 = new ArrayList<>();
        Iterator<Boolean> it = arrayList.iterator();
        while (it.hasNext()) {
            if (it.next()) {
                arrayList2.add("true");
            } else {
                arrayList2.add("false");
            }
        }
        putStringList(key, arrayList2);
    }
    public void putStringList(String key, ArrayList<String> arrayList) {
        requireKey(key);
        // Joined with the same separator that getStringList splits on, so ["a","b"] is stored as
        // a, the separator, then b.
        this.prefs.edit().putString(key, TextUtils.join("\u201a\u2017\u201a", arrayList.toArray(new String[arrayList.size()]))).apply();
    }
}
