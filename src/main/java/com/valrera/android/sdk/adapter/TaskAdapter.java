/*
 * Binds TaskBean rows and forwards taps on an unclaimed task's button to the callback set by
 * setOnTaskCallback.
 */
package com.valrera.android.sdk.adapter;

import android.content.Context;
import android.widget.TextView;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.bean.TaskBean;
import com.valrera.android.xsbusi.utils.DecimalFormatUtils;

/**
 * A row per task: title, progress and reward; its button reports the tap until the task is
 * claimed.
 */
public class TaskAdapter extends BaseAdapter<TaskBean> {

    private OnTaskCallback callback;

    public TaskAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindData(BaseViewHolder holder, TaskBean data, int position) {
        holder.getTextView(R.id.tv_task_title).setText("累计通过" + data.getTotalProgress() + "关");
        holder.getTextView(R.id.tv_task_progress).setText(data.getCurretnProgress() + "/" + data.getTotalProgress());
        holder.getTextView(R.id.tv_task_reward).setText("+" + DecimalFormatUtils.getFormatValue(data.getReward()) + "元");
        TextView action = holder.getTextView(R.id.tv_task_action);
        // The label has three states: claimed shows 已领取, goal reached shows 领取, and anything else
        // shows 去完成. For example, progress 3 of 5 with no claim reads 去完成.
        boolean reached = data.getCurretnProgress() >= data.getTotalProgress();
        action.setText(data.isFinish() ? "已领取" : reached ? "领取" : "去完成");
        action.setEnabled(!data.isFinish());
        action.setOnClickListener(v -> {
            // This check repeats the disabled state and also drops taps made before any callback
            // is set.
            if (callback != null && !data.isFinish()) {
                callback.onTaskClick(data);
            }
        });
    }

    public void setOnTaskCallback(OnTaskCallback callback) {
        this.callback = callback;
    }

    public interface OnTaskCallback {
        void onTaskClick(TaskBean data);
    }
}
