/*
 * RecyclerView adapter base that inflates one layout for every row into a BaseViewHolder. It hands
 * each item and its position to bindData. setData replaces the whole list and never leaves it
 * null.
 */
package com.valrera.android.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows all use one layout; subclasses fill each row in bindData.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected final Context context;

    private final int layoutId;

    private List<T> data = new ArrayList<>();

    public BaseAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<T> data) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never meet null.
        // The given list is kept, not copied, so later edits to it show only after another notify.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    protected abstract void bindData(BaseViewHolder holder, T data, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the row itself.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindData(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
