/*
 * Subscription screen with a promo slider, three selectable plans and a purchase button.
 * onCreateView builds the views and selects plan 2. Billing starts only when the enter animation
 * ends: initBilling shows progress and creates the BillingProcessor. onBillingInitialized then
 * dismisses progress and marks the user premium if the subscription is owned. A successful
 * purchase sets the same MainApplication flag and stored value, and onDestroy releases the
 * processor.
 */
package com.tormetra.newapp.lock.subscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.loading.LoadingFragment;
import com.tormetra.newapp.lock.prefs.BillingKeys;
import com.tormetra.newapp.lock.prefs.BillingStorage;
import com.tormetra.newapp.lock.ui.MainApplication;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.labo.kaji.fragmentanimations.MoveAnimation;

import java.util.ArrayList;

public class SubscriptionFragment extends LoadingFragment implements BillingProcessor.IBillingHandler, View.OnClickListener {
    Context context;
    Button purchaseButton;
    BillingProcessor billingClient;
    View rootView;
    LinearLayout plan1Layout, plan2Layout, plan3Layout;
    /**
     * Holds 1, 2 or 3, matching sub_layout1 to sub_layout3; set to 2 when the view is created.
     */
    int selectedPlan;
    private ViewPager imagePager;
    private ArrayList<Integer> slideIndices;
    TextView goBackText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_in_app_subscription, container, false);
        // onAttach has already stored the context; it is read again here so later code and the
        // null check use the current one.
        this.context = getContext();
        if (context != null) {
            context.getSharedPreferences(BillingStorage.PREFS_NAME, 0);
        }
        this.purchaseButton = rootView.findViewById(R.id.purchase_btn);
        this.purchaseButton.setOnClickListener(this);
        this.goBackText = rootView.findViewById(R.id.Goback);
        this.goBackText.setOnClickListener(this);
        // Has to run after rootView is assigned, because setupSlider looks up the pager and tab
        // indicator from it.
        setupSlider();
        this.plan1Layout = rootView.findViewById(R.id.sub_layout1);
        this.plan2Layout = rootView.findViewById(R.id.sub_layout2);
        this.plan3Layout = rootView.findViewById(R.id.sub_layout3);
        // Has to come after the three plan layouts are looked up, because selectPlan sets their
        // backgrounds.
        selectPlan(2);
        this.plan1Layout.setOnClickListener(this);
        this.plan2Layout.setOnClickListener(this);
        this.plan3Layout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // billingClient stays null until initBilling runs, so it is released only if it was
        // created.
        if (this.billingClient != null) {
            this.billingClient.release();
        }
        super.onDestroy();
    }

    public void purchase() {
        // Subscribes only when the billing service is available and plan 2 is selected; plans 1
        // and 3 start nothing. billingClient must already exist, which happens once initBilling
        // has run.
        if (BillingProcessor.isIabServiceAvailable(this.context) && this.selectedPlan == 2) {
            this.billingClient.subscribe(this.getActivity(), "com.tormetra.package1");
        }

    }

    public void selectPlan(int planIndex) {
        this.selectedPlan = planIndex;
        // All three plans are reset to the gray border before the chosen one turns pink. An index
        // outside 1 to 3 is still stored but leaves all three gray.
        this.plan1Layout.setBackground(this.context.getResources().getDrawable(R.drawable.d_round_gray_border));
        this.plan2Layout.setBackground(this.context.getResources().getDrawable(R.drawable.d_round_gray_border));
        this.plan3Layout.setBackground(this.context.getResources().getDrawable(R.drawable.d_round_gray_border));
        if (planIndex == 1) {
            this.plan1Layout.setBackground(this.context.getResources().getDrawable(R.drawable.d_round_pink_border));
        } else if (planIndex == 2) {
            this.plan2Layout.setBackground(this.context.getResources().getDrawable(R.drawable.d_round_pink_border));
        } else if (planIndex == 3) {
            this.plan3Layout.setBackground(this.context.getResources().getDrawable(R.drawable.d_round_pink_border));
        }

    }

    public void setupSlider() {
        // Three entries give three pages, one for each caption SlidingImagesAdapter sets for
        // positions 0 to 2.
        this.slideIndices = new ArrayList<>();
        this.slideIndices.add(0);
        this.slideIndices.add(1);
        this.slideIndices.add(2);
        this.imagePager = this.rootView.findViewById(R.id.image_slider_pager);
        try {
            this.imagePager.setAdapter(new SlidingImagesAdapter(this.getContext(), this.slideIndices));
        } catch (NullPointerException e) {
            e.getCause();
        }

        this.imagePager.setCurrentItem(0);
        TabLayout tabLayout = this.rootView.findViewById(R.id.indicator);
        // With autoRefresh set to true, the tab indicator is rebuilt whenever the pager's adapter
        // data changes.
        tabLayout.setupWithViewPager(this.imagePager, true);
    }

    public void initBilling() {
        // The progress indicator stays up until onBillingInitialized() dismisses it.
        this.showProgress(this.context, false, false);
        // Passing this as the handler routes initialization, purchase and error callbacks to the
        // methods below.
        billingClient = new BillingProcessor(this.context, "YOUR_LICENSE_KEY", this);
        this.billingClient.initialize();
    }

    @Override
    public void onBillingInitialized() {
        this.dismissProgress();
        // The subscription is checked only when owned purchases load; if loading fails, nothing is
        // changed.
        if (this.billingClient.loadOwnedPurchasesFromGoogle()) {
            if (this.billingClient.isSubscribed("com.tormetra.package1")) {
                MainApplication.isPremium = true;
                // Stores the string TRUE under PURCHASED, the same value onProductPurchased
                // writes.
                new BillingStorage(this.context.getApplicationContext()).put(BillingKeys.PURCHASED, "TRUE");
            }

        }
    }

    @Override
    public void onBillingError(int reason, Throwable t) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onProductPurchased(String id, TransactionDetails pdObject) {
        // Any purchased product id marks the user premium; the id is not compared here.
        MainApplication.isPremium = true;
        new BillingStorage(this.context.getApplicationContext()).put(BillingKeys.PURCHASED, "TRUE");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Goback goes back, the purchase button calls purchase, the three plan layouts select
        // plans 1 to 3, and any other id does nothing.
        if (id == R.id.Goback) {
            this.getActivity().onBackPressed();
        } else if (id != R.id.purchase_btn) {
            switch (id) {
                case R.id.sub_layout1:
                    this.selectPlan(1);
                    break;
                case R.id.sub_layout2:
                    this.selectPlan(2);
                    break;
                case R.id.sub_layout3:
                    this.selectPlan(3);
            }
        } else {
            this.purchase();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        Log.d("responce", "onActivity Result Code : " + responseCode);
        // The billing processor sees the result first; only results it does not handle go to the
        // superclass.
        if (!this.billingClient.handleActivityResult(requestCode, responseCode, data)) {
            super.onActivityResult(requestCode, responseCode, data);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering slides up over 300 ms and leaving slides down over 300 ms; only the entering
        // animation gets a listener.
        if (enter) {
            Animation animation = MoveAnimation.create(MoveAnimation.UP, enter, 300);
            // Billing starts once the enter animation has finished
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // Runs each time the fragment enters with this animation, so each entry
                    // creates a new BillingProcessor and shows the progress indicator again.
                    initBilling();
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            return animation;
        }
        return MoveAnimation.create(MoveAnimation.DOWN, enter, 300);
    }
}
