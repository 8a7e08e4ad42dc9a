// Stand-in for the InMobi ad SDK (an ad service, not served here): it serves no ad.
package com.inmobi.ads;

public class AdMetaInfo {
    public double getBid() {
        // Always 0 here, unlike InMobi, which gives the ad's bid.
        return 0;
    }
}
