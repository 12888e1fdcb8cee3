/*
 * Builds and shows a consent dialog for the user agreement and privacy policy. Callers chain
 * message, sure, cancel and setOnTipItemClickListener on the instance from getInstance, then call
 * create, which reads those fields once to build the dialog. An empty message uses the string
 * resource instead, and empty button labels keep the layout's own text. Each button dismisses the
 * dialog and then calls the listener.
 */
package com.valtavo.doushuxuezi.Main;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valtavo.doushuxuezi.R;

/**
 * 用户协议与隐私政策的同意对话框: 同意、不同意, 文中两个链接分别打开用户协议和隐私政策;
 * 不能取消. 空字符串使用默认文字.
 */
public class PrivateDialog {
    public interface OnTipItemClickListener {
        void sureClick();

        void cancelClick();

        void userClick();

        void termsClick();
    }

    /**
     * Empty strings, not null, mean "unset", because create tests these fields with isEmpty; the
     * setters therefore expect non-null strings.
     */
    private String message = "", sure = "", cancel = "";
    private OnTipItemClickListener listener;

    public static PrivateDialog getInstance() {
        return new PrivateDialog();
    }

    public PrivateDialog message(String message) {
        this.message = message;
        return this;
    }

    public PrivateDialog sure(String sure) {
        this.sure = sure;
        return this;
    }

    public PrivateDialog cancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public PrivateDialog setOnTipItemClickListener(OnTipItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 创建并显示对话框
     */
    public Dialog create(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_private);
        // Neither Back nor a tap outside closes the dialog, so the user can only leave through the
        // two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        String text = message.isEmpty() ? activity.getString(R.string.str_private_message) : message;
        SpannableString span = new SpannableString(text);
        // The link texts are looked up in whichever message was chosen; if a custom message lacks
        // one of them, that part stays plain text.
        link(span, activity.getString(R.string.str_user_agreement_link), new Runnable() {
            public void run() {
                listener.userClick();
            }
        });
        link(span, activity.getString(R.string.str_privacy_policy_link), new Runnable() {
            public void run() {
                listener.termsClick();
            }
        });
        TextView tvMessage = dialog.findViewById(R.id.tv_private_message);
        tvMessage.setText(span);
        // Without LinkMovementMethod the spans would be drawn, but taps would never reach their
        // onClick.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

        Button btSure = dialog.findViewById(R.id.bt_private_sure);
        if (!sure.isEmpty()) btSure.setText(sure);
        btSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing before the callback means a listener that opens another screen does
                // so with this dialog already gone.
                dialog.dismiss();
                listener.sureClick();
            }
        });
        Button btCancel = dialog.findViewById(R.id.bt_private_cancel);
        if (!cancel.isEmpty()) btCancel.setText(cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                listener.cancelClick();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Marks only the first occurrence of part, and leaves the span unchanged when indexOf returns
     * -1. For "read the agreement" and the part "agreement", start is 9 and the link covers 9 to
     * 18.
     */
    private static void link(SpannableString span, String part, final Runnable action) {
        int start = span.toString().indexOf(part);
        if (start < 0) return;
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                action.run();
            }
        }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
