/*
 * Checks a drawn pattern against the digest CreatePatternActivity stored. Each completed drawing
 * is turned into its string form, hashed with MD5 and compared. A match marks the session unlocked
 * and closes the screen; anything else shows an error and clears the grid for another try.
 */
package com.file.lock.module.pattern;

import android.os.Bundle;
import android.text.TextUtils;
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
 * Unlock by pattern: the drawn pattern is compared with the stored one.
 */
public class PatternSelfUnlockActivity extends CoreBaseActivity implements LockPatternPresenter.PatternCompleteListener {
    private TextView tipView;
    private LockPatternView patternView;
    private String storedPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_layout);
        tipView = findViewById(R.id.lock_tip);
        tipView.setText(R.string.pattern_unlock);
        patternView = findViewById(R.id.lockPatternView);
        LockPatternPresenter presenter = new LockPatternPresenter(patternView);
        presenter.setListener(this);
        patternView.setOnPatternListener(presenter);
        // Read once in onCreate, so a pattern changed while this screen is open is not seen.
        storedPattern = PrefsHelper.getInstance().getString("pattern_", "");
    }

    @Override
    public void onPatternComplete(List<LockPatternView.Cell> pattern) {
        // Digests are compared rather than strings, so the drawing must be hashed exactly as it
        // was when saved.
        if (TextUtils.equals(storedPattern, MD5.getMD5(LockPatternView.patternToString(pattern)))) {
            LockSession.markUnlocked(this);
            finish();
        } else {
            tipView.setText(R.string.pattern_wrong);
            // The grid is cleared only on failure; on success the activity finishes without
            // clearing it.
            patternView.clearPattern();
        }
    }
}
