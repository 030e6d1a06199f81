/*
 * Builds a vertical, end-aligned column and appends its own menu icon after the inflated children.
 * The icon shows or hides every FloatingActionButton child. Tapping it toggles the state, and
 * close can also be called from outside. Both paths go through showButtons, which records the
 * state and sets each button's visibility.
 */
package com.dordetro.uisdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jwr.folderlock.R;

/**
 * A round menu button that opens and closes the FloatingActionButtons laid out above it. Closed
 * buttons are INVISIBLE; a button its screen set GONE stays gone.
 */
public class FloatingActionMenu extends LinearLayout {
    /**
     * Tracks whether the buttons are showing; the icon's tap handler reads it to choose between
     * open and close.
     */
    private boolean opened;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ImageView menuButton = new ImageView(getContext());
        menuButton.setImageResource(R.drawable.fab_menu_icon);
        menuButton.setOnClickListener(v -> {
            if (opened) {
                close(true);
            } else {
                open();
            }
        });
        // Added last, so the icon sits below the buttons in this vertical layout.
        addView(menuButton);
        // Starts closed: buttons from the layout are made INVISIBLE before the first draw.
        showButtons(false);
    }

    private void open() {
        showButtons(true);
    }

    /**
     * Closes at once; animate is accepted for callers that ask for an animation.
     */
    public void close(boolean animate) {
        showButtons(false);
    }

    private void showButtons(boolean show) {
        // Set before the loop, so the state flips even when the menu has no buttons.
        opened = show;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // INVISIBLE keeps a closed button's space, so the icon does not move when the menu
            // opens or closes; skipping GONE buttons keeps hidden actions hidden.
            if (child instanceof FloatingActionButton && child.getVisibility() != GONE) {
                child.setVisibility(show ? VISIBLE : INVISIBLE);
            }
        }
    }
}
