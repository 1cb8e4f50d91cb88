/*
 * Shows the claimed amount, hides the first tip when the claim was not made through video, and
 * closes itself after about 2000 ms. setRedPacketRewardResult and setVideo must be called before
 * the widgets are built, because initWidget reads both values.
 */
package com.valrera.android.sdk.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrera.android.sdk.R;
import com.valrera.android.xsbusi.gamemodule.RedPacketRewardResult;
import com.valrera.android.xsbusi.utils.DecimalFormatUtils;

public class TaskRewardOverDialog extends BaseDialog {

    private RedPacketRewardResult redPacketRewardResult;

    private boolean isVideo;

    private Handler handler;

    public TaskRewardOverDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hylft_dialog_task_reward_over;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        TextView tvReward = findViewById(R.id.tv_reward_amount);
        tvReward.setText("+" + DecimalFormatUtils.getFormatValue(redPacketRewardResult.value) + "元");

        // Example: setVideo(false) leaves iv_tip1 INVISIBLE with its space kept; true leaves the
        // layout's own visibility.
        if (!isVideo) {
            ImageView ivTip1 = findViewById(R.id.iv_tip1);
            ivTip1.setVisibility(View.INVISIBLE);
        }

        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            // Skips the dismiss when the dialog is no longer showing.
            if (isShowing()) {
                dismiss();
            }
        }, 2000);
    }

    public void setRedPacketRewardResult(RedPacketRewardResult redPacketRewardResult) {
        this.redPacketRewardResult = redPacketRewardResult;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            // A null token clears every pending runnable on this handler, so the timed close
            // cannot run again after a manual close.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
