/*
 * Shows the reward amount from the config and claims it from either button: video passes true and
 * close passes false, so closing also claims. initWidget reads config.value and the claim reads
 * config.cid and the task bean's total progress, so both setters must be called before the widgets
 * are built and the buttons are used. On code "0" it marks the task finished, shows the
 * reward-over dialog, notifies the owner and closes itself.
 */
package com.valrera.android.sdk.dialog;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.TaskManager;
import com.valrera.android.sdk.bean.TaskBean;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.module.RedPacketRewardConfig;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;
import com.valrera.android.xsbusi.utils.DecimalFormatUtils;

public class TaskRewardDialog extends BaseDialog {

    private final Activity activity;

    private RedPacketRewardConfig config;

    private TaskBean data;

    private OnRewardOverCallback callback;

    public TaskRewardDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hylft_dialog_task_reward;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        TextView tvAmount = findViewById(R.id.tv_reward_amount);
        // Example: a value formatted by DecimalFormatUtils as 0.3 is shown as "+0.3元".
        tvAmount.setText("+" + DecimalFormatUtils.getFormatValue(config.value) + "元");

        ImageView ivVideo = findViewById(R.id.iv_video);
        ivVideo.setOnClickListener((v) -> {
            getTaskReward(true);
        });

        ImageView ivDismiss = findViewById(R.id.iv_dismiss);
        ivDismiss.setOnClickListener((v) -> {
            // The close button still claims, but with video false, so the reward-over dialog hides
            // its first tip.
            getTaskReward(false);
        });
    }

    private void getTaskReward(boolean video) {
        ServiceManager.getService(RedPacketServiceV3.class).getRedPacketReward(config.cid, video, (result) -> {
            // If the dialog was closed before the reply arrived, the reply is dropped, along with
            // the interstitial.
            if (isShowing()) {
                activity.runOnUiThread(() -> {
                    if (result.code.equals("0")) {
                        // The task is marked done at full progress before the reward-over dialog
                        // appears.
                        TaskManager.getInstance().setTaskFinish(data.getTotalProgress());
                        TaskRewardOverDialog taskRewardOverDialog = new TaskRewardOverDialog(activity);
                        taskRewardOverDialog.setRedPacketRewardResult(result);
                        taskRewardOverDialog.setVideo(video);
                        taskRewardOverDialog.show();
                        // The owner is notified before dismiss so that it can reload its task
                        // list.
                        if (callback != null) {
                            callback.onRewardOver();
                        }
                        dismiss();
                    } else {
                        // A non-"0" code keeps this dialog open, so the user can try again.
                        SafeToast.show(activity, "红包正在路上,请稍后", Toast.LENGTH_SHORT);
                    }
                });
                // Checked on the reply's thread, whatever the result code, once the dialog is
                // confirmed as still showing.
                if (ServiceManager.getService(InitConfigService.class).isTaskInsertion()) {
                    XSAdSdk.showInterVideo("answer_insertion_1004", null);
                }
            }
        });
    }

    public void setRedPacketRewardConfig(RedPacketRewardConfig config) {
        this.config = config;
    }

    public void setTaskBean(TaskBean data) {
        this.data = data;
    }

    public void setOnRewardOverCallback(OnRewardOverCallback callback) {
        this.callback = callback;
    }

    public interface OnRewardOverCallback {
        void onRewardOver();
    }
}
