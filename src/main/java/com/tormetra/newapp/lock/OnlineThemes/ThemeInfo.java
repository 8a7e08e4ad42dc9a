/*
 * Holds the image URLs of one online theme; the three constructors fill different subsets, and any
 * field not set stays null, so its getter returns null.
 */
package com.tormetra.newapp.lock.OnlineThemes;

public class ThemeInfo {
    public  ThemeInfo(){

    }

    /**
     * The argument order is bg, pattern, preview, select, unselect, cancel, keyboard.
     */
    public ThemeInfo(String bgUrl, String patternUrl, String previewUrl,String selectUrl,String unselectUrl,String cancleUrl,String keyboardUrls) {
        this.bgUrl = bgUrl;
        this.patternUrl = patternUrl;
        this.previewUrl = previewUrl;
        this.selectUrl = selectUrl;
        this.unselectUrl = unselectUrl;
        this.cancelUrl = cancleUrl;
        this.keyboardUrl = keyboardUrls;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public String getKeyboardUrl() {
        return keyboardUrl;
    }

    String bgUrl,patternUrl,previewUrl,selectUrl,unselectUrl,cancelUrl,keyboardUrl;

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getPatternUrl() {
        return patternUrl;
    }

    public String getSelectUrl() {
        return selectUrl;
    }

    public String getUnselectUrl() {
        return unselectUrl;
    }




    /**
     * Leaves pattern and preview null.
     */
    public ThemeInfo(String bgUrl, String selectUrl,String unselectUrl,String cancelUrl,String keyboardUrls) {
        this.bgUrl = bgUrl;
        this.selectUrl = selectUrl;
        this.unselectUrl = unselectUrl;
        this.cancelUrl = cancelUrl;
        this.keyboardUrl = keyboardUrls;
    }

    /**
     * Sets only the background and keyboard, the two URLs ThemeAdapter downloads.
     */
    public ThemeInfo(String bgUrl, String keyboardUrls) {

        this.bgUrl = bgUrl;

        this.keyboardUrl = keyboardUrls;
    }


}
