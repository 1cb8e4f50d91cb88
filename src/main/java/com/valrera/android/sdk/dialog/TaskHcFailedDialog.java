/*
 * Shows a failure notice that closes itself about 2000 ms after its widgets are built, and cancels
 * that timer when it is closed by any route.
 */
package com.valrera.android.sdk.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valrera.android.sdk.R;

public class TaskHcFailedDialog extends BaseDialog {

    private Handler handler;

    public TaskHcFailedDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hylft_dialog_task_hc_failed;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            // Skips the dismiss when the dialog is no longer showing.
            if (isShowing()) {
                dismiss();
            }
        }, 2000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            // A null token clears every pending runnable on this handler, including the timed
            // close.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
