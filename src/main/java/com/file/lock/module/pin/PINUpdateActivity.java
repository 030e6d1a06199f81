/*
 * Lets the user choose a new PIN by entering it twice on the same keypad screen. stepCount tracks
 * the stage: the first confirmed entry is kept in firstPin and the field is cleared, and the
 * second must match it. On a match, "lock_pwd_type" is set to 1, the MD5 of the PIN is saved under
 * "pin_", and the screen closes. A mismatch keeps firstPin and asks for the second entry again. An
 * eye toggle switches the display between masked and plain text.
 */
package com.file.lock.module.pin;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.core.CoreBaseActivity;
import com.jwr.folderlock.R;
import com.file.lock.utils.PrefsHelper;
import com.file.lock.widget.PINView;
import com.alvaza.base.http.MD5;

public class PINUpdateActivity extends CoreBaseActivity {
    private TextView tipView;
    private ImageView hideToggle;
    private PINView pinView;
    private TextView pinDisplay;

    /**
     * 0 before any confirmed entry and 1 after the first; it holds 2 only while the second entry
     * is checked, because a match finishes and a mismatch sets it back to 1.
     */
    private int stepCount = 0;
    private boolean pinVisible = false;
    private String enteredPin = "";
    /**
     * Holds the first entry as typed until the second is compared; a mismatch does not clear it,
     * so only the confirmation is retried, not the choice of PIN.
     */
    private String firstPin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_update_layout);
        initViews();
    }


    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.set_pin);
        toolbar.setNavigationIcon(R.drawable.back_home_bar_icon);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tipView = findViewById(R.id.lock_tip);

        stepCount = 0;

        pinDisplay = findViewById(R.id.tvNum);
        hideToggle = findViewById(R.id.ivHidePin);
        hideToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped before the check, so the first tap (false to true) reveals the digits
                // and the next tap masks them again.
                pinVisible = !pinVisible;
                if (!pinVisible) {
                    // 隐藏密码
                    hideToggle.setImageResource(R.drawable.unhide_icon);
                    pinDisplay.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    // 显示密码
                    hideToggle.setImageResource(R.drawable.unhide_hide_icon);
                    pinDisplay.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
        // Starts masked to agree with pinVisible being false.
        pinDisplay.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tipView.setText(R.string.set_pin_info1);
        pinView = findViewById(R.id.pinView);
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
                // 点击确认
                if (enteredPin.length() >= 4) {
                    stepCount++;
                    if (stepCount == 1) {
                        // 第一遍
                        firstPin = enteredPin;
                        // Cleared so the second entry starts empty while firstPin keeps the first
                        // value.
                        enteredPin = "";
                        pinDisplay.setText(enteredPin);
                        tipView.setText(R.string.set_pin_info2);
                    } else if(stepCount == 2){
                        // 第二遍
                        if (TextUtils.equals(enteredPin, firstPin)) {
                            // Nothing is written unless both entries match; the stored hash is
                            // what PINSelfUnlockActivity compares against, e.g. entering 1234
                            // twice saves MD5("1234") under "pin_".
                            PrefsHelper.getInstance().putInt("lock_pwd_type", 1);
                            PrefsHelper.getInstance().putString("pin_", MD5.getMD5(enteredPin));
                            finish();
                        } else {
                            showToast(R.string.lock_need_to_unlock_wrong);
                            // back to the second entry, so the user can try again
                            stepCount = 1;
                            enteredPin = "";
                            pinDisplay.setText(enteredPin);
                        }
                    }
                } else {
                    showToast(R.string.pin_limit_4);
                }
            }

        });
    }


}
