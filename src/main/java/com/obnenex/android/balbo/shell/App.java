package com.obnenex.android.balbo.shell;

import android.app.Application;

import com.obnenex.android.balbo.shell.util.AssetsJsonFileUtils;
import com.obnenex.android.balbo.shell.util.SPUtils;
import com.valrera.android.xsbusi.XSBusi;

/**
 * Gives the utilities their context and starts the rewards SDK.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.init(this);
        AssetsJsonFileUtils.init(this);
        XSBusi.init(this);
    }
}
