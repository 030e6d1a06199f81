/*
 * Shows each lock row's app name in the platform's single-line list item; setData replaces the
 * whole list and redraws every row.
 */
package com.file.lock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordetro.uisdk.bean.CommLockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists lock rows by app name.
 */
public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 before the first setData.
     */
    private List<CommLockInfo> infos = new ArrayList<>();

    public MainAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CommLockInfo> infos) {
        // The caller's list is kept by reference, not copied, so changing it later without calling
        // setData leaves the rows stale.
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_1 has a TextView as its root, which onBindViewHolder casts itemView to.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    /**
     * A null appName shows an empty row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(infos.get(position).getAppName());
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
