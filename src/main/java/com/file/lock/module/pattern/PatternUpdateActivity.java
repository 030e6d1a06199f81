/*
 * Reuses the two-round pattern creation but only closes on save, without marking the session
 * unlocked.
 */
package com.file.lock.module.pattern;

/**
 * Sets a new pattern from DisguiseActivity: drawn twice like the first one, then back.
 */
public class PatternUpdateActivity extends CreatePatternActivity {

    @Override
    protected void onPatternSaved() {
        finish();
    }
}
