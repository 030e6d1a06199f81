/*
 * Shows a splash layout, waits about two seconds on a Timer, then opens the lock screen that
 * stored preferences call for and finishes. The timer task moves to the UI thread each second and
 * decrements countdown. When countdown reaches zero it calls goNext, which routes only once
 * because timerStopped guards it. routeToLockScreen reads "is_lock" and "lock_pwd_type" from
 * PrefsHelper to choose pattern creation, pattern unlock or PIN unlock. onDestroy cancels the
 * timer so no tick runs after the activity is gone.
 */
package com.dordetro.demo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.file.lock.module.pattern.CreatePatternActivity;
import com.file.lock.module.pattern.PatternSelfUnlockActivity;
import com.file.lock.module.pin.PINSelfUnlockActivity;
import com.file.lock.utils.PrefsHelper;
import com.dordetro.uisdk.base.BaseActivity;
import com.jwr.folderlock.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
    /**
     * Ticks left before routing. With a 1000 ms delay and period, the first tick makes it 1 and
     * the second makes it 0, so routing happens about two seconds after onCreate.
     */
    private int countdown = 2;
    private Timer timer = new Timer();
    private boolean skipped = false;
    private TimerTask timerTask = new TimerTask() {
        @Override
            public void run() {
                // Timer runs tasks on its own background thread, so the countdown and the
                // navigation are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdown--;

                        if (skipped) {
                            timer.cancel();
                        } else if (countdown <= 0) {
                            if (!skipped)
                                goNext();
                            timer.cancel();
                        }
                    }
                });

            }
    };
    private boolean timerStopped = false;


    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.ve_activity_splash_layout);
        skipped = false;
        startCountdown();


    }

    private void startCountdown() {
        timer.schedule(timerTask, 1000, 1000);
    }


    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }


    private void goNext() {
        // Stops a second routing if a late tick arrives after stopTimer has already run.
        if (timerStopped) return;
        routeToLockScreen();
    }


    private void routeToLockScreen() {
        stopTimer();
        // An absent key defaults to true, so without a stored value the user goes to pattern
        // creation.
        boolean isLock = PrefsHelper.getInstance().getBoolean("is_lock", true);
        if (isLock) {
            openCreatePattern();
        } else {
            // 0 selects the pattern unlock screen and 1 the PIN screen. -1 (key absent) or any
            // other value is only logged, and the splash stays shown.
            int pwdType = PrefsHelper.getInstance().getInt("lock_pwd_type", -1);
            if (pwdType == 0) {

                //go pattern lock
                Intent intent = new Intent(SplashActivity.this, PatternSelfUnlockActivity.class);
                intent.putExtra("lock_package_name", "com.lzx.lock");
                intent.putExtra("lock_from",
                        "lock_from_lock_main_activity");
                startActivity(intent);
                finish();
            } else if (pwdType == 1) {

                startActivity(new Intent(this, PINSelfUnlockActivity.class));
                finish();

            } else {
                Log.e("SplashActivity", "checkPwd: " + pwdType);
            }
        }
    }

    private void openCreatePattern() {
        Intent intent = new Intent(SplashActivity.this, CreatePatternActivity.class);
        startActivity(intent);
        finish();
    }

    private void stopTimer() {
        // The flag is set before cancelling so goNext sees it even if another tick is already
        // queued on the UI thread.
        if (!timerStopped) {
            timerStopped = true;
            timer.cancel();
        }

    }
}
