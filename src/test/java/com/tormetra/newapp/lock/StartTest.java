/*
 * Checks the first-run path from the launcher: Splash finishes and forwards either to the
 * onboarding pager or, once onboarding has been completed or skipped, straight to the main
 * activity. Each helper call starts a fresh Splash, so a test can leave onboarding partway and
 * start it again to see what was stored. The main activity is matched by its class-name string.
 */
package com.tormetra.newapp.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.splashpager.SplashPagerActivity;
import com.tormetra.newapp.lock.term.Splash;
import com.tormetra.newapp.lock.term.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String MAIN = "com.tormetra.newapp.lock.MainActivity";
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the launcher as the home screen would and returns the screen it opens. */
    private Intent launch() {
        // The intent has no component. Splash must finish, and the intent it started is returned,
        // or null if it started none.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(Splash.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private SplashPagerActivity startOnboarding() {
        Intent next = launch();
        assertEquals(SplashPagerActivity.class.getName(), next.getComponent().getClassName());
        SplashPagerActivity pagerActivity = Robolectric.buildActivity(SplashPagerActivity.class, next).setup().get();
        // Idles after setup so posted work, such as showing the privacy dialog, has run before a
        // test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return pagerActivity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunShowsPrivacyAndIntroPagesThenOpensMainScreen() {
        // A first pager is moved on twice and then left with back. Onboarding started again must
        // still show the privacy dialog, and the dialog must not be cancelable, so leaving early
        // does not count as finishing.
        SplashPagerActivity left = startOnboarding();
        click(left, R.id.next);
        click(left, R.id.next);
        left.onBackPressed();
        SplashPagerActivity activity = startOnboarding();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.txt_ok).performClick();
        assertFalse(dialog.isShowing());

        ViewPager pager = activity.findViewById(R.id.pager);
        // With four pages, three next clicks move to pages 1, 2 and 3 without starting anything.
        // On the last page the button shows next_selector, and one more click opens the main
        // screen, finishes the pager and stores pref_splash_pager as true.
        assertEquals(4, pager.getAdapter().getCount());
        ImageView next = activity.findViewById(R.id.next);
        for (int page = 1; page <= 3; page++) {
            click(activity, R.id.next);
            assertEquals(page, pager.getCurrentItem());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals(R.drawable.next_selector, shadowOf(next.getDrawable()).getCreatedFromResId());

        click(activity, R.id.next);
        assertEquals(MAIN, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(new PrefStore(context).getBoolean("pref_splash_pager"));
    }

    @Test
    public void skipEndsOnboardingAndLaterRunsGoStraightToMainScreen() {
        SplashPagerActivity activity = startOnboarding();
        click(activity, R.id.skip);
        assertEquals(MAIN, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Two later launches both go straight to the main screen, so the skip is stored and stays
        // stored.
        assertEquals(MAIN, launch().getComponent().getClassName());
        assertEquals(MAIN, launch().getComponent().getClassName());
    }

    @Test
    public void privacyDialogLinksOpenPolicyAndTerms() throws Exception {
        SplashPagerActivity activity = startOnboarding();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[][] links = {{"pp", "Privacy Policy"}, {"tos", "Terms of Service"}};
        int[] ids = {R.id.txt_pp, R.id.txt_terms};
        for (int i = 0; i < 2; i++) {
            dialog.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(links[i][0], intent.getStringExtra("url"));
            WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
            assertEquals("file:///android_asset/" + links[i][0] + ".html", url);
            try (InputStream in = context.getAssets().open(links[i][0] + ".html")) {
                // The \A delimiter makes Scanner return the whole stream as a single token.
                assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>" + links[i][1] + "</h1>"));
            }
            // The dialog must stay open after each link, so the second link is clicked on the same
            // dialog.
            assertTrue(dialog.isShowing());
        }
    }
}
