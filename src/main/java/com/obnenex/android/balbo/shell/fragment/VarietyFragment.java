/*
 * Fills a screen with two vertical RecyclerViews: one from the variety asset list and one from the
 * culture-method list. Each gets its own adapter. Both lists are built in one pass when the view
 * is inflated, with no click handling and no later reload.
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
import com.obnenex.android.balbo.shell.adapter.MethodListAdapter;
import com.obnenex.android.balbo.shell.adapter.VarietyListAdapter;
import com.obnenex.android.balbo.shell.model.BaseModel;

import java.util.List;

public class VarietyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xgwg_variety_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * Builds the variety list, then chains to initMethodList so both lists exist before
     * onCreateView returns.
     */
    private void initView(View view) {
        List<BaseModel> data = BaseModel.getVarietyList();
        RecyclerView rv_variety = view.findViewById(R.id.variety_rv);
        // A layout manager must be set, or the RecyclerView lays out no rows.
        rv_variety.setLayoutManager(new LinearLayoutManager(getContext()));
        VarietyListAdapter adapter = new VarietyListAdapter();
        adapter.setData(data);
        rv_variety.setAdapter(adapter);
        initMethodList(view);
    }

    /**
     * Mirrors the variety setup, but reads getCultureMethodList data into a MethodListAdapter.
     */
    private void initMethodList(View view) {

        List<BaseModel> data = BaseModel.getCultureMethodList();
        RecyclerView rv_method = view.findViewById(R.id.method_rv);
        rv_method.setLayoutManager(new LinearLayoutManager(getContext()));
        MethodListAdapter adapter = new MethodListAdapter();
        adapter.setData(data);
        rv_method.setAdapter(adapter);
    }
}
