package com.tormetra.newapp.lock.gallerylocker;

import android.os.Bundle;
import android.view.View;

import com.tormetra.newapp.lock.R;

/**
 * Screen shown before the gallery locker, with a button that dismisses it and a button that also
 * records a preference.
 */
public class DisclosureGalleryLocker extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclosure_gallery_locker);
    }
    public void onBtnClick(View view) {
        switch (view.getId()) {
            // No break here: after storing the flag, execution falls through so both buttons close
            // the screen.
            case R.id.btnNever:
                PrefsHelper.setShow(DisclosureGalleryLocker.this, Boolean.TRUE);
            case R.id.btnOk:
                finish();
        }
    }
}
