/*
 * Entry screen that uses a saved "isFirst" count to decide whether PrivateDialog must be accepted
 * before MainActivity opens. On a first run the dialog's callbacks either end the app, save the
 * count and move on, or open WebViewActivity on one of two Constant URLs. On later runs it goes
 * straight to MainActivity and closes itself.
 */
package com.obnenex.android.balbo.shell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.obnenex.android.balbo.shell.MainActivity;
import com.obnenex.android.balbo.shell.R;
import com.obnenex.android.balbo.shell.constant.Constant;
import com.obnenex.android.balbo.shell.dialog.PrivateDialog;
import com.obnenex.android.balbo.shell.util.SPUtils;

public class SplashActivity extends AppCompatActivity {

    /**
     * Holds the saved "isFirst" count read in onCreate; sureClick raises it before saving it back.
     */
    private int first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgwg_activity_splash);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        first = SPUtils.getInstance().getInt("isFirst", 0);
        // A value of 0 is the default when nothing was saved, so it means the dialog has not been
        // accepted yet.
        if (first == 0) {
            PrivateDialog.getInstance().showConnectDialog(this);
            PrivateDialog.getInstance().setOnTipItemClickListener(new PrivateDialog.OnTipItemClickListener() {
                @Override
                public void cancelClick() {
                    // Declining closes the dialog and this screen, and System.exit(0) then ends
                    // the process. Nothing is saved, so the dialog appears again on the next
                    // launch.
                    PrivateDialog.getInstance().dismiss();
                    finish();
                    System.exit(0);
                }

                @Override
                public void sureClick() {
                    // first is 0 on this path, so 1 is saved and the next launch takes the else
                    // branch below.
                    first++;
                    SPUtils.getInstance().save("isFirst", first);
                    PrivateDialog.getInstance().dismiss();
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void userClick() {
                    // Opens the page without dismissing the dialog or finishing this screen.
                    Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                    intent.putExtra("webUrl", Constant.privacyUrl);
                    startActivity(intent);
                }

                @Override
                public void termsClick() {
                    Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                    intent.putExtra("webUrl", Constant.serviceUrl);
                    startActivity(intent);
                }
            });
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }
}
