/*
 * Builds the task rows from the red-packet service's parsed config and its passed-gate count.
 * Claims are kept in DataCenter between runs.
 */
package com.valrera.android.sdk;

import com.alibaba.fastjson.JSON;
import com.valrera.android.sdk.bean.TaskBean;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.module.RedPacketConfigV2;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-off tasks of the red-packet config: task i asks for achiveTaskNum[i] passed gates and
 * pays getAchiveTaskRewardValue(i); a claimed task stays claimed.
 */
public class TaskManager {

    /**
     * A claim is stored under this prefix plus the task's goal, not its index, so tasks with equal
     * goals read the same claimed flag.
     */
    private static final String KEY_TASK_FINISH = "TASK_FINISH_";

    private static final TaskManager instance = new TaskManager();

    public static TaskManager getInstance() {
        return instance;
    }

    public List<TaskBean> getTaskList() {
        List<TaskBean> list = new ArrayList<>();
        RedPacketServiceV3 service = ServiceManager.getService(RedPacketServiceV3.class);
        RedPacketConfigV2 config = JSON.parseObject(service.getConfig(), RedPacketConfigV2.class);
        // A config that fails to parse, or has no data or no goals, yields an empty list.
        if (config == null || config.data == null || config.data.achiveTaskNum == null) {
            return list;
        }
        int passed = service.getSUCCCOUNT();
        int[] goals = config.data.achiveTaskNum;
        for (int i = 0; i < goals.length; i++) {
            boolean finish = DataCenter.getInt(KEY_TASK_FINISH + goals[i], 0) == 1;
            // Progress is capped at the goal: with 7 gates passed and a goal of 5, the row gets 5
            // of 5. The reward is looked up by the task's index.
            list.add(new TaskBean(i, Math.min(passed, goals[i]), goals[i], service.getAchiveTaskRewardValue(i), finish));
        }
        return list;
    }

    /**
     * Marks the task with this goal claimed.
     */
    public void setTaskFinish(int totalProgress) {
        // The argument must be the task's goal, matching the key that getTaskList reads.
        DataCenter.putInt(KEY_TASK_FINISH + totalProgress, 1);
    }
}
