/*
 * Shows the current user's icon and name, both read from XSSdk, and closes when the confirm view
 * is tapped.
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

public class WithdrawInfoDialog extends BaseDialog {

    private final Context context;

    public WithdrawInfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hylft_dialog_withdraw_info;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        final ImageView ivUserIcon = findViewById(R.id.iv_user_icon);
        // Glide loads the icon into the view; if the load fails, the launcher icon is shown
        // instead.
        Glide.with(context).load(XSSdk.getUserIcon()).error(R.mipmap.ic_launcher).into(ivUserIcon);

        final TextView tvUserName = findViewById(R.id.tv_user_name);
        // TextUtils.isEmpty treats both null and "" as empty, so either case shows the placeholder
        // "账户名称" instead of the name.
        tvUserName.setText(TextUtils.isEmpty(XSSdk.getUserName()) ? "账户名称" : XSSdk.getUserName());

        final View view = findViewById(R.id.iv_confirm);
        view.setOnClickListener(v -> {
            dismiss();
        });
    }
}
