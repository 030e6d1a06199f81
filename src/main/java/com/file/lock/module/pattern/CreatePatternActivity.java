/*
 * Collects a new pattern in two rounds through LockPatternPresenter, which calls onPatternComplete
 * after each drawing. The first valid drawing is kept in firstPattern. A matching second one is
 * hashed and saved with the lock settings, and then onPatternSaved runs; subclasses override it to
 * change what happens next.
 */
package com.file.lock.module.pattern;

import android.os.Bundle;
import android.widget.TextView;

import com.alvaza.base.http.MD5;
import com.core.CoreBaseActivity;
import com.file.lock.utils.LockSession;
import com.file.lock.utils.PrefsHelper;
import com.file.lock.widget.LockPatternPresenter;
import com.file.lock.widget.LockPatternView;
import com.jwr.folderlock.R;

import java.util.List;

/**
 * First run: the pattern is drawn twice, stored as "pattern_" (MD5) with "lock_pwd_type" 0 and
 * "is_lock" false, and the main screen opens.
 */
public class CreatePatternActivity extends CoreBaseActivity implements LockPatternPresenter.PatternCompleteListener {
    private TextView tipView;
    private LockPatternView patternView;
    /**
     * Null until the first accepted drawing, and it stays set after a mismatch, so each later
     * drawing is compared against it.
     */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_layout);
        tipView = findViewById(R.id.lock_tip);
        tipView.setText(R.string.pattern_draw);
        patternView = findViewById(R.id.lockPatternView);
        LockPatternPresenter presenter = new LockPatternPresenter(patternView);
        presenter.setListener(this);
        // The presenter sits between the view and this activity: the view reports to it, and it
        // calls back here.
        patternView.setOnPatternListener(presenter);
    }

    @Override
    public void onPatternComplete(List<LockPatternView.Cell> pattern) {
        String drawn = LockPatternView.patternToString(pattern);
        // The grid is cleared after every drawing, whatever the outcome.
        patternView.clearPattern();
        // Fewer than four cells is rejected in either round and leaves firstPattern as it was.
        if (pattern.size() < 4) {
            tipView.setText(R.string.pattern_too_short);
        } else if (firstPattern == null) {
            firstPattern = drawn;
            tipView.setText(R.string.pattern_draw_again);
        } else if (firstPattern.equals(drawn)) {
            // Only the MD5 digest of the string form is stored here, not the string itself.
            PrefsHelper.getInstance().putString("pattern_", MD5.getMD5(drawn));
            PrefsHelper.getInstance().putInt("lock_pwd_type", 0);
            PrefsHelper.getInstance().putBoolean("is_lock", false);
            onPatternSaved();
        } else {
            // On a mismatch the first drawing is kept, so only the confirmation has to be drawn
            // again.
            tipView.setText(R.string.pattern_mismatch);
        }
    }

    /**
     * Marks the session unlocked, so the pattern just set is not asked for at once, then closes.
     */
    protected void onPatternSaved() {
        LockSession.markUnlocked(this);
        finish();
    }
}
