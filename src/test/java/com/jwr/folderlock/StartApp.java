/*
 * Walks the app's chain of start screens. Each started activity is set up, then the main looper is
 * run in 100 ms steps until the app starts another activity or 40 rounds pass, and the last
 * activity reached is reported. Its toolbar, if any, is found by a depth-first search of the decor
 * view, and its title is preferred over the activity title. Then the text of every visible,
 * non-empty TextView is printed in view order.
 */
package com.jwr.folderlock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jwr.folderlock.stubs.ContactsProvider;
import com.jwr.folderlock.stubs.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): under Robolectric, starts the launcher activity named by the
 * manifest's MAIN/LAUNCHER filter with the real application class, follows the screens it opens
 * by itself, and prints the screen it reaches. Not part of the test suite (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Android's providers that Robolectric lacks: the stand-ins of stubs/.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Registered under the contacts authority, so contact queries made by the started screens
        // reach ContactsProvider.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("started:     " + type.getName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // The screens may wait on timer threads: give them up to 4 s of real time.
            intent = null;
            for (int i = 0; i < 40 && intent == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // getNextStartedActivity removes the intent from the app's queue, so each start is
                // followed once. If nothing is started after 40 rounds, the loop ends on the
                // current screen.
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        System.out.println("screen:      " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        Toolbar toolbar = findToolbar(root);
        System.out.println("title:       " + (toolbar != null ? toolbar.getTitle() : activity.getTitle()));
        printTexts(root);
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) return (Toolbar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = findToolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // An invisible view skips its whole subtree. Empty texts are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text:        " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
