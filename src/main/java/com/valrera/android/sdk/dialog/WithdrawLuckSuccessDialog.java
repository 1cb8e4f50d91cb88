/*
 * Shows the withdrawn amount with the user's icon and name, and closes on confirm. Everything is
 * bound in onStart, which Android calls each time the dialog is shown, so setWithdrawAmount must
 * run before show and a later show rebinds all views with fresh values.
 */
package com.valrera.android.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrera.android.sdk.R;
import com.valrera.android.xsbusi.XSSdk;

public class WithdrawLuckSuccessDialog extends BaseDialog {

    private String withdrawAmount;

    private final Context context;

    public WithdrawLuckSuccessDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_withdraw_luck_success;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView view = findViewById(R.id.tv_amount);
        // The amount is shown with "元" appended; a null amount would show as "null元" through
        // string concatenation.
        view.setText(withdrawAmount + "元");
        View confirmView = findViewById(R.id.iv_confirm);
        confirmView.setOnClickListener(v -> {
            dismiss();
        });
        final ImageView ivUserIcon = findViewById(R.id.iv_user_icon);
        // If the icon fails to load, Glide shows the launcher icon.
        Glide.with(context).load(XSSdk.getUserIcon()).error(R.mipmap.ic_launcher).into(ivUserIcon);

        final TextView tvUserName = findViewById(R.id.tv_user_name);
        // A null or empty name shows the placeholder "账户名称".
        tvUserName.setText(TextUtils.isEmpty(XSSdk.getUserName()) ? "账户名称" : XSSdk.getUserName());

        final View confirm = findViewById(R.id.iv_confirm);
        confirm.setOnClickListener(v -> {
            dismiss();
        });
    }
}
