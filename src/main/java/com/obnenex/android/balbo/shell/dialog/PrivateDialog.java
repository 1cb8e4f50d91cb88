/*
 * Shows one modal agreement dialog whose message text has two clickable ranges, and sends its four
 * user actions to a single listener. The class is a process-wide singleton: the chained setters
 * store title, button texts and listener on the shared instance, and each showConnectDialog call
 * reads them when it builds a fresh AlertDialog. showConnectDialog first drops any dialog still
 * held, then inflates the layout, wires the buttons and spans, shows the window, installs the
 * custom view and sizes it. Tapping cancel records a time that blocks reopening for half a second.
 */
package com.obnenex.android.balbo.shell.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obnenex.android.balbo.shell.R;

public class PrivateDialog {

    /**
     * Default heading, used unless title() replaces it before the dialog is shown.
     */
    private String title = "温馨提示";
    private String message;
    private String sure, cancel;
    /**
     * Shared by both buttons and both clickable spans; it is read at click time, so a listener set
     * after showing still receives events.
     */
    private PrivateDialog.OnTipItemClickListener listener;

    private AlertDialog tipDialog;

    private static PrivateDialog instance;

    /**
     * Lazily creates the one shared instance, so setter values and the listener persist across
     * every later show.
     */
    public static PrivateDialog getInstance() {
        if (instance == null) {
            synchronized (PrivateDialog.class) {
                if (instance == null) {
                    instance = new PrivateDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Elapsed-realtime stamp of the last cancel tap; zero until then, so the first show is never
     * blocked.
     */
    private long clickTimer = 0;
    /**
     * 协议解释dialog
     */
    public void showConnectDialog(Context mContext) {
        // Runs before the time check, so a call inside the 500 ms window still closes the current
        // dialog and then shows nothing.
        dismiss();
        // Example: cancel tapped at 10000 ms elapsed and a reopen at 10300 ms gives 300 < 500, so
        // the method returns early.
        if(SystemClock.elapsedRealtime() - clickTimer < 500){
            return;
        }
        tipDialog = new AlertDialog.Builder(mContext).create();
        tipDialog.setCanceledOnTouchOutside(false);


        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.klqq_private_dialog, null, false);
        TextView titleTv = layoutView.findViewById(R.id.dialog_title);
        TextView messageTv = layoutView.findViewById(R.id.dialog_message);
        TextView cancelTv = layoutView.findViewById(R.id.dialog_cancel);
        Button sureTv = layoutView.findViewById(R.id.dialog_confirg);
        titleTv.setText(title);
        if (sure != null) {
            sureTv.setText(sure);
        }
        if (cancel != null) {
            cancelTv.setText(cancel);
        }

        // The spans are applied to the text already in the layout's message view, not to any text
        // passed in.
        String fullStr = messageTv.getText().toString();

        SpannableStringBuilder fullBuilder = new SpannableStringBuilder(fullStr);
        Clickable privacySpan = new Clickable(mContext, 1);
        Clickable termsSpan = new Clickable(mContext, 2);
        // Fixed character offsets into that layout text: 142–147 go to span 1 and 149–154 to span
        // 2. Editing the string means updating these, and text shorter than 155 characters makes
        // setSpan throw.
        fullBuilder.setSpan(privacySpan, 142, 148, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        fullBuilder.setSpan(termsSpan, 149, 155, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        messageTv.setText(fullBuilder);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so
        // neither link would respond.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only cancel stamps the time, so the reopen guard applies after cancel but not
                // after confirm.
                clickTimer = SystemClock.elapsedRealtime();
                tipDialog.dismiss();
                if (listener != null) {
                    listener.cancelClick();
                }
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                if (listener != null) {
                    listener.sureClick();
                }
            }
        });


        tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

                // Returns true only for the search key, which swallows it. Back still reaches the
                // dialog, but setCancelable(false) below stops it from closing.
                return i == KeyEvent.KEYCODE_SEARCH;
            }
        });


        tipDialog.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
        // The dialog is shown before its window content is replaced by the custom layout.
        tipDialog.show();
        tipDialog.setCancelable(false);
        tipDialog.getWindow().setContentView(layoutView);

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = tipDialog.getWindow().getAttributes();
        // Dialog width is 80% of the display width, for example 1080 px gives 864 px; height keeps
        // the window's own setting.
        lp.width = (int) (display.getWidth() * 0.8);
        tipDialog.getWindow().setAttributes(lp);
    }

    /**
     * Safe to call when nothing is held; it hides a showing dialog and always clears the reference
     * so the next show starts fresh.
     */
    public void dismiss() {
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
    }

    /**
     * This setter and the four below return the singleton for chaining, and their values stay in
     * place for later shows until they are overwritten.
     */
    public PrivateDialog setOnTipItemClickListener(PrivateDialog.OnTipItemClickListener listener){
        this.listener = listener;
        return this;
    }
    public PrivateDialog title(String title) {
        this.title = title;
        return this;
    }
    public PrivateDialog message(String message) {
        this.message = message;
        return this;
    }
    public PrivateDialog sure(String text) {
        this.sure = text;
        return this;
    }
    public PrivateDialog cancel(String text) {
        this.cancel = text;
        return this;
    }
    public void create(Context mContext){
        showConnectDialog(mContext);
    }

    /**
     * Inner (non-static) class, so onClick reaches the enclosing singleton's current listener.
     */
    class Clickable extends ClickableSpan {
        Context mContext;
        Integer mNum;

        public Clickable() {
        }

        public Clickable(Context ctx, Integer number) {
            super();
            mContext = ctx;
            mNum = number;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Number 1 calls userClick; any other number, including the 2 used for the second
                // range, calls termsClick.
                if (mNum == 1) {
                    listener.userClick();
                } else {
                    listener.termsClick();
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(mContext, R.color.bsdxg_private_text_color));
            ds.setUnderlineText(false);
        }
    }


    public interface OnTipItemClickListener {
        void sureClick();
        void cancelClick();

        void userClick();

        void termsClick();
    }
}
