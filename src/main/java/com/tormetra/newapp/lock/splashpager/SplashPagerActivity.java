/*
 * Shows a four-page introduction in a ViewPager, with a privacy dialog that can't be cancelled
 * shown over it on start. The skip button, and the next button on the last page, both end the
 * introduction. The first time, they store pref_splash_pager as true and open MainActivity; once
 * that flag is set, they only finish this activity. currentPage is kept in step with both
 * next-button presses and swipes through the page change listener, so next always advances from
 * the page shown. The two accessibility checks look up whether this app's MyAccessibilityService
 * is listed as enabled in the system settings.
 */
package com.tormetra.newapp.lock.splashpager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.tormetra.newapp.lock.MainActivity;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.dialogs.PrivacyDialog;
import com.tormetra.newapp.lock.lock.MyAccessibilityService;
import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.splashpager.adapter.SplashPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class SplashPagerActivity extends AppCompatActivity {
    /**
     * Static, shared with any later instance in the same process; onCreate resets it to the first
     * page.
     */
    private static int currentPage;
    private static int pageCount;
    ViewPager pager;
    ImageView skipButton;
    ImageView nextButton;
    PrefStore prefs;
    /**
     * Its length, 4, decides which page counts as last for the next button and its icon, making
     * index 3 the last.
     */
    private int[] pageImages = {R.drawable.splashpager_1, R.drawable.splashpager_2, R.drawable.splashpager_3, R.drawable.splashpager_4};

    private boolean isServiceEnabled(Context activity) {
        String accessibilityEnabled;
        // Enabled services are listed as package/class entries, so this builds the entry for this
        // app's service to compare against.
        String stringForService = getPackageName() + "/" + MyAccessibilityService.class.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(activity.getApplicationContext().getContentResolver(), "accessibility_enabled") + "";
        } catch (Settings.SettingNotFoundException e) {
            // A device without this setting is treated as having accessibility off, so the method
            // returns false.
            accessibilityEnabled = "";
        }
        // The enabled-services setting separates entries with ':', and each entry is compared
        // case-insensitively; a null list means no service is on.
        TextUtils.SimpleStringSplitter simpleStringSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled.equals("1")) {
            String enabledServices = Settings.Secure.getString(activity.getApplicationContext().getContentResolver(), "enabled_accessibility_services");
            if (enabledServices != null) {
                simpleStringSplitter.setString(enabledServices);
                while (simpleStringSplitter.hasNext()) {
                    if (simpleStringSplitter.next().equalsIgnoreCase(stringForService)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    // True only when accessibility is on and the enabled list holds this app's service.
    public boolean isAccessibilityServiceEnabled() {
        String accessibilityEnabled;
        String serviceName = getPackageName() + "/" + MyAccessibilityService.class.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(getApplicationContext().getContentResolver(), "accessibility_enabled") + "";
        } catch (Settings.SettingNotFoundException e) {
            accessibilityEnabled = "";
        }
        TextUtils.SimpleStringSplitter simpleStringSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled.equals("1")) {
            String enabledServices = Settings.Secure.getString(getApplicationContext().getContentResolver(), "enabled_accessibility_services");
            if (enabledServices != null) {
                simpleStringSplitter.setString(enabledServices);
                while (simpleStringSplitter.hasNext()) {
                    if (simpleStringSplitter.next().equalsIgnoreCase(serviceName)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE has to be requested before setContentView, or
        // the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splashpager);
        this.prefs = new PrefStore(getApplicationContext());
        this.skipButton = findViewById(R.id.skip);
        this.nextButton = findViewById(R.id.next);
        this.pager = findViewById(R.id.pager);

        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        // A fully transparent background, so only the dialog's own layout shows.
        privacyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do not dismiss it, so the dialog stays until its own
        // code closes it.
        privacyDialog.setCancelable(false);
        privacyDialog.show();

        this.pager.setAdapter(new SplashPagerAdapter(getApplicationContext()));
        CirclePageIndicator circlePageIndicator = findViewById(R.id.indicator_2);
        circlePageIndicator.setViewPager(this.pager);
        // Gives a 3dp dot radius: at a density of 2.0 this is 6 pixels.
        circlePageIndicator.setRadius(getResources().getDisplayMetrics().density * 3.0f);
        pageCount = this.pageImages.length;
        currentPage = 0;
        this.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the flag is set, the introduction has been completed before, so this only
                // closes the activity without starting MainActivity again.
                if (SplashPagerActivity.this.prefs.getBoolean("pref_splash_pager")) {
                    SplashPagerActivity.this.finish();
                    return;
                }
                // The flag is written before MainActivity starts, so later runs take the
                // finish-only branch above.
                SplashPagerActivity.this.prefs.putBoolean("pref_splash_pager", true);
                Intent intent = new Intent(SplashPagerActivity.this, MainActivity.class);
                SplashPagerActivity.this.startActivity(intent);
                SplashPagerActivity.this.finish();
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the last page, next does the same as skip; on any other page it moves one
                // page on.
                if (SplashPagerActivity.currentPage == SplashPagerActivity.this.pageImages.length - 1) {
                    if (SplashPagerActivity.this.prefs.getBoolean("pref_splash_pager")) {
                        SplashPagerActivity.this.finish();
                        return;
                    }
                    SplashPagerActivity.this.prefs.putBoolean("pref_splash_pager", true);
                    Intent intent = new Intent(SplashPagerActivity.this, MainActivity.class);
                    SplashPagerActivity.this.startActivity(intent);
                    SplashPagerActivity.this.finish();
                    return;
                }
                // Increments first and then moves the pager, e.g. from page 1 to page 2;
                // onPageSelected then stores the same value again.
                SplashPagerActivity.this.pager.setCurrentItem(SplashPagerActivity.currentPage = SplashPagerActivity.currentPage + 1);
            }
        });
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the static index in step with swipes, so the next press advances from the
                // page actually shown.
                SplashPagerActivity.currentPage = position;
                // Switches to the last-page icon at index 3, and back to the plain next icon on
                // earlier pages.
                if (position >= SplashPagerActivity.this.pageImages.length - 1) {
                    SplashPagerActivity.this.nextButton.setImageResource(R.drawable.next_selector);
                } else {
                    SplashPagerActivity.this.nextButton.setImageResource(R.drawable.next);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        isAccessibilityServiceEnabled();
        isServiceEnabled(this);
    }

}
