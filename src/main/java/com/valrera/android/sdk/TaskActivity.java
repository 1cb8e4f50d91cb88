/*
 * Shows the task list, lets the user claim the reward for a finished task, and refreshes the list
 * once a claim ends. A tap on a row arrives in onTaskClick. If levels are still missing it shows a
 * toast with the count; otherwise it asks XSBusiSdk for the reward config and opens one of two
 * reusable dialogs, picked by the config's ishc flag. Both dialogs reload the list from
 * TaskManager through their reward-over callback, and onDestroy dismisses them before notifying
 * the bridge.
 */
package com.valrera.android.sdk;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Toast;

import com.valrera.android.sdk.adapter.TaskAdapter;
import com.valrera.android.sdk.bean.TaskBean;
import com.valrera.android.sdk.dialog.TaskHcDialog;
import com.valrera.android.sdk.dialog.TaskRewardDialog;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.bridge.BridgeHelper;
import com.valrera.android.xsbusi.module.RedPacketConfigResult;

import java.util.List;

public class TaskActivity extends BaseActivity implements TaskAdapter.OnTaskCallback {

    private TaskAdapter adapter;

    /**
     * Built on first use and kept for later claims, so its reward-over callback is attached only
     * once.
     */
    private TaskRewardDialog taskRewardDialog;

    private TaskHcDialog taskHcDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.hylft_activity_task;
    }

    @Override
    protected void initData() {
        ImageView ivBack = findViewById(R.id.back);
        ivBack.setOnClickListener(v -> {
            finish();
        });

        RecyclerView rvTask = findViewById(R.id.rv_task);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvTask.setLayoutManager(layoutManager);
        adapter = new TaskAdapter(this, R.layout.hylft_item_task);
        rvTask.setAdapter(adapter);

        // The list is loaded once here; after that, only the dialogs' reward-over callbacks reload
        // it.
        List<TaskBean> list = TaskManager.getInstance().getTaskList();
        adapter.setData(list);
        adapter.setOnTaskCallback(this);
    }

    @Override
    public void onTaskClick(final TaskBean data) {
        final int currentProgress = data.getCurretnProgress();
        int totalProgress = data.getTotalProgress();
        // Example: progress 3 of 5 skips the claim and shows "还差2关即可领取奖励"; 5 of 5 or more requests
        // the reward config for this task id.
        if (currentProgress >= totalProgress) {
            XSBusiSdk.getAchiveTaskRewardConfig(data.getTaskId(), (RedPacketConfigResult result) -> {
                // The reply can arrive after the user has left the screen; returning here avoids
                // opening a dialog on a closing activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // runOnUiThread runs the block at once when already on the UI thread and posts it
                // otherwise, so the dialogs and toast are always shown from the UI thread.
                runOnUiThread(() -> {
                    // Only code "0" counts as success; any other code gets the "still on the way"
                    // toast and no dialog.
                    if (result.code.equals("0")) {
                        if (result.config.ishc) {
                            showTaskHcDialog(this, result, data);
                        } else {
                            showTaskRewardDialog(this, result, data);
                        }
                    } else {
                        SafeToast.show(this, "红包正在路上,请继续答题", Toast.LENGTH_LONG);
                    }
                });
            });
        } else {
            String msg = "还差" + (totalProgress - currentProgress) + "关即可领取奖励";
            SafeToast.show(this, msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * The dialog keeps the activity it was first built with; each later call only swaps in the new
     * config and task bean before showing it again.
     */
    private void showTaskRewardDialog(Activity activity, RedPacketConfigResult result, TaskBean bean) {
        if (taskRewardDialog == null) {
            taskRewardDialog = new TaskRewardDialog(activity);
            taskRewardDialog.setOnRewardOverCallback(() -> {
                if (adapter != null) {
                    final List<TaskBean> list = TaskManager.getInstance().getTaskList();
                    adapter.setData(list);
                }
            });
        }
        taskRewardDialog.setRedPacketRewardConfig(result.config);
        taskRewardDialog.setTaskBean(bean);
        taskRewardDialog.show();
    }

    private void showTaskHcDialog(Activity activity, RedPacketConfigResult result, TaskBean bean) {
        if (taskHcDialog == null) {
            taskHcDialog = new TaskHcDialog(activity);
            taskHcDialog.setOnRewardOverCallback(() -> {
                if (adapter != null) {
                    final List<TaskBean> list = TaskManager.getInstance().getTaskList();
                    adapter.setData(list);
                }
            });
        }
        taskHcDialog.setRedPacketRewardConfig(result.config);
        taskHcDialog.setTaskBean(bean);
        taskHcDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy so that neither stays attached to a
        // window that is going away.
        if (taskRewardDialog != null) {
            taskRewardDialog.dismiss();
        }
        if (taskHcDialog != null) {
            taskHcDialog.dismiss();
        }
        super.onDestroy();
        // Sent on every destroy, whether or not a reward was claimed.
        // 通知根页面更新
        BridgeHelper.getBridge().XSSdkCallback("update_home", "{}");
    }
}
