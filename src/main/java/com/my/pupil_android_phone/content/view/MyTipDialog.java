/*
 * Shows a tip page from a URL in a BaseWebView inside a styled dialog, with a close icon and an OK
 * button. The page's JavaScript can call demo.playReportVideo to open HelpVideoActivity. The
 * second constructor can also show a "no more tips" checkbox that callers read through the public
 * cb_noTips field.
 */
package com.my.pupil_android_phone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.HelpVideoActivity;

public class MyTipDialog extends Dialog {
    private final ImageView iv_cancele;
    private View mView;
    boolean isCanDismissByKeyBack = true;
    /**
     * setPositiveButton sets this to true before calling its listener, so the listener can call
     * setIsNeedDismiss(false) to keep the dialog open.
     */
    boolean isNeedDismiss = false;
    private BaseWebView webViewTip;
    private String tipUrl;
    public CheckBox cb_noTips;
    Button positiveButton;

    /**
     * Simple variant: the checkbox is hidden, and both the close icon and OK button just dismiss.
     */
    public MyTipDialog(Context context, String url) {
        super(context, R.style.MyDialog);
        super.setContentView(R.layout.dialog_tip);
        tipUrl = url;
        positiveButton = (Button) super.findViewById(R.id.dialog_button_ok);
        iv_cancele = (ImageView) super.findViewById(R.id.iv_cancele);
        webViewTip = (BaseWebView) super.findViewById(R.id.webviewTip);
        cb_noTips = (CheckBox) super.findViewById(R.id.cb_noTips);
        cb_noTips.setVisibility(View.GONE);
        webViewTip.setWebViewClient(new WebViewClient());
        webViewTip.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled so the loaded page can call the "demo" bridge below.
        webViewTip.addJavascriptInterface(new JavaScriptInterface(context), "demo");
        webViewTip.loadUrl(tipUrl);
        iv_cancele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Checkbox variant: the OK button gets no listener here, so callers wire it through
     * setPositiveButton.
     */
    public MyTipDialog(Context context, String url, String notitip) {
        super(context, R.style.MyDialog);
        super.setContentView(R.layout.dialog_tip);
        tipUrl = url;
        positiveButton = (Button) super.findViewById(R.id.dialog_button_ok);
        iv_cancele = (ImageView) super.findViewById(R.id.iv_cancele);
        webViewTip = (BaseWebView) super.findViewById(R.id.webviewTip);
        cb_noTips = (CheckBox) super.findViewById(R.id.cb_noTips);
        webViewTip.getSettings().setJavaScriptEnabled(true);
        webViewTip.addJavascriptInterface(new JavaScriptInterface(context), "demo");
        webViewTip.setWebViewClient(new WebViewClient());
        webViewTip.loadUrl(tipUrl);
        iv_cancele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                // Closing with the icon unchecks the box, so a reader of cb_noTips sees false
                // after a cancel.
                cb_noTips.setChecked(false);
            }
        });
        // notitip "1" hides the checkbox; null, empty or any other value shows it.
        if (!TextUtils.isEmpty(notitip) && notitip.equals("1"))
            cb_noTips.setVisibility(View.GONE);
        else
            cb_noTips.setVisibility(View.VISIBLE);
        cb_noTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    public void setPostiveEanble(boolean enable) {
        positiveButton.setEnabled(enable);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }


    /**
     * The text argument is not applied to the button. The listener receives which = 1.
     */
    public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNeedDismiss = true;
                if (listener != null)
                    listener.onClick(MyTipDialog.this, 1);//1 知道了
                if (isNeedDismiss)
                    dismiss();
            }
        });
    }

    public void setCanDismissByKeyBack(boolean canBack) {
        isCanDismissByKeyBack = canBack;
    }

    public void setIsNeedDismiss(boolean isNeed) {
        isNeedDismiss = isNeed;
    }

    public void setPositiveButtonGone() {//关闭确定按钮
        positiveButton.setVisibility(View.GONE);
    }

    /**
     * Bridge exposed to page JavaScript as "demo"; it keeps the dialog's context to start
     * activities.
     */
    public class JavaScriptInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface   //标注可以被JS调用的方法
        public void playReportVideo(String messageInWeb) {  //客户端提供的方法
            // Only the first comma-separated field is used. Example: "abc,123" gives cc_id "abc",
            // and a string with no comma is used whole.
            String[] newData = messageInWeb.split(",");

            String cc_id = newData[0]; // web传过来的值

            Intent intent = new Intent(mContext, HelpVideoActivity.class);
            intent.putExtra("cc_id", cc_id);
            mContext.startActivity(intent);

        }
    }
}
