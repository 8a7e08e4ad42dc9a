/*
 * Fragment that lists locked apps, filters them as the user types, and toggles an app's lock on
 * tap when the app-lock preference is on. When the adapter reports an empty list, it shows a
 * placeholder and requests an InMobi native ad. The request path runs updateEmptyState, then
 * showAd, initAd and loadAd. NativeAdListener then hands the loaded ad to buildAdView and appends
 * the result to adContainer. The adapter and placeholder are static, so every instance shares them
 * and each onCreateView replaces them. The ad object lives in nativeAd until the next showAd or
 * onDestroyView destroys it.
 */
package com.tormetra.newapp.lock.applist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;
import com.squareup.picasso.Picasso;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.model.AppInfo;
import com.tormetra.newapp.lock.adapter.LockedAppListAdapter;
import com.tormetra.newapp.lock.gallerylocker.MenuActivity;
import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.prefs.PrefsUtil;

public class AppListLockedFragment extends Fragment implements AdapterView.OnItemClickListener, LockedAppListAdapter.AppListCallback {
    /**
     * Static, so it outlives this instance and is reassigned on every onCreateView; other code can
     * reach the current adapter without holding the fragment.
     */
    public static LockedAppListAdapter appListAdapter;
    public static FrameLayout adPlaceholder;
    PrefStore settings;
    LinearLayout vaultButton;
    RelativeLayout appListLayout;
    PrefsUtil prefsReader;
    View rootView;
    EditText searchField;
    private ListView appListView;
    private Toast lockToast;

    /**
     * First visible list index seen by the previous onScroll call, starting at 0; it is used only
     * to log the scroll direction.
     */
    private int lastScrollPosition;

    //region InMobi
    private InMobiNative nativeAd;
    /**
     * Set in onCreateView to the rel_appList layout, the same view as appListLayout, so a loaded
     * ad view is appended inside the list's own container.
     */
    private ViewGroup adContainer;


    // Create native ad
    // Attach the native ad event handlers.
    private void initAd() {
        // InMobi placement id
        nativeAd = new InMobiNative(this.getActivity(), 0L, new
                NativeAdListener());
        // Each handler calls the base method and then only logs; no video event changes fragment
        // state.
        nativeAd.setVideoEventListener(new VideoEventListener() {
            @Override
            public void onAudioStateChanged(InMobiNative inMobiNative, boolean b) {
                super.onAudioStateChanged(inMobiNative, b);
                Log.d("AppListFragmentLocked", "Audio state changed");
            }

            @Override
            public void onVideoCompleted(InMobiNative inMobiNative) {
                super.onVideoCompleted(inMobiNative);
                Log.d("AppListFragmentLocked", "Video completed");
            }

            @Override
            public void onVideoSkipped(InMobiNative inMobiNative) {
                super.onVideoSkipped(inMobiNative);
                Log.d("AppListFragmentLocked", "Video skipped");
            }
        });
    }

    // Fire request to get the ad
    private void loadAd() {
        // Skipping a null ad makes loadAd do nothing until initAd has created one.
        if (nativeAd != null) {
            nativeAd.load();
        }
    }

