/*
 * Immutable value for one task row, as TaskManager builds it: the task's index, capped progress,
 * goal, reward and claimed flag.
 */
package com.valrera.android.sdk.bean;

/**
 * One task: reach totalProgress gates for the reward; finish once it was claimed.
 */
public class TaskBean {
    /**
     * The task's index in the config's goal array; the reward is looked up by the same index.
     */
    private final int taskId;
    /**
     * When TaskManager builds it, Math.min keeps this no higher than totalProgress.
     */
    private final int curretnProgress;
    private final int totalProgress;
    private final float reward;
    private final boolean finish;

    public TaskBean(int taskId, int curretnProgress, int totalProgress, float reward, boolean finish) {
        this.taskId = taskId;
        this.curretnProgress = curretnProgress;
        this.totalProgress = totalProgress;
        this.reward = reward;
        this.finish = finish;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getCurretnProgress() {
        return curretnProgress;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public float getReward() {
        return reward;
    }

    public boolean isFinish() {
        return finish;
    }
}
