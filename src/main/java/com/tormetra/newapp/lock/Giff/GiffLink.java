/*
 * Plain holder for a name and a URL. The no-argument constructor leaves both fields null.
 */
package com.tormetra.newapp.lock.Giff;

public class GiffLink {
    String name;
    String url;

    public GiffLink() {
    }

    public GiffLink(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public String getName() {
        return this.name;
    }
}
