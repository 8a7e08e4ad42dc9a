package com.tormetra.newapp.lock.gallerylocker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.tormetra.newapp.lock.R;

/**
 * Entry screen choosing which hidden-media type TattoGallery shows.
 */
public class MenuActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, hence before
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }

    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.btnImage:
                Intent i = new Intent(this, TattoGallery.class);
                // "type" uses the singular "image" while "typeTwo" uses "images", matching the
                // media-type strings used in MainActivityGalleryLocker.
                i.putExtra("type", "image");
                i.putExtra("typeTwo", "images");
                startActivity(i);
                break;

            case R.id.btnVideo:
                Intent video = new Intent(this, TattoGallery.class);
                video.putExtra("type", "video");
                video.putExtra("typeTwo", "video");
                startActivity(video);
                break;

            case R.id.btnAudio:
                Intent audio = new Intent(this, TattoGallery.class);
                audio.putExtra("type", "audio");
                audio.putExtra("typeTwo", "audio");
                startActivity(audio);
                break;
        }
    }

}
