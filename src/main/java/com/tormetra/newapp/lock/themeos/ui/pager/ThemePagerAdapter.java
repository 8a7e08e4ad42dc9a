/*
 * Supplies a single view-pager page holding a three-column grid of theme cards. The page view is a
 * RecyclerView created on demand. It observes the stored themes with the context as lifecycle
 * owner and, on every change, rebuilds the card list and swaps in a new ThemeAdapter. destroyItem
 * and isViewFromObject rely on instantiateItem returning that view itself.
 */
package com.tormetra.newapp.lock.themeos.ui.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.room.ThemeEntity;
import com.tormetra.newapp.lock.room.ThemeRepository;
import com.tormetra.newapp.lock.themeos.ThemeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab: the theme grid. Card 0 adds a background, card 1 is the default theme, then the stored
 * themes. The context must be the Themes activity.
 */
public class ThemePagerAdapter extends PagerAdapter {
    private final Context context;

    public ThemePagerAdapter(Context context, FragmentManager fm) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final RecyclerView recycler = new RecyclerView(context);
        recycler.setId(R.id.rec_themes);
        recycler.setLayoutManager(new GridLayoutManager(context, 3));
        container.addView(recycler);
        // The cast throws ClassCastException when the context isn't a LifecycleOwner; the observer
        // stays registered as long as that owner lives, independent of destroyItem.
        new ThemeRepository(context).getThemes().observe((LifecycleOwner) context, new Observer<List<ThemeEntity>>() {
            @Override
            public void onChanged(List<ThemeEntity> stored) {
                // A fresh list per change keeps the two placeholder cards at positions 0 and 1
                // ahead of the stored rows; with three stored themes the grid shows five cards.
                List<ThemeEntity> themes = new ArrayList<>();
                themes.add(new ThemeEntity(0, "", "", "", "", "", false, "add", "png"));
                themes.add(new ThemeEntity(0, "", "default_bg.png", "", "", "", false, "default", "png"));
                themes.addAll(stored);
                recycler.setAdapter(new ThemeAdapter(context, themes));
            }
        });
        return recycler;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // With one page, getPageTitle ignores its position and returns the themes tab title.
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(R.string.tab_text_themes);
    }
}
