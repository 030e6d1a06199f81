/*
 * Turns the parent's size offer into an exact box of the current ratio before FrameLayout measures
 * the children inside it.
 */
package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps width / height at the given aspect ratio, shrinking the side that is
 * too long.
 */
public class PreviewFrameLayout extends FrameLayout {
    private double mAspectRatio = 4.0 / 3.0;

    public PreviewFrameLayout(Context context) {
        super(context);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double ratio) {
        // A zero or negative ratio would divide by zero or give negative sizes in onMeasure.
        if (ratio <= 0.0) {
            throw new IllegalArgumentException();
        }
        // Lays out again only when the value actually changes.
        if (mAspectRatio != ratio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        // An unspecified side is derived from the other. When both are given, the longer one is
        // cut: at 4:3, 1080x1920 gives height 1080/1.333 = 810, while 2000x900 gives width
        // 900*1.333 = 1200.
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
            height = (int) (width / mAspectRatio);
        } else if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (height * mAspectRatio);
        } else if (width > height * mAspectRatio) {
            width = (int) (height * mAspectRatio);
        } else {
            height = (int) (width / mAspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
