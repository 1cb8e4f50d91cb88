/*
 * Binds the withdraw options of a config whose rows each show an amount and a count, draws the row
 * at currentPosition as selected, and sends taps to OnWithdrawBallCallback. As in the amount list,
 * setCurrentPosition only stores the index, and rows pick it up when they are next bound.
 */
package com.valrera.android.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valrera.android.sdk.R;
import com.valrera.android.xsbusi.module.WithdrawConfigV6Bean;

public class WithdrawBallAdapter extends BaseAdapter<WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs> {

    /**
     *  选中的位置
     */
    private int currentPosition;

    private WithdrawBallAdapter.OnWithdrawBallCallback callback;

    public WithdrawBallAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindData(BaseViewHolder holder, WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs data, int position) {
        final TextView tvAmount = holder.getTextView(R.id.tv_amount);
        tvAmount.setText(data.balance + "元");

        TextView ballTip = holder.getTextView(R.id.ball_tip);
        // Set visible on every bind, so a recycled view never keeps another state.
        ballTip.setVisibility(View.VISIBLE);
        // Shows the row's spTotalGates followed by "个".
        ballTip.setText(data.spTotalGates + "个");

        // The same index test picks both the text colour and the selected or unselected ball
        // background; the default 0 marks the first row.
        tvAmount.setTextColor(Color.parseColor(currentPosition == position  ? "#E14E50" : "#96694B"));
        tvAmount.setBackgroundResource(currentPosition == position ? R.mipmap.ic_ball_select : R.mipmap.ic_ball_unselect);
        // The bound position is captured for the tap handler.
        holder.itemView.setOnClickListener(v -> {
            callback.onBallItem(position);
        });
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public interface OnWithdrawBallCallback {
        void onBallItem(int position);
    }

    public void setOnWithdrawBallCallback(WithdrawBallAdapter.OnWithdrawBallCallback callback) {
        this.callback = callback;
    }
}
