/*
 * Builds the home screen: a banner carousel from one asset list and a plant list from another,
 * both loaded when the view is created. Banner pages open DetailActivity with the tapped item.
 * Tapping a row in the plant list replaces the text of a shared content view, which starts out
 * showing the first plant's content.
 */
package com.obnenex.android.balbo.shell.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.HolderCreator;
import com.obnenex.android.balbo.shell.R;
import com.obnenex.android.balbo.shell.activity.DetailActivity;
import com.obnenex.android.balbo.shell.adapter.PlantListAdapter;
import com.obnenex.android.balbo.shell.model.BaseModel;

import java.util.List;

public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xgwg_home_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * Banner first, then the plant list; the two use separate data and do not depend on each
     * other.
     */
    private void initView(View view) {
        initBanner(view);
        initPlantList(view);
    }

    private void initPlantList(View view) {
        TextView contentTv = view.findViewById(R.id.planing_content);

        List<BaseModel> plantList = BaseModel.getPlantList();
        // Assumes the list has at least one entry; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        contentTv.setText(plantList.get(0).getContent());
        RecyclerView planRV = view.findViewById(R.id.plant_rv);




        planRV.setLayoutManager(new LinearLayoutManager(getContext()));
        PlantListAdapter adapter = new PlantListAdapter();
        adapter.setData(plantList);
        // TextView.setText is passed as the item-click callback, so whatever value the adapter
        // supplies replaces the content text.
        adapter.setOnItemClickListener(contentTv::setText);
        planRV.setAdapter(adapter);

    }

    private void initBanner(View view) {
        List<BaseModel> bannerList = BaseModel.getBannerList();
        Banner banner = view.findViewById(R.id.banner);
        // Builds each page's view on demand and reads bannerList at the same position the banner
        // passes in, so the pages and this list must stay in the same order.
        HolderCreator holderCreator = new HolderCreator() {
            @Override
            public View createView(Context context, int position, Object o) {
                View mView = LayoutInflater.from(context).inflate(R.layout.xgwg_banner_layout, null);
                TextView title = mView.findViewById(R.id.tv_banner_title);
                title.setText(bannerList.get(position).getTitle());
                TextView content = mView.findViewById(R.id.banner_content);
                content.setText(bannerList.get(position).getContent());
                // Sends the whole item as a Serializable under "data" and the int 2 under "type",
                // which DetailActivity reads from its extras.
                mView.setOnClickListener(view -> {
                    Intent intent = new Intent(context, DetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", bannerList.get(position));
                    bundle.putInt("type", 2);
                    intent.putExtras(bundle);
                    context.startActivity(intent);


                });
                return mView;
            }
        };

        // The same list goes to setPages, so page positions line up with the bannerList indexes
        // used in createView.
        banner.setHolderCreator(holderCreator).setPages(bannerList);
    }
}
