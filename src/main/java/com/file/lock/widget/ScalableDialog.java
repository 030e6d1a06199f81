/*
 * Base dialog that subclasses fill in through five hooks: a layout id and view setup used in
 * onCreate, a width given as a fraction of the screen and applied when the window attaches, and
 * optional show and dismiss animators. onCreate must run before onAttachedToWindow, because the
 * width is computed from the display metrics that onCreate stores. dismiss plays the dismiss
 * animator when there is one, and the window is closed only through dismissDialog, which calls
 * Dialog.dismiss directly.
 */
package com.file.lock.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.jwr.folderlock.R;

public abstract class ScalableDialog extends Dialog {

    protected Context context;

    protected float widthRatio = 1f;

    protected DisplayMetrics displayMetrics;
    protected int dialogWidth;

    protected AnimatorSet showAnimator;
    protected AnimatorSet dismissAnimator;

    public ScalableDialog(Context context) {
        super(context, R.style.DialogTransparent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 or less throws a RuntimeException before setContentView is called.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        } else {
            throw new RuntimeException("layout resId undefind");
        }

        displayMetrics = context.getResources().getDisplayMetrics();
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();

        // a ratio of 0 means the dialog wraps its content
        widthRatio = getWidthRatio();
        if (widthRatio == 0f) {
            dialogWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            // On a screen 1080 pixels wide with a ratio of 0.9, the width is (int) 972.0 = 972
            // pixels; a ratio above 1 makes the dialog wider than the screen.
            dialogWidth = (int) (displayMetrics.widthPixels * widthRatio);
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dialogWidth;
        window.setAttributes(params);

        showAnimator = createShowAnimator();
        if (showAnimator != null) {
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled show animation closes the dialog at once and skips the dismiss
                    // animator.
                    dismissDialog();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            showAnimator.start();
        }
    }

    @Override
    public void dismiss() {
        // A new dismiss animator is created on each call, and null means the dialog closes
        // immediately.
        dismissAnimator = createDismissAnimator();
        if (dismissAnimator == null) {
            dismissDialog();
            return;
        }

        dismissAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismissDialog();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dismissDialog();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        dismissAnimator.start();
    }

    public void dismissDialog() {
        // Calls Dialog.dismiss directly; the animator listeners must use this, because calling
        // dismiss() would build and start another dismiss animator.
        super.dismiss();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract float getWidthRatio();

    protected abstract AnimatorSet createShowAnimator();

    protected abstract AnimatorSet createDismissAnimator();

}