    /*
     * Builds an ad unit view from the native ad loaded by the SDK.
     */
    private View buildAdView(final InMobiNative ad) {
        // Initialize a new view that will be added as an ad unit
        View adView = LayoutInflater.from(this.getActivity()).inflate(R.layout.layout_ad, null);

        // Initialize the view components
        ImageView adIcon = adView.findViewById(R.id.adIcon);
        TextView adTitle = adView.findViewById(R.id.adTitle);
        TextView adDescription = adView.findViewById(R.id.adDescription);
        Button adAction = adView.findViewById(R.id.adAction);
        FrameLayout adContent = adView.findViewById(R.id.adContent);
        RatingBar adRating = adView.findViewById(R.id.adRating);

        // Load the unit with the ad
        Picasso.get().load(ad.getAdIconUrl()).into(adIcon);
        adTitle.setText(ad.getAdTitle());
        adDescription.setText(ad.getAdDescription());
        adAction.setText(ad.getAdCtaText());
        // The default display's metrics give the width in pixels that is passed below, so the
        // primary view is built at full screen width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Primary content view sized to the screen width
        adContent.addView(ad.getPrimaryViewOfWidth(this.getActivity(), adContent, adContainer,
                displayMetrics.widthPixels));
        // A rating of 0 means the ad has no rating, so setRating is skipped and the bar is hidden;
        // a rating of 4.5 sets the bar to 4.5 and shows it.
        float rating = ad.getAdRating();
        if (rating != 0) {
            adRating.setRating(rating);
        }
        adRating.setVisibility(rating != 0 ? View.VISIBLE : View.GONE);

        // Add the relevant click listeners
        adAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.reportAdClickAndOpenLandingPage();
            }
        });
        // Return the newly constructed view
        return adView;
    }

    /**
     * Each call destroys the previous InMobiNative and builds a new one in nativeAd, which
     * onDestroyView destroys.
     */
    private void showAd(View view) {
        if (nativeAd != null)
            nativeAd.destroy();
        // initAd has to run before loadAd, because loadAd does nothing while nativeAd is null.
        initAd();
        // Show ad
        Log.d("AppListFragmentLocked", "Requesting ad");
        loadAd();

    }

    /**
     * Non-static inner class, so its callbacks can call buildAdView and reach adContainer on the
     * owning fragment.
     */
    private final class NativeAdListener extends NativeAdEventListener {
        // Callback on successful ad load.
        // Adds the ad unit to the parent ViewGroup.
        @Override
        public void onAdLoadSucceeded(InMobiNative ad, AdMetaInfo info) {
            View adView = buildAdView(ad);
            if (adView == null) {
                Log.d("AppListFragmentLocked", "Could not render Strand!");
                return;
            }
            // Add ad view to parent
            adContainer.addView(adView);
        }

        @Override
        public void onAdClicked(InMobiNative ad) {
            Log.d("AppListFragmentLocked", "Ad clicked");
        }

        // Callback on successful ad fetch.
        @Override
        public void onAdFetchSuccessful(InMobiNative ad,
                                        AdMetaInfo info) {
            // The bid from the fetch metadata is only logged here; the ad view is built later, in
            // onAdLoadSucceeded.
            Log.d("AppListFragmentLocked", "onAdFetchSuccessful with bid " + info.getBid());
        }

        // Callback on successful impression.
        @Override
        public void onAdImpressed(InMobiNative ad) {
            Log.d("AppListFragmentLocked", "Impression recorded successfully");
        }

        @Override
        public void onAdStatusChanged(InMobiNative ad) {
        }

        // Callback on ad load failure.
        @Override
        public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus
                inMobiAdRequestStatus) {
            Log.d("AppListFragmentLocked", "Ad Load failed (" + inMobiAdRequestStatus.getMessage
                    () + ")");
        }

        @Override
        public void onAdFullScreenDisplayed(InMobiNative ad) {
        }

        @Override
        public void onAdFullScreenDismissed(InMobiNative ad) {
        }

        @Override
        public void onUserWillLeaveApplication(InMobiNative ad) {
        }

        @Override
        public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
            Log.d("AppListFragmentLocked", "Ad going fullscreen.");
        }
    }
    //endregion InMobi


    private void showToast(String message) {
        // Cancelling the previous toast makes a rapid second tap replace the first message instead
        // of queueing behind it.
        if (this.lockToast != null) {
            this.lockToast.cancel();
        }

        this.lockToast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);

        lockToast.show();
    }

    private void showLockToast(boolean appIsLocked, String appTitle) {
        int stringId;
        // The string is chosen from the state after toggling, and getString formats it with the
        // app title as its argument.
        if (appIsLocked) {
            stringId = R.string.apps_toast_locked_single;
        } else {
            stringId = R.string.apps_toast_unlocked_single;
        }

        showToast(getString(stringId, appTitle));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_app_list, container, false);
        adContainer = rootView.findViewById(R.id.rel_appList);
        this.settings = new PrefStore(getActivity());
        this.prefsReader = new PrefsUtil(getActivity());

        // The placeholder stays in the layout; updateEmptyState shows or hides it as the list
        // becomes empty or not.
        adPlaceholder = rootView.findViewById(R.id.fl_adplaceholder);
        this.searchField = rootView.findViewById(R.id.et_search_app);

        this.appListView = rootView.findViewById(R.id.lvAppList);
        appListLayout = rootView.findViewById(R.id.rel_appList);
        appListAdapter = new LockedAppListAdapter(this.getActivity());
        // The callback must be set so that the adapter's updateEmptyState and onSearchToggled
        // calls reach this fragment.
        appListAdapter.setCallback(this);
        this.appListView.setAdapter(appListAdapter);
        appListView.setOnItemClickListener(this);
        appListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Compares against the previous first visible index: going from 3 to 5 logs down,
                // from 5 to 3 logs up, and an equal index logs nothing.
                if (lastScrollPosition < firstVisibleItem) {
                    Log.i("SCROLLING DOWN", "TRUE");
                }

                if (lastScrollPosition > firstVisibleItem) {
                    Log.i("SCROLLING UP", "TRUE");
                }

                // Saved after both comparisons, so the next call compares against this one.
                lastScrollPosition = firstVisibleItem;
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        this.vaultButton = rootView.findViewById(R.id.Vault);

        this.vaultButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MenuActivity.class));
            }
        });
        // The night-mode preference gives both the list and its container a black background;
        // otherwise both use item_back.
        if (settings.getBoolean("pref_Night_Mode")) {
            appListView.setBackgroundColor(getResources().getColor(R.color.black));
            appListLayout.setBackgroundResource(R.color.black);
        } else {
            appListView.setBackgroundColor(getResources().getColor(R.color.item_back));
            appListLayout.setBackgroundResource(R.color.item_back);
        }
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Every text change re-runs the adapter filter with the whole current text,
                    // not just the changed part; any exception is only printed.
                    appListAdapter.getFilter().filter(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The ad is destroyed with the view, but nativeAd keeps the reference until showAd
        // replaces it.
        if (nativeAd != null)
            nativeAd.destroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void updateEmptyState() {
        try {
            // A non-empty list hides the placeholder. An empty one shows it and calls showAd, so
            // each empty report destroys the current ad and requests a new one.
            if (appListAdapter.getCount() > 0) {
                adPlaceholder.setVisibility(View.GONE);
            } else {
                adPlaceholder.setVisibility(View.VISIBLE);
                showAd(rootView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppInfo item = (AppInfo) appListAdapter.getItem(position);
        // Taps on items that are not lockable are ignored. For lockable items, the AppsLock
        // preference (default from pref_def_AppsLock) decides whether to toggle or show the
        // enable-lock toast.
        if (item.isLockable()) {
            if (prefsReader.getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock)) {
                // toggleLock runs before item.locked is read, so the toast and the icon both show
                // the new state. The icon is changed directly on the tapped row view.
                appListAdapter.toggleLock(item, position);
                showLockToast(item.locked, item.label);
                ImageView imageView = view.findViewById(R.id.applist_item_image);
                if (item.locked) {
                    imageView.setImageResource(R.drawable.n_on_btn);
                } else {
                    imageView.setImageResource(R.drawable.n_off_btn);
                }
            } else {
                Toast.makeText(getActivity(), "Enable You Default Lock First", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSearchToggled(boolean hasFocus) {
    }
}
