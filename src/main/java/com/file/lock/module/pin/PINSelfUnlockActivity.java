/*
 * Shows a keypad PIN prompt and lets the user through when the MD5 of the typed PIN equals the
 * hash stored under "pin_" in PrefsHelper. On a match it records the unlock with LockSession and
 * closes. initViews reads the stored hash once and wires the toolbar. The PINView listener then
 * builds the entry in enteredPin one key at a time, mirrors it to the masked display, and checks
 * it on confirm.
 */
package com.file.lock.module.pin;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.core.CoreBaseActivity;
import com.jwr.folderlock.R;
import com.file.lock.utils.LockSession;
import com.file.lock.utils.PrefsHelper;
import com.file.lock.widget.PINView;
import com.alvaza.base.http.MD5;

public class PINSelfUnlockActivity extends CoreBaseActivity {
    private TextView pinDisplay;
    private String storedPin;
    /**
     * Starts empty and never exceeds six characters; only onDelete and onInput change it.
     */
    private String enteredPin = "";
    private PINView pinView;
    private TextView lockTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_update_layout);
        initViews();
    }


    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.back_home_bar_icon);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        lockTipView = findViewById(R.id.lock_tip);
        View ivHidePin = findViewById(R.id.ivHidePin);
        // The layout is shared with PINUpdateActivity, and hiding the show/hide toggle here keeps
        // the entry masked for the whole unlock.
        ivHidePin.setVisibility(View.GONE);
        pinDisplay = findViewById(R.id.tvNum);
        pinDisplay.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        lockTipView.setText(R.string.pin_enter);
        pinView = findViewById(R.id.pinView);

        // Read only once at creation, so a PIN saved while this screen stays open is not picked up
        // until it is recreated.
        storedPin = PrefsHelper.getInstance().getString("pin_", "");

        pinView.setPinListener(new PINView.PinListener() {
            @Override
            public void onDelete() {
                // 删除一位
                if (enteredPin.length() > 0) {
                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);

                    pinDisplay.setText(enteredPin);
                }
            }

            @Override
            public void onInput(String keyValue) {
                // 输入一位
                if (enteredPin.length() < 6) {
                    enteredPin += keyValue;
                    pinDisplay.setText(enteredPin);
                }
            }

            @Override
            public void onConfirm() {
                // 点击解锁
                if (enteredPin.length() >= 4) {
                    if (TextUtils.equals(storedPin, MD5.getMD5(enteredPin))) {
                        LockSession.markUnlocked(PINSelfUnlockActivity.this);
                        finish();
                    } else {
                        // The wrong entry is not cleared, so the user must delete it key by key
                        // before retyping.
                        showToast(R.string.pin_error);
                    }
                } else {
                    showToast(R.string.pin_limit_4);
                }
            }

        });

    }
}
