/*
 * RecyclerView adapter that shows BaseModel titles as single-choice tabs, with an arrow after
 * every tab but the last. Tapping a tab marks only that item as chosen through setChoose, then
 * redraws all rows so bindData gives it the selected background. It then passes that item's
 * content to the OnItemTitleClickListener set through setOnItemClickListener. The choose flags are
 * stored on the BaseModel objects in the caller's list, so they stay as long as those objects are
 * reused.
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

import java.util.List;

public class PlantListAdapter extends RecyclerView.Adapter<PlantListAdapter.PlantListHolder> {

    private List<BaseModel> data;

    public void setData(List<BaseModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private OnItemTitleClickListener titleClickListener;

    /**
     * Only one listener is kept: a later call replaces it, and null turns the callback off.
     */
    public void setOnItemClickListener(OnItemTitleClickListener clickListener) {
        this.titleClickListener = clickListener;
    }

    @Override
    public PlantListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlantListHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.xgwg_plant_list_item_layout, parent, false),
                parent.getContext()
        );
    }

    @Override
    public void onBindViewHolder(PlantListHolder holder, int position) {
        // bindData must run first, because title and arrowIv are looked up there and stay null on
        // a new holder until then.
        holder.bindData(data.get(position));
        holder.title.setText(data.get(position).getTitle());
        // With 4 items, position 3 hides its arrow and positions 0 to 2 show it. VISIBLE is set
        // again here because holders are reused.
        if (position == data.size() - 1) {
            holder.arrowIv.setVisibility(View.GONE);
        } else {
            holder.arrowIv.setVisibility(View.VISIBLE);
        }
        // This listener is set after bindData, so it is the one a tap on these rows reaches.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current position is read at tap time, since the bound position can
                // be out of date. A tap before the refresh below has been laid out finds no
                // position and is passed over.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Tapping position 2 of 4 sets choose true on item 2 and false on items 0, 1 and
                // 3, so at most one item stays chosen.
                for (int i = 0; i < data.size(); i++) {
                    if(adapterPosition==i){
                        data.get(i).setChoose(true);
                    }else{
                        data.get(i).setChoose(false);
                    }
                }
                // Every row is rebound so that the tab chosen before also loses its selected
                // background.
                notifyDataSetChanged();
                if(titleClickListener!=null){
                    titleClickListener.onItemClick(data.get(adapterPosition).getContent());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == data ? 0 : data.size();
    }

    protected static class PlantListHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLayout;
        TextView title;
        ImageView arrowIv;

        private final Context context;

        public PlantListHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
        }

        public void bindData(BaseModel model) {
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context,DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",model);
                bundle.putInt("type",2);
                intent.putExtras(bundle);
                context.startActivity(intent);
            });
            title = itemView.findViewById(R.id.item_title);
            // The choose flag decides the background, so each rebind gives a recycled holder the
            // right look.
            if(model.isChoose()){
                title.setBackgroundResource(R.drawable.xgwg_plant_item_selected_shape);
            }else{
                title.setBackgroundResource(R.drawable.xgwg_plant_item_shape);
            }
            arrowIv = itemView.findViewById(R.id.item_iv);
        }
    }

    public interface OnItemTitleClickListener{
        void onItemClick(String content);
    }
}
