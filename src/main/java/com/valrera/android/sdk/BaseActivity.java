package com.valrera.android.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * A screen of the SDK: sets its layout, then fills it in initData.
 */
public abstract class BaseActivity extends Activity {

    protected abstract int getLayoutResId();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initData();
    }
}
