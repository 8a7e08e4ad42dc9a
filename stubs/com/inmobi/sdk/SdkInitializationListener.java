// Stand-in for the InMobi ad SDK (an ad service, not served here): it serves no ad.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
