/*
 * Keeps rows in mDatas, reports their count to RecyclerView and leaves binding to subclasses,
 * which read mDatas at the position they are given. Every data change redraws the whole list
 * through notifyDataSetChanged.
 */
package com.pritevex.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row inflates getItemLayoutId() and is bound by onBindView. updateData replaces the items;
 * setData2 and addAll append to them.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    public abstract int getItemLayoutId();

    public abstract void onBindView(BaseRecyclerHolder holder, int position);

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        return new BaseRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        onBindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void updateData(List<T> list) {
        // Copies the list so later changes to the caller's list don't reach the adapter; a null
        // list clears it.
        mDatas = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void setData2(List<T> list) {
        addAll(list);
    }

    public void addAll(List<T> list) {
        // A null list adds nothing but still triggers a redraw.
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so a caller who edits it must notify the adapter itself.
     */
    public List<T> getDatas() {
        return mDatas;
    }
}
