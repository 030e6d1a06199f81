package com.file.lock.module.pin;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.core.CoreBaseActivity;
import com.file.lock.AppResources;
import com.file.lock.utils.LockSession;
import com.file.lock.utils.PrefsHelper;
import com.file.lock.widget.PINView;
import com.alvaza.base.http.MD5;

public class PINSelfUnlockActivity extends CoreBaseActivity {
    private TextView pinDisplay;
    private String storedPin;
    private String enteredPin = "";
    private PINView pinView;
    private TextView lockTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_pin_update_layout);
        initViews();
    }


    private void initViews() {
        Toolbar toolbar = findViewById(AppResources.Id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(com.file.lock.AppResources.Drawable2.back_home_bar_icon);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        lockTipView = findViewById(AppResources.Id.lock_tip);
        View ivHidePin = findViewById(AppResources.Id.ivHidePin);
        ivHidePin.setVisibility(View.GONE);
        pinDisplay = findViewById(AppResources.Id.tvNum);
        pinDisplay.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        lockTipView.setText(AppResources.Strings.pin_enter);
        pinView = findViewById(AppResources.Id.pinView);

        storedPin = PrefsHelper.getInstance().getString("pin_", "");

        pinView.setIpin(new PINView.PinListener() {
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
                        showToast(AppResources.Strings.pin_error);
                    }
                } else {
                    showToast(AppResources.Strings.pin_limit_4);
                }
            }

        });

    }
}
