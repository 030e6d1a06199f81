/*
 * Lists auto-lock choices as single-choice rows and tracks the chosen one by title, not by
 * position. A tap stores that row's title and redraws every row, which checks it. The listener
 * then hears about the choice and whether it was the last row.
 */
package com.file.lock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordetro.uisdk.bean.LockAutoTime;

import java.util.List;

/**
 * Rows of auto-lock times; the one whose title is the selected time is checked.
 */
public class SelectTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<LockAutoTime> times;
    private final Context context;
    /**
     * Null until set, so no row is checked at first; rows that share a title are all checked
     * together.
     */
    private String selectedTime;
    private OnItemClickListener listener;

    public SelectTimeAdapter(List<LockAutoTime> times, Context context) {
        this.times = times;
        this.context = context;
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
        // Every row is redrawn because the previously checked row must be unchecked too.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform single-choice layout has a CheckedTextView as its root, which
        // onBindViewHolder casts to.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LockAutoTime info = times.get(position);
        CheckedTextView row = (CheckedTextView) holder.itemView;
        row.setText(info.getTitle());
        // TextUtils.equals treats two nulls as equal, so a row with a null title is checked while
        // nothing is selected.
        row.setChecked(TextUtils.equals(info.getTitle(), selectedTime));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check marks update before the listener runs, so the new selection is already
                // on screen.
                setSelectedTime(info.getTitle());
                if (listener != null) {
                    // isLast is true only for the final row, for example position 3 of 4 rows.
                    listener.onItemClick(info, position == times.size() - 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    public interface OnItemClickListener {
        void onItemClick(LockAutoTime info, boolean isLast);
    }
}
