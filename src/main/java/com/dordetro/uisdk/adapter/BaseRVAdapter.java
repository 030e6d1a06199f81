/*
 * Base for RecyclerView adapters. It holds click and long-click callbacks, selection state, and
 * two listener bases that carry a position. It creates and binds no views itself; subclasses
 * supply the view holders and binding and read these protected fields.
 */
package com.dordetro.uisdk.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordetro.uisdk.callback.ItemClickListener;
import com.dordetro.uisdk.callback.ItemLongClickListener;

public abstract class BaseRVAdapter<VH  extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected ItemClickListener itemClickListener;
    protected ItemLongClickListener itemLongClickListener;
    protected String tag = BaseRVAdapter.class.getName();
    /**
     * -1 means no item is selected.
     */
    protected int selectedPosition = -1;
    protected boolean selectMode = false;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * The position is a settable field rather than a constructor argument. Whoever binds a row
     * must call setPosition before a click can happen, or onClick sees a stale position.
     */
    public abstract class ClickListener implements View.OnClickListener {
        protected int position;

        protected ClickListener() {
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public abstract class LongClickListener implements View.OnLongClickListener {
        protected int position;

        protected LongClickListener() {
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

}
