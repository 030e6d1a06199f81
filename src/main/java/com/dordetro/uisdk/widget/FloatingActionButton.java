/*
 * Builds a horizontal row with a text label followed by an icon, aligned to the end. The layout's
 * src and text attributes fill the two views at construction, and the setters change them later.
 */
package com.dordetro.uisdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An action of a FloatingActionMenu: a label beside a round icon. Reads android:src and
 * android:text from the layout.
 */
public class FloatingActionButton extends LinearLayout {
    private final TextView label;
    private final ImageView icon;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        setClickable(true);
        label = new TextView(context);
        // The padding is in raw pixels, so it looks smaller on denser screens.
        label.setPadding(16, 4, 16, 4);
        icon = new ImageView(context);
        addView(label);
        addView(icon);
        // Values come back at the index of their attribute in this array: 0 is src and 1 is text.
        // A missing attribute yields null and leaves that view empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        icon.setImageDrawable(a.getDrawable(0));
        label.setText(a.getText(1));
        // The TypedArray is recycled only after both values are read.
        a.recycle();
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }
}
