// Stand-in for the InMobi ad SDK (an ad service, not served here): it serves no ad.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

/** An empty banner view; load() reports that no ad is available. */
public class InMobiBanner extends FrameLayout {
    public enum AnimationType { ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS, ANIMATION_ALPHA, ROTATE_VERTICAL_AXIS }

    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setAnimationType(AnimationType type) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            // Fails within the call itself; InMobi reports load results later, asynchronously.
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill"));
        }
    }
}
