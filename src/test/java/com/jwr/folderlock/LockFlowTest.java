/*
 * Drives the lock flows as a user would, starting from the launcher intent each time: creating a
 * pattern on first run, unlocking by pattern or by PIN, and switching the lock type from the
 * disguise screen. Each step checks the tip text or toast shown and the activity started next,
 * which nextStarted pops from the shadow application's queue, so an unexpected extra launch shows
 * up as non-null. Patterns are drawn as real touch events across a 3 by 3 grid, and PINs are typed
 * by clicking keypad views found by their tags. The helpers are static and package-visible so
 * other tests can reuse them.
 */
package com.jwr.folderlock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alvaza.base.http.MD5;
import com.dordetro.demo.DisguiseActivity;
import com.dordetro.demo.MainActivity;
import com.dordetro.demo.SplashActivity;
import com.file.lock.module.pattern.CreatePatternActivity;
import com.file.lock.module.pattern.PatternSelfUnlockActivity;
import com.file.lock.module.pattern.PatternUpdateActivity;
import com.file.lock.module.pin.PINSelfUnlockActivity;
import com.file.lock.module.pin.PINUpdateActivity;
import com.file.lock.utils.PrefsHelper;
import com.file.lock.widget.LockPatternView;
import com.file.lock.widget.PINView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First run, unlock by pattern and by PIN, choosing the lock; driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LockFlowTest {

    @Before
    public void restart() throws Exception {
        AppRestart.restart();
    }

    @Test
    public void firstRunCreatesPatternAndNextStartUnlocksByIt() throws Exception {
        // With no lock set yet, the launcher routes to pattern creation.
        CreatePatternActivity create = open(startFromLauncher(), CreatePatternActivity.class);
        // Three cells are too short. Four cells are accepted and must be drawn again, and a
        // different second drawing is a mismatch that starts nothing.
        draw(create, 0, 1, 2);
        assertTip(create, R.string.pattern_too_short);
        draw(create, 0, 1, 2, 5);
        assertTip(create, R.string.pattern_draw_again);
        draw(create, 0, 1, 2, 4);
        assertTip(create, R.string.pattern_mismatch);
        assertNull(nextStarted());
        // After the mismatch the first pattern is still kept, so this single drawing confirms it
        // and opens the main screen.
        draw(create, 0, 1, 2, 5);
        open(nextStarted(), MainActivity.class);
        assertTrue(create.isFinishing());

        // With a pattern saved, the launcher now routes to the pattern unlock screen.
        PatternSelfUnlockActivity unlock = open(startFromLauncher(), PatternSelfUnlockActivity.class);
        draw(unlock, 0, 1, 2, 4);
        assertTip(unlock, R.string.pattern_wrong);
        assertNull(nextStarted());
        draw(unlock, 0, 1, 2, 5);
        open(nextStarted(), MainActivity.class);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void disguiseSetsPinAfterMismatchAndNextStartUnlocksByIt() throws Exception {
        // Both preferences are set before the screen is built; with a type of 0 it shows the
        // pattern option as checked.
        PrefsHelper.getInstance().putBoolean("is_lock", false);
        PrefsHelper.getInstance().putInt("lock_pwd_type", 0);
        DisguiseActivity disguise = Robolectric.buildActivity(DisguiseActivity.class).setup().get();
        assertTrue(((android.widget.RadioButton) disguise.findViewById(R.id.rbPattern)).isChecked());
        disguise.findViewById(R.id.cbPin).performClick();
        PINUpdateActivity update = open(nextStarted(), PINUpdateActivity.class);
        TextView shown = update.findViewById(R.id.tvNum);
        // The eye toggle switches the digit field to a visible password input type.
        update.findViewById(R.id.ivHidePin).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, shown.getInputType());
        press(update, "1", "2", "3", "4", "OK");
        assertTip(update, R.string.set_pin_info2);
        press(update, "9", "9", "9", "9", "OK");
        assertEquals(text(R.string.lock_need_to_unlock_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());
        // As with the pattern, the first PIN survives the mismatched confirm, so entering 1234
        // again completes the setup.
        press(update, "1", "2", "3", "4", "OK");
        assertTrue(update.isFinishing());

        PINSelfUnlockActivity unlock = open(startFromLauncher(), PINSelfUnlockActivity.class);
        // Digits stay entered after a rejected OK: 123 is below the four-digit limit, adding 5
        // gives the wrong 1235, and DEL then 4 turns it into the right 1234.
        press(unlock, "1", "2", "3", "OK");
        assertEquals(text(R.string.pin_limit_4), ShadowToast.getTextOfLatestToast());
        press(unlock, "5", "OK");
        assertEquals(text(R.string.pin_error), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        press(unlock, "DEL", "4", "OK");
        open(nextStarted(), MainActivity.class);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void disguiseSetsPatternAndNextStartAsksForIt() throws Exception {
        PrefsHelper.getInstance().putBoolean("is_lock", false);
        PrefsHelper.getInstance().putInt("lock_pwd_type", 1);
        // A PIN is stored in hashed form under "pin_" before the screen opens.
        PrefsHelper.getInstance().putString("pin_", MD5.getMD5("1234"));
        DisguiseActivity disguise = Robolectric.buildActivity(DisguiseActivity.class).setup().get();
        disguise.findViewById(R.id.cbPattern).performClick();
        PatternUpdateActivity update = open(nextStarted(), PatternUpdateActivity.class);
        // Cells 2, 4, 6 and 8: top right, centre, bottom left and bottom right. The first drawing
        // sets the pattern and the second confirms it; the screen then finishes without starting
        // another.
        draw(update, 2, 4, 6, 8);
        draw(update, 2, 4, 6, 8);
        assertTrue(update.isFinishing());
        assertNull(nextStarted());

        PatternSelfUnlockActivity unlock = open(startFromLauncher(), PatternSelfUnlockActivity.class);
        draw(unlock, 2, 4, 6, 8);
        open(nextStarted(), MainActivity.class);
    }

    @Test
    public void splashRoutesOnceWhenTicksQueueUp() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Sleeps past the splash timer so several ticks queue up before one idle runs them all;
        // exactly one launch may result.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(nextStarted());
        assertNull(nextStarted());
    }

    /** Starts the launcher activity and waits for its routing (a real Timer, about 2 s). */
    static Intent startFromLauncher() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = nextStarted();
            if (next != null) {
                assertTrue(splash.isFinishing());
                return next;
            }
        }
        throw new AssertionError("the splash did not route");
    }

    static Intent nextStarted() {
        // Pops one intent, or gives null when none is queued; every call consumes what it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Builds the activity from the very intent that was started, so its extras reach the
        // screen, and idles so posted setup work finishes.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    private static void assertTip(Activity activity, int resId) {
        assertEquals(text(resId), ((TextView) activity.findViewById(R.id.lock_tip)).getText().toString());
    }

    /** Drags across the given cells (row * 3 + column) and lifts. */
    private static void draw(Activity activity, int... cells) {
        LockPatternView view = activity.findViewById(R.id.lockPatternView);
        // The view must be laid out; otherwise every coordinate below would be 0 and all touches
        // would land on the same point.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        long time = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            // cells[i] % 3 is the column and the integer cells[i] / 3 the row; cell 5 gives column
            // 2, row 1, so x = 2.5 / 3 of the width and y = 1.5 / 3 of the height, the cell's
            // centre.
            x = (cells[i] % 3 + 0.5f) * view.getWidth() / 3;
            y = (cells[i] / 3 + 0.5f) * view.getHeight() / 3;
            // The first event is a DOWN and the rest are MOVEs, all sharing one timestamp, so the
            // view sees a single continuous drag.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifting at the last point ends the gesture, which is when the screen judges the pattern.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void press(Activity activity, String... keys) {
        PINView pad = activity.findViewById(R.id.pinView);
        for (String key : keys) {
            // Keys are view tags such as "1", "DEL" or "OK"; a tag the pad does not have gives
            // null and a NullPointerException here.
            pad.findViewWithTag(key).performClick();
        }
    }
}
