/*
 * Hosts three tab views and swaps a new fragment into main_container whenever one is clicked,
 * starting on the home tab. Each tab's place in the tabs array is the index that showTab maps to a
 * fragment. The same index marks which tab view is selected.
 */
package com.obnenex.android.balbo.shell;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obnenex.android.balbo.shell.fragment.HomeFragment;
import com.obnenex.android.balbo.shell.fragment.KePuFragment;
import com.obnenex.android.balbo.shell.fragment.VarietyFragment;

/**
 * Shows one of the three tabs at a time; the home tab comes first.
 */
public class MainActivity extends AppCompatActivity {

    private View[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgwg_activity_main);
        // The order here fixes each tab's index: 0 home, 1 variety, 2 kepu, which must match the
        // cases in showTab.
        tabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_variety), findViewById(R.id.tab_kepu)};
        for (int i = 0; i < tabs.length; i++) {
            // The lambda needs a final copy of the loop counter to keep this tab's index.
            final int index = i;
            tabs[i].setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    private void showTab(int index) {
        Fragment fragment;
        switch (index) {
            case 1:
                fragment = new VarietyFragment();
                break;
            case 2:
                fragment = new KePuFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // replace removes whatever fragment the container held, so every click, even on the tab
        // already shown, builds a new fragment with no state carried over.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }
}
