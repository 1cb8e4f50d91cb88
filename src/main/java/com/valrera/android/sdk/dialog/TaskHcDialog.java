/*
 * Offers the reward for a finished task through the video button, while the close button shows a
 * short tip and closes without claiming. Config and task bean must be set before the video button
 * is tapped, because getTaskReward reads config.cid and the bean's total progress. On code "0" the
 * task is marked finished, then either a reward-over dialog (value above zero) or a failed dialog
 * is shown, the owner is notified and this dialog closes.
 */
package com.valrera.android.sdk.dialog;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.Toast;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.TaskManager;
import com.valrera.android.sdk.bean.TaskBean;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.gamemodule.RedPacketRewardResult;
import com.valrera.android.xsbusi.module.RedPacketRewardConfig;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;

public class TaskHcDialog extends BaseDialog {

    private ImageView ivDismiss;

    private ImageView ivVideo;

    private RedPacketRewardConfig config;

    private TaskBean data;

    private TaskHcDialog.OnRewardOverCallback callback;

    /**
     * Used to run reply handling on the UI thread and as the context for the follow-up dialogs.
     */
    private Activity activity;

    public TaskHcDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hylft_dialog_task_hc;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        ivVideo = findViewById(R.id.iv_video);
        ivVideo.setOnClickListener((v) -> {
            // This dialog claims only through the video path, so it always passes true.
            getTaskReward(true);
        });

        ivDismiss = findViewById(R.id.iv_dismiss);
        ivDismiss.setOnClickListener((v) -> {
            // The tip is shown before this dialog is dismissed, so the user sees it right after
            // the close button is tapped.
            TaskHcDismissTipDialog taskHcDismissTipDialog = new TaskHcDismissTipDialog(activity);
            taskHcDismissTipDialog.show();
            dismiss();
        });
    }

    private void getTaskReward(boolean video) {
        ServiceManager.getService(RedPacketServiceV3.class).getRedPacketReward(config.cid, video, (RedPacketRewardResult result) -> {
            // If the dialog was closed before the reply arrived, the reply is dropped: nothing is
            // marked finished and no interstitial is shown.
            if (isShowing()) {
                activity.runOnUiThread(() -> {
                    if (result.code.equals("0")) {
                        // Passing the total progress marks the task as done at full progress,
                        // whichever of the two outcomes below follows.
                        TaskManager.getInstance().setTaskFinish(data.getTotalProgress());
                        // A success code with value 0 or less still counts as a finished task but
                        // shows the failed dialog instead of an amount.
                        if (result.value > 0) {
                            TaskRewardOverDialog taskRewardOverDialog = new TaskRewardOverDialog(activity);
                            taskRewardOverDialog.setRedPacketRewardResult(result);
                            taskRewardOverDialog.setVideo(video);
                            taskRewardOverDialog.show();
                        } else {
                            TaskHcFailedDialog taskHcFailedDialog = new TaskHcFailedDialog(activity);
                            taskHcFailedDialog.show();
                        }
                        // The owner is notified before dismiss so that it can reload its list
                        // while this dialog closes.
                        if (callback != null) {
                            callback.onRewardOver();
                        }
                        dismiss();
                    } else {
                        SafeToast.show(activity, "红包正在路上,请稍后", Toast.LENGTH_SHORT);
                    }
                });
                // Evaluated on the reply's thread, outside the UI block and whatever the result
                // code, as long as the dialog was still showing.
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

    public void setOnRewardOverCallback(TaskHcDialog.OnRewardOverCallback callback) {
        this.callback = callback;
    }

    public interface OnRewardOverCallback {
        void onRewardOver();
    }
}
