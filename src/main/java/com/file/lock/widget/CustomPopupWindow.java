/*
 * PopupWindow created on the given Activity that also implements View.OnClickListener.
 */
package com.file.lock.widget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow implements View.OnClickListener {

    public CustomPopupWindow(Activity activity, String title, boolean swipe) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
    }
}
