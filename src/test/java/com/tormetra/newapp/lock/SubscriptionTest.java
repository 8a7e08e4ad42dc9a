/*
 * Opens the subscription fragment through the real path of Splash, the main activity and its
 * subscribe tile, then checks the loading dialog, the slides, plan selection, going back and how a
 * purchase is recorded. Onboarding is marked done before each open, so Splash forwards to the main
 * activity. The premium state is read from BillingStorage by comparing the PURCHASED value with
 * "TRUE".
 */
package com.tormetra.newapp.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.prefs.BillingKeys;
import com.tormetra.newapp.lock.prefs.BillingStorage;
import com.tormetra.newapp.lock.subscription.SubscriptionFragment;
import com.tormetra.newapp.lock.term.Splash;
import com.tormetra.newapp.lock.ui.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the screen from the main screen's subscribe tile and lets the enter animation end. */
    private SubscriptionFragment open() {
        // With pref_splash_pager set, the intent Splash starts is expected to target the main
        // screen.
        new PrefStore(context).putBoolean("pref_splash_pager", true);
        Intent start = shadowOf(Robolectric.buildActivity(Splash.class).setup().get()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        main.findViewById(R.id.img_subscribe).performClick();
        settle();
        // Drains every queued started intent, so later checks see only activities started after
        // the screen is open.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        // The fragment is looked up in the drawer_layout container, where the tile's click is
        // expected to place it.
        return (SubscriptionFragment) main.getSupportFragmentManager().findFragmentById(R.id.drawer_layout);
    }

    /**
     * Advances the main looper's clock 50 times by 50 ms, 2.5 s in all, so animations and delayed
     * posts have run.
     */
    private static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private boolean isPremiumUnlocked() {
        // What MainActivity.isPremiumUnlocked() reads.
        return new BillingStorage(context).get(BillingKeys.PURCHASED).equals("TRUE");
    }

    @Test
    public void screenOpensClosesLoadingAndStaysUnpaid() {
        SubscriptionFragment fragment = open();
        Activity activity = fragment.getActivity();
        View root = fragment.getView();
        assertNotNull(root);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull("billing shows its loading dialog after the enter animation", loading);
        // The billing library reports back from a background task.
        for (int i = 0; i < 250 && loading.isShowing(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(loading.isShowing());
        ViewPager pager = root.findViewById(R.id.image_slider_pager);
        assertEquals(3, pager.getAdapter().getCount());
        boolean firstSlide = false;
        // The search covers only the child views the pager has created, and the first slide's text
        // must appear among them.
        for (int i = 0; i < pager.getChildCount(); i++) {
            firstSlide |= ((TextView) pager.getChildAt(i).findViewById(R.id.textview)).getText().toString().equals("Be Premium Be Free");
        }
        assertTrue(firstSlide);
        // The purchase button is then pressed with no billing service present; nothing may be
        // started and the state must stay unpaid.
        assertFalse(isPremiumUnlocked());

        // Buying with no Play billing service completes nothing.
        root.findViewById(R.id.purchase_btn).performClick();
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(isPremiumUnlocked());

        root.findViewById(R.id.Goback).performClick();
        settle();
        assertFalse(fragment.isAdded());
    }

    @Test
    public void planCanBeChosen() {
        View root = open().getView();
        // Constant states are compared because each getDrawable call returns a new drawable. The
        // selected plan shows the pink border, which starts on layout 2 and moves to layout 3 when
        // it is clicked.
        Drawable.ConstantState pink = context.getDrawable(R.drawable.d_round_pink_border).getConstantState();
        assertEquals(pink, root.findViewById(R.id.sub_layout2).getBackground().getConstantState());
        root.findViewById(R.id.sub_layout3).performClick();
        assertEquals(pink, root.findViewById(R.id.sub_layout3).getBackground().getConstantState());
        assertFalse(pink.equals(root.findViewById(R.id.sub_layout2).getBackground().getConstantState()));
        assertFalse(pink.equals(root.findViewById(R.id.sub_layout1).getBackground().getConstantState()));
    }

    @Test
    public void purchaseOnSubscriptionScreenIsWhatMainActivityReads() {
        SubscriptionFragment fragment = open();
        // isPremium is static, so it is reset first; otherwise an earlier test could leave it true
        // and hide a failure.
        MainApplication.isPremium = false;
        assertFalse(isPremiumUnlocked());
        // The test's own call stands for the billing library reporting a bought product.
        fragment.onProductPurchased("com.tormetra.package1", null);
        assertTrue(isPremiumUnlocked());
        assertTrue(MainApplication.isPremium);
    }
}
