/*
 * Shows one tab of the GIF pager as a three-column grid whose content depends on the section
 * number stored in the fragment's arguments. onCreate reads that number into a PageViewModel and
 * creates a GiffDownloadViewModel, both scoped to this fragment. onCreateView then observes the
 * page model's text. Section "1" fills the grid from the catalogue that GiffLoader delivers; any
 * other section fills it from the download view model's list, shown in reverse. The Companion
 * factory builds the instances, so the argument key it writes must match the one onCreate reads.
 */
package com.tormetra.newapp.lock.giffoes.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormetra.newapp.lock.Giff.GiffThemeRecord;
import com.tormetra.newapp.lock.Giff.loader.GiffLoadCallback;
import com.tormetra.newapp.lock.Giff.loader.GiffLoader;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.giffoes.adapter.GiffCardAdapter;
import com.tormetra.newapp.lock.giffoes.adapter.GiffDownloadAdapter;
import com.tormetra.newapp.lock.room.GiffEntity;
import com.tormetra.newapp.lock.ui.download.GiffDownloadViewModel;

import kotlin.collections.CollectionsKt;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class PageFragment extends Fragment {
    /**
     * Shared holder of newInstance; PagerAdapter reaches the factory through it.
     */
    public static final Companion Companion = new Companion();
    private HashMap viewCache;
    /**
     * Set in onCreate and read through getDownloadViewModel by the non-catalogue branch in
     * onCreateView.
     */
    public GiffDownloadViewModel giffDownloadViewModel;
    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView, so the observer set
     * up there finds it assigned.
     */
    private PageViewModel pageViewModel;
    /**
     * Looked up again each time the view is inflated; both loading paths replace its adapter
     * rather than update an existing one.
     */
    public RecyclerView RecyclerPattern;

    public PageFragment() {
    }

    private void observeGiffs() {
        Context context = getContext();
        GiffLoader.getInstance().load(context, new GiffLoadCallback() {
            @Override
            public final void onLoaded(Object result) {
                // A catalogue arriving after the page has left its screen has nothing to fill.
                if (getContext() == null) return;
                // The loader hands back an untyped result; this page casts it to GiffThemeRecord
                // and builds a fresh adapter from its themes on every completed load.
                GiffThemeRecord record = (GiffThemeRecord) result;
                GiffDownloadAdapter adapter = new GiffDownloadAdapter(getContext(), record.getThemes());
                RecyclerPattern.setAdapter(adapter);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_giff, container, false);

        RecyclerPattern = root.findViewById(R.id.RecyclerPattern);

        RecyclerPattern.setHasFixedSize(true);
        // Three equal columns per row. Fixed size lets RecyclerView skip re-measuring itself when
        // the adapter changes. With nested scrolling off, the grid's scrolling is not passed on to
        // an enclosing scroller.
        RecyclerPattern.setLayoutManager(new GridLayoutManager(getContext(), 3));
        RecyclerPattern.setNestedScrollingEnabled(false);

        TextView textView = root.findViewById(R.id.section_label);

        // The text already holds the index set in onCreate, so this observer fires once the view's
        // lifecycle starts. It fires again for each recreated view, which reloads the grid.
        pageViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public final void onChanged(String text) {
                // Section 1 is the first pager tab (position 0); section 2, for example, takes the
                // else branch.
                if (text.equals("1")) {
                    observeGiffs();
                } else {
                    GiffDownloadViewModel downloadViewModel = getDownloadViewModel();

                    // Observing with the view as owner drops the observer when the view is
                    // destroyed, so a recreated view does not add another.
                    downloadViewModel.getGiffs().observe(getViewLifecycleOwner(), new Observer<List<GiffEntity>>() {
                        @Override
                        public final void onChanged(List<GiffEntity> list) {
                            try {
                                // Reversing a copy leaves the LiveData's own list untouched; a
                                // list [a, b, c] is shown as c, b, a.
                                List<GiffEntity> reversed = CollectionsKt.toMutableList(list);
                                Collections.reverse(reversed);

                                GiffCardAdapter adapter = new GiffCardAdapter(getContext(), reversed);
                                RecyclerPattern.setAdapter(adapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        return root;
    }

    public final GiffDownloadViewModel getDownloadViewModel() {
        return giffDownloadViewModel;
    }

    public final RecyclerView getRecyclerPattern() {
        return RecyclerPattern;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        PageViewModel model = ViewModelProviders.of(this).get(PageViewModel.class);
        Bundle arguments = getArguments();
        // Without arguments the page falls back to section 1, the catalogue view.
        model.setIndex(arguments != null ? arguments.getInt("section_number") : 1);
        pageViewModel = model;

        // Scoped to this fragment, so each page gets its own instance, which outlives
        // configuration changes.
        giffDownloadViewModel = ViewModelProviders.of(this).get(GiffDownloadViewModel.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    /**
     * Clears the map in place when it exists and does nothing when it is null.
     */
    public void clearCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores the number under "section_number", the key onCreate reads; PagerAdapter passes
         * position + 1, so section numbers start at 1.
         */
        public final PageFragment newInstance(int sectionNumber) {
            PageFragment fragment = new PageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("section_number", sectionNumber);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
