/*
 * Fills a screen with two vertical RecyclerViews, one from the first asset-backed list and one
 * from a second list, each with its own adapter. Both are built as soon as the view is inflated,
 * with no click handling and no refresh after that.
 */
package com.obnenex.android.balbo.shell.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnenex.android.balbo.shell.R;
import com.obnenex.android.balbo.shell.adapter.HealthyListAdapter;
import com.obnenex.android.balbo.shell.adapter.KePuListAdapter;
import com.obnenex.android.balbo.shell.model.BaseModel;

import java.util.List;

public class KePuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xgwg_ke_pu_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * Sets up the first list, then calls initHealthyList on the same root view so both lists are
     * ready before onCreateView returns.
     */
    private void initView(View view) {
        List<BaseModel> data = BaseModel.getKePuList();
        RecyclerView rv_ke_pu = view.findViewById(R.id.kp_rv);
        // A RecyclerView shows nothing until it has a layout manager, so one is set before the
        // adapter.
        rv_ke_pu.setLayoutManager(new LinearLayoutManager(getContext()));
        KePuListAdapter adapter = new KePuListAdapter();
        adapter.setData(data);
        rv_ke_pu.setAdapter(adapter);
        initHealthyList(view);
    }

    /**
     * Same steps as the first list, using getHealthyList data and a different adapter type.
     */
    private void initHealthyList(View view) {
        List<BaseModel> data = BaseModel.getHealthyList();
        RecyclerView rv_healthy = view.findViewById(R.id.healthy_rv);
        rv_healthy.setLayoutManager(new LinearLayoutManager(getContext()));
        HealthyListAdapter adapter = new HealthyListAdapter();
        adapter.setData(data);
        rv_healthy.setAdapter(adapter);
    }
}
