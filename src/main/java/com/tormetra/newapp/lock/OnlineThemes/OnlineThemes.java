/*
 * Sets up a tabbed browser of online themes. onCreate inflates the host layout and gives the
 * ViewPager a ThemePagerAdapter built from this activity and its support fragment manager. It then
 * links the TabLayout to the pager, so tab titles and swipes follow the adapter's pages.
 */
package com.tormetra.newapp.lock.OnlineThemes;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tormetra.newapp.lock.OnlineThemes.ui.ThemePagerAdapter;
import com.tormetra.newapp.lock.R;

/**
 * Online themes: the catalogue's pattern and password themes.
 */
public class OnlineThemes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_themes_host);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ThemePagerAdapter(this, getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.tabs);
        // The adapter is already set by this point, so setupWithViewPager builds the tabs from its
        // pages right away.
        tabs.setupWithViewPager(viewPager);
    }
}
