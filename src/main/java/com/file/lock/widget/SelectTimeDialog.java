/*
 * Dialog listing lock-time choices, built from a string array resource paired with fixed long
 * values. The preselected time string goes to SelectTimeAdapter, and a tap on a row is sent out
 * through LocalBroadcastManager with action on_item_click_action rather than being handled here.
 */
package com.file.lock.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jwr.folderlock.R;
import com.file.lock.adapter.SelectTimeAdapter;
import com.dordetro.uisdk.bean.LockAutoTime;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeDialog extends ScalableDialog {

    private List<LockAutoTime> timeOptions;
    private RecyclerView timeList;
    private SelectTimeAdapter timeAdapter;

    /**
     * Read only once, in initViews, so calling setSelectedTime after the dialog has been created
     * does not update the adapter.
     */
    private String selectedTime;

    private Context context;

    public SelectTimeDialog(Context context, String time) {
        super(context);
        this.context = context;
        selectedTime = time;
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lock_select_time;
    }

    @Override
    protected void initViews() {
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);

        timeList = findViewById(R.id.recycler_view);
        timeList.setLayoutManager(new LinearLayoutManager(context));

        String[] times = context.getResources().getStringArray(R.array.lock_time_array);
        // Paired with the string array by index; for example, the fourth entry is 60 * 3 * 1000 =
        // 180000. The array must not have more than eight entries, or timesVals[i] throws.
        Long[] timesVals = new Long[]{
                15 * 1000L,
                1000L * 30,
                60 * 1000L,
                60 * 3 * 1000L,
                60 * 5 * 1000L,
                60 * 10 * 1000L,
                60 * 30 * 1000L,
                0L
        };
        timeOptions = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            LockAutoTime time = new LockAutoTime();
            time.setTitle(times[i]);
            time.setTime(timesVals[i]);
            timeOptions.add(time);
        }
        timeAdapter = new SelectTimeAdapter(timeOptions, context);
        timeList.setAdapter(timeAdapter);
        timeAdapter.setSelectedTime(selectedTime);
        timeAdapter.setOnItemClickListener(new SelectTimeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(LockAutoTime info, boolean isLast) {
                Intent intent = new Intent();
                // The extras are keyed info and isLast, and receivers registered for this action
                // with LocalBroadcastManager read them.
                intent.putExtra("info", info);
                intent.putExtra("isLast", isLast);
                intent.setAction("on_item_click_action");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    @Override
    public void show() {
        super.show();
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

}
