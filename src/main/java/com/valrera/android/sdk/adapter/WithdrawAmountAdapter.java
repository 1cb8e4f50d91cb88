/*
 * Binds the withdraw amount options, draws the row at currentPosition as selected, and reports
 * taps through OnWithdrawAmountCallback. setCurrentPosition only stores the index and does not
 * rebind rows, so rows show the new selection the next time they are bound.
 */
package com.valrera.android.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrera.android.sdk.R;
import com.valrera.android.xsbusi.module.WithdrawItemV3;

public class WithdrawAmountAdapter extends BaseAdapter<WithdrawItemV3> {

    /**
     *  选中的位置
     */
    private int currentPosition;

    private OnWithdrawAmountCallback callback;

    public WithdrawAmountAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindData(BaseViewHolder holder, WithdrawItemV3 data, int position) {
        final TextView tvAmount = holder.getTextView(R.id.tv_amount);
        tvAmount.setText(data.balance + "元");

        final ImageView tvTip = holder.getImageView(R.id.tv_tip);
        // One test, currentPosition == position, sets both text colour and background; the int
        // field starts at 0, so the first row looks selected until another index is set.
        tvAmount.setTextColor(Color.parseColor(currentPosition == position  ? "#D13E3D" : "#96653D"));
        // Type 1 shows the tip image; any other type uses INVISIBLE, which keeps the layout space.
        tvTip.setVisibility(data.type == 1 ? View.VISIBLE : View.INVISIBLE);
        tvAmount.setBackgroundResource(currentPosition == position ? R.mipmap.qdp_ic_nw_select : R.mipmap.qdp_ic_nw_unselect);
        // The position captured at bind time is what reaches the callback; a null callback ignores
        // the tap.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAmountItem(position);
            }
        });
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public interface OnWithdrawAmountCallback {
        void onAmountItem(int position);
    }

    public void setOnWithdrawAmountCallback(OnWithdrawAmountCallback callback) {
        this.callback = callback;
    }
}
