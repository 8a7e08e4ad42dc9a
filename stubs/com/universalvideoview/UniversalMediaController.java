// Stand-in for the UniversalVideoView library's controller (not served here): a title and a
// play/pause button for the UniversalVideoView it is attached to.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UniversalMediaController extends LinearLayout {
    private final TextView title;
    private final Button playPause;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        playPause = new Button(context);
        playPause.setText("Play/Pause");
        addView(title);
        addView(playPause);
    }

    void setVideoView(UniversalVideoView videoView) {
        playPause.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
