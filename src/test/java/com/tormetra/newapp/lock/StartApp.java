/*
 * Finds this package's MAIN/LAUNCHER activity, starts it under Robolectric, and then follows each
 * activity it opens in turn, building each one from the intent that started it. The walk stops at
 * the first screen that starts nothing, or that starts an intent with no component. It then prints
 * the visible text of that last screen and of any dialog still showing.
 */
package com.tormetra.newapp.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, under Robolectric, and prints the screen that shows.
 * Not a test (its name matches no Surefire pattern): run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Only the first resolved activity is used; if none resolves, a note is printed and
        // nothing is started.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            System.out.println("No activity is marked MAIN/LAUNCHER in the manifest.");
            return;
        }
        String name = found.get(0).activityInfo.name;
        // The intent is given an explicit class, so the activity receives the launch intent with
        // its component set.
        launch.setClassName(context, name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent without a component names no class to build, so it ends the walk just like no
        // intent at all.
        while (next != null && next.getComponent() != null) {
            System.out.println("Started " + activity.getClass().getName() + ", which opened " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Skips a view that is not VISIBLE together with its whole subtree, and prints the text of any
     * TextView with text, including Button and EditText, which extend it. Children are visited in
     * order with the same indent, so the output is a flat list in layout order.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
