/*
 * RecyclerView adapter that shows each BaseModel as one numbered title line. Tapping a row opens
 * DetailActivity with type 2, so no picture is shown. Data comes in through setData, and each row
 * is filled by its holder's bindData.
 */
package com.obnenex.android.balbo.shell.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnenex.android.balbo.shell.R;
import com.obnenex.android.balbo.shell.activity.DetailActivity;
import com.obnenex.android.balbo.shell.model.BaseModel;

import java.util.List;

/**
 * 方法列表适配器
 */
public class MethodListAdapter extends RecyclerView.Adapter<MethodListAdapter.MethodListHolder> {

    private List<BaseModel> data;

    /**
     * Stores the caller's list by reference and redraws all rows.
     */
    public void setData(List<BaseModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MethodListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MethodListHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.xgwg_method_list_item_layout, parent, false),
                parent.getContext()
        );
    }

    @Override
    public void onBindViewHolder(MethodListHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData, counts as empty, so no rows are bound.
        return null == data ? 0 : data.size();
    }

    protected static class MethodListHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLayout;
        TextView title;

        private final Context context;

        public MethodListHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
        }

        public void bindData(BaseModel model) {
            // The listener is set again on every bind, so a recycled row opens the model it
            // currently shows.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context,DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",model);
                bundle.putInt("type",2);
                intent.putExtras(bundle);
                context.startActivity(intent);
            });
            title = itemView.findViewById(R.id.item_title);
            // Prefixes the title with the item's id and "、": id 3 and title "Watering" give
            // "3、Watering".
            title.setText(model.getId()+"、"+model.getTitle());
        }
    }
}
