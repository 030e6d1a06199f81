/*
 * Connects a LockPatternView to a PatternCompleteListener. As the view's OnPatternListener, it
 * passes each finished non-null pattern to the listener, and it cancels any pending clearing of
 * the view when drawing starts or the pattern is cleared.
 */
package com.file.lock.widget;

import java.util.List;

/**
 * 解锁手势
 */

public class LockPatternPresenter implements LockPatternView.OnPatternListener {

    private LockPatternView patternView;
    private PatternCompleteListener listener;

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    public void setListener(PatternCompleteListener listener) {
        this.listener = listener;
    }

    public LockPatternPresenter(LockPatternView patternView) {
        this.patternView = patternView;
    }

    @Override
    public void onPatternStart() {
        patternView.removeCallbacks(hideRunnable);
    }

    @Override
    public void onPatternCleared() {
        patternView.removeCallbacks(hideRunnable);
        resetPattern();
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // A null pattern is ignored without calling the listener, and when no listener is set a
        // detected pattern is also dropped.
        if (pattern == null) {
            return;
        }

        if (listener != null) {
            listener.onPatternComplete(pattern);
        }
    }

    private void resetPattern() {
    }

    public interface PatternCompleteListener {

        void onPatternComplete(List<LockPatternView.Cell> pattern);

    }
}
