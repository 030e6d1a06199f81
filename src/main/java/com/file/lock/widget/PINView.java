/*
 * Builds a keypad of four rows of three buttons in code and sends taps to a PinListener. Each
 * button's tag holds its key text. onClick maps the DEL and OK tags to onDelete and onConfirm and
 * passes any other tag, a single digit, to onInput. The view keeps no entered value, so the
 * listener must collect the digits.
 */
package com.file.lock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Numeric keypad: digits 0-9, a delete key and a confirm key, reported to the PinListener.
 */
public class PINView extends LinearLayout implements View.OnClickListener {
    private static final String KEY_DELETE = "DEL";
    private static final String KEY_CONFIRM = "OK";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9",
            KEY_DELETE, "0", KEY_CONFIRM};

    private PinListener listener;

    public PINView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new horizontal row starts every three keys, giving rows 1-3, 4-6, 7-9 and
            // DEL-0-OK.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            key.setText(KEYS[i]);
            key.setTag(KEYS[i]);
            key.setOnClickListener(this);
            // Zero width with weight 1 splits each row equally among its three keys.
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setPinListener(PinListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        String key = (String) v.getTag();
        if (KEY_DELETE.equals(key)) {
            listener.onDelete();
        } else if (KEY_CONFIRM.equals(key)) {
            listener.onConfirm();
        } else {
            listener.onInput(key);
        }
    }

    public interface PinListener {
        void onDelete();

        void onInput(String keyValue);

        void onConfirm();
    }
}
