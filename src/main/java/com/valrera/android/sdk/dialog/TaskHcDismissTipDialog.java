/*
 * Shows a tip that closes itself about 2000 ms after its widgets are built; closing it by any
 * route also cancels the pending timer.
 */
package com.valrera.android.sdk.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valrera.android.sdk.R;

public class TaskHcDismissTipDialog extends BaseDialog {

    private Handler handler;

    public TaskHcDismissTipDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hylft_dialog_task_hc_dismiss_tip;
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
            // A null token removes every pending runnable on this handler, so the timed close
            // cannot fire after a manual close.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
