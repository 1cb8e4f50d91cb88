/*
 * RecyclerView adapter that shows BaseModel items as rows of title, content and picture. Tapping a
 * row opens DetailActivity with type 1, so the picture appears there too. setData replaces the
 * list and redraws it, and onBindViewHolder hands each item to its holder's bindData.
 */
package com.obnenex.android.balbo.shell.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnenex.android.balbo.shell.R;
import com.obnenex.android.balbo.shell.activity.DetailActivity;
import com.obnenex.android.balbo.shell.model.BaseModel;
import com.obnenex.android.balbo.shell.util.Util;

import java.util.List;

/**
 * 健康生活适配器
 */
public class HealthyListAdapter extends RecyclerView.Adapter<HealthyListAdapter.HealthyListHolder> {

    private List<BaseModel> data;

    /**
     * Keeps the caller's list itself, not a copy, so changes made to that list later reach the
     * screen only after the adapter is notified again.
     */
    public void setData(List<BaseModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public HealthyListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HealthyListHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.xgwg_healthy_list_item_layout, parent, false),
                parent.getContext()
        );
    }

    @Override
    public void onBindViewHolder(HealthyListHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData, counts as empty, so no rows are bound.
        return null == data ? 0 : data.size();
    }

    protected static class HealthyListHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLayout;
        TextView title;

        private final Context context;

        public HealthyListHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
        }

        public void bindData(BaseModel model) {
            // The listener is set again on every bind, so a recycled row opens the item it now
            // shows, not the one it first held.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context,DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",model);
                // Type 1 tells DetailActivity to show the picture.
                bundle.putInt("type",1);
                intent.putExtras(bundle);
                context.startActivity(intent);
            });
            title = itemView.findViewById(R.id.item_title);
            title.setText(model.getTitle());
            TextView contentTv = itemView.findViewById(R.id.item_content);
            contentTv.setText(model.getContent());
            ImageView pic = itemView.findViewById(R.id.item_iv);
            // getPic() is turned into a resource id by Util.getResource and drawn as the image
            // background.
            pic.setBackgroundResource(Util.getResource(context,model.getPic()));
            Util.setImageRound(pic,20);
        }
    }
}
