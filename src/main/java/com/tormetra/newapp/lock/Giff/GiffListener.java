/*
 * Single-method callback. GiffActivity implements it by reloading its GIF grid.
 */
package com.tormetra.newapp.lock.Giff;

public interface GiffListener {
    void onFinished();
}
