/*
 * JUnit entry point that drives the whole app headless and prints its screen to standard output.
 * The order matters: preferences are committed, then the launcher activity is built and resumed,
 * then the looper is idled, and only then is anything printed. Each printed line holds the view's
 * id name, its quoted text for a TextView, and "(hidden)" when the view is not shown. Lines are
 * indented two spaces per level of depth. Dialogs still showing follow the activity, prefixed with
 * "dialog ".
 */
package com.minenor.mobi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minenor.mobi.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, not a test: Robolectric creates the application from the manifest; this stores the user's data
 * given as -Dpref.KEY=VALUE, launches the launcher activity, lets its requests finish and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor preferences = app.getSharedPreferences(PrefManager.PREF_NAME, 0).edit();
        for (String key : System.getProperties().stringPropertyNames()) {
            // substring(5) drops the "pref." prefix, so -Dpref.user_id=7 stores key user_id with
            // value 7.
            if (key.startsWith("pref.")) preferences.putString(key.substring(5), System.getProperty(key));
        }
        // commit writes synchronously, so the values are stored before the launcher activity's
        // onCreate can read them.
        preferences.commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the activity class; it is loaded by name, and setup() takes it
        // from create through resume.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Forty rounds of idling plus a 50 ms sleep give background requests about two seconds to
        // post their results to the main thread.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        print(activity.getWindow().getDecorView(), "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) print(dialog.getWindow().getDecorView(), "dialog ");
        }
    }

    private static void print(View view, String indent) {
        // Views with neither an id nor text print nothing, but their children are still visited
        // below.
        if (view instanceof TextView || view.getId() != View.NO_ID) {
            System.out.println(indent + (view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()))
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "") + (view.isShown() ? "" : " (hidden)"));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
