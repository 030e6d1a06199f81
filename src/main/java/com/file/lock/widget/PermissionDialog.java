/*
 * Dialog that shows a permission button at 90% of the screen width, with no show or dismiss
 * animation; tapping the button closes the dialog and calls the OnConfirmListener.
 */
package com.file.lock.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jwr.folderlock.R;

public class PermissionDialog extends ScalableDialog {

    private OnConfirmListener listener;
    private TextView permissionButton;

    public PermissionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission;
    }

    @Override
    protected void initViews() {
        permissionButton = findViewById(R.id.btn_permission);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and the dialog stays open. With one,
                // dismiss runs first and closes the dialog at once, since createDismissAnimator
                // returns null, and then onConfirm is called.
                if (listener != null) {
                    dismiss();
                    listener.onConfirm();
                }
            }
        });
    }

    @Override
    protected float getWidthRatio() {
        return 0.9f;
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        return null;
    }

    @Override
    protected AnimatorSet createDismissAnimator() {
        return null;
    }

    public interface OnConfirmListener {

        void onConfirm();

    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
