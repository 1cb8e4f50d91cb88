/*
 * Robolectric tests of the SDK's task screen, its claim dialogs and the WeChat sign-in entry,
 * built on the redPacket(), bridge() and waitFor() helpers inherited from SdkTestSupport. Each
 * task test first raises the passed-gate count with passGates, then opens TaskActivity and taps a
 * row's action button. It then waits on ShadowDialog or ShadowToast for what the tap leads to.
 */
package com.valrera.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obnenex.android.balbo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valrera.android.sdk.dialog.TaskHcDialog;
import com.valrera.android.sdk.dialog.TaskHcDismissTipDialog;
import com.valrera.android.sdk.dialog.TaskHcFailedDialog;
import com.valrera.android.sdk.dialog.TaskRewardDialog;
import com.valrera.android.sdk.dialog.TaskRewardOverDialog;
import com.valrera.android.xsbusi.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest extends SdkTestSupport {

    private ActivityController<TaskActivity> controller;

    /**
     * Each pass calls getWinRewardConfig with 7 while getSUCCCOUNT() reads 0 and with 1 after
     * that. It then requires the "red_conf" bridge answer to carry code "0" before the next pass.
     */
    private void passGates(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            redPacket().getWinRewardConfig(redPacket().getSUCCCOUNT() == 0 ? 7 : 1);
            assertEquals("0", bridge("red_conf").getString("code"));
        }
    }

    private TaskActivity openTasks() {
        // The controller is kept so a test can drive pause, stop and destroy after leaving the
        // screen; the 100 ms idle lets the list bind.
        controller = Robolectric.buildActivity(TaskActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.get();
    }

    /**
     * Compares with the dialog that was latest at call time, not with every earlier one, so an
     * instance shown again after another dialog still passes, as with the reused TaskHcDialog
     * below.
     */
    private static <T extends Dialog> T newDialog(Class<T> type) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(type.getSimpleName(), () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != before && type.isInstance(latest) && latest.isShowing();
        });
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static View row(TaskActivity activity, int index) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.rv_task);
        // Returns null, and the caller then throws, if that row has not been laid out.
        return list.getLayoutManager().findViewByPosition(index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Dialog tapTask(TaskActivity activity, int index, Class<? extends Dialog> opens) throws InterruptedException {
        row(activity, index).findViewById(R.id.tv_task_action).performClick();
        return newDialog(opens);
    }

    private static void toast(String expected) throws InterruptedException {
        waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tasksListedWithProgressAndBackClosesTheScreen() throws Exception {
        passGates(1);
        TaskActivity activity = openTasks();
        View second = row(activity, 1);
        // With one gate passed, the second task shows its goal, progress 1/2 and a +1.00元 reward,
        // and tapping it before the goal gives a toast instead of a dialog.
        assertEquals("累计通过2关", text(second, R.id.tv_task_title));
        assertEquals("1/2", text(second, R.id.tv_task_progress));
        assertEquals("+1.00元", text(second, R.id.tv_task_reward));
        second.findViewById(R.id.tv_task_action).performClick();
        toast("还差1关即可领取奖励");

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // After the screen is destroyed, the test still expects an "update_home" bridge answer.
        bridge("update_home");
    }

    @Test
    public void reachedTasksAreClaimedOnce() throws Exception {
        passGates(2);
        TaskActivity activity = openTasks();
        Dialog reward = tapTask(activity, 0, TaskRewardDialog.class);
        assertEquals("+0.50元", text(reward.getWindow().getDecorView(), R.id.tv_reward_amount));
        reward.findViewById(R.id.iv_dismiss).performClick();
        Dialog over = newDialog(TaskRewardOverDialog.class);
        assertEquals("+0.50元", text(over.getWindow().getDecorView(), R.id.tv_reward_amount));
        // A plain claim through iv_dismiss shows the same +0.50元 and keeps iv_tip1 hidden; the
        // video claim below shows it.
        assertEquals(View.INVISIBLE, over.findViewById(R.id.iv_tip1).getVisibility());
        assertFalse(reward.isShowing());
        assertEquals("已领取", text(row(activity, 0), R.id.tv_task_action));

        // A claimed task is not offered again.
        row(activity, 0).findViewById(R.id.tv_task_action).performClick();
        // Real-time sleep gives any work the click started time to post back before idle() runs
        // the main looper. The same over dialog staying latest, with no toast, shows the tap did
        // nothing.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(over, ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The reused dialog shows the second task's amount; the video button claims after the
        // ad: the server pays double.
        Dialog again = tapTask(activity, 1, TaskRewardDialog.class);
        assertEquals("+1.00元", text(again.getWindow().getDecorView(), R.id.tv_reward_amount));
        again.findViewById(R.id.iv_video).performClick();
        over = newDialog(TaskRewardOverDialog.class);
        // Worked case: the second task offers +1.00元 and the video claim pays +2.00元.
        assertEquals("+2.00元", text(over.getWindow().getDecorView(), R.id.tv_reward_amount));
        assertEquals(View.VISIBLE, over.findViewById(R.id.iv_tip1).getVisibility());

        // The client counts 3 gates, the server 2: it refuses the task.
        redPacket().setSUCCCount(3);
        // The screen is reopened so the list reads the new client count of 3.
        activity.finish();
        activity = openTasks();
        row(activity, 2).findViewById(R.id.tv_task_action).performClick();
        toast("红包正在路上,请继续答题");
    }

    @Test
    public void huanChongTasksClaimThroughTheVideo() throws Exception {
        passGates(4);
        TaskActivity activity = openTasks();
        // With four gates passed, row 3 opens TaskHcDialog instead of the reward dialog.
        Dialog hc = tapTask(activity, 3, TaskHcDialog.class);
        hc.findViewById(R.id.iv_dismiss).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TaskHcDismissTipDialog && tip.isShowing());
        assertFalse(hc.isShowing());
        // The tip dialog closes on its own within 2100 ms of looper time, with no tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(tip.isShowing());

        assertSame(hc, tapTask(activity, 3, TaskHcDialog.class));
        hc.findViewById(R.id.iv_video).performClick();
        Dialog over = newDialog(TaskRewardOverDialog.class);
        // The video claim on row 3 pays +4.00元.
        assertEquals("+4.00元", text(over.getWindow().getDecorView(), R.id.tv_reward_amount));

        tapTask(activity, 2, TaskHcDialog.class).findViewById(R.id.iv_video).performClick();
        // On row 2 the video claim fails with TaskHcFailedDialog, yet the row then reads as
        // claimed.
        newDialog(TaskHcFailedDialog.class);
        assertEquals("已领取", text(row(activity, 2), R.id.tv_task_action));
    }

    @Test
    public void weChatEntryHandsTheSignInAnswerOnAndFinishes() throws Exception {
        // Builds the answer a sign-in would bring, with code and state, and sends it through the
        // open SDK to this package. Robolectric only records the resulting start, so the intent is
        // taken from the application's shadow and must target WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        resp.state = "login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent fromWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        // Running the entry activity must hand on the code with errCode 0 as the "wx_resp" bridge
        // answer, and then finish.
        JSONObject answer = bridge("wx_resp");
        assertEquals("auth-code", answer.getString("code"));
        assertEquals(0, answer.getIntValue("errCode"));
        assertTrue(entry.isFinishing());
    }
}
