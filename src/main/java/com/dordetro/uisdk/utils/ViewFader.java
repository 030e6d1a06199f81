/*
 * After a 500 ms delay, hides a visible view with the platform fade-out animation; views that are
 * not visible at call time are left untouched.
 */
package com.dordetro.uisdk.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ViewFader {

    public static void fadeOutAndHide(final Context context, final View view) {
        // fade out the view if it is visible
        if (view.getVisibility() == View.VISIBLE) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
                    view.clearAnimation();
                    view.setAnimation(fadeOut);
                    // INVISIBLE keeps the view's layout space, unlike GONE.
                    view.setVisibility(View.INVISIBLE);
                }
            }, 500);  // wait for 0.5s
        }

    }
}
