/*
 * Shows a modal confirm/cancel dialog whose title, message and confirm label come from the
 * fragment's argument bundle under the keys "title", "content" and "btntitle". onCreateDialog
 * removes the title bar and blocks dismissal by outside touch and by the back key, so the two
 * buttons are the way out. onCreateView inflates the layout, binds the views and only then applies
 * the arguments. Either button notifies the optional AccountSwitchListener before the dialog
 * dismisses itself.
 */
package com.brivania.debuger.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.device.ResourceUtils;
import app.device.StringUtils;

public class FYDebugerSwtichAccountTip extends DialogFragment implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvContent;
    private Button cancel;
    private Button sure;

    private AccountSwitchListener listener;

    /**
     * Must run after initViews, because it writes into the bound views. getArguments() must be
     * non-null or the first lookup throws. A null title or content leaves the layout's own text in
     * place, and an empty button label is skipped as well.
     */
    public void applyArguments() {
        String title = getArguments().getString("title");
        if (title != null) {
            tvTitle.setText(title);
        }
        String msg = getArguments().getString("content");
        if (msg != null) {
            tvContent.setText(msg);
        }
        String btnTitle = getArguments().getString("btntitle");
        if (!StringUtils.isEmpty(btnTitle)) {
            sure.setText(btnTitle);
        }
    }

    public void initViews(View view) {
        tvTitle = (TextView) view.findViewById(ResourceUtils.getViewId("tv_title"));
        // The title view is hidden here and nothing in this class shows it again, so a "title"
        // argument only sets text on a hidden view.
        tvTitle.setVisibility(View.GONE);
        tvContent = (TextView) view.findViewById(ResourceUtils.getViewId("tv_content"));
        cancel = (Button) view.findViewById(ResourceUtils.getViewId("zoom_cancel"));
        sure = (Button) view.findViewById(ResourceUtils.getViewId("zoom_sure"));
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public void setListener(AccountSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by resource name at click time. A click from any view matching
        // neither button does nothing and leaves the dialog open.
        if (v.getId() == ResourceUtils.getViewId("zoom_sure")) {
            if (listener != null) {
                listener.onConfirm();
            }
            // Allowing state loss lets the dismiss go through even after the host has saved its
            // instance state.
            dismissAllowingStateLoss();
        } else if (v.getId() == ResourceUtils.getViewId("zoom_cancel")) {
            if (listener != null) {
                listener.onCancel();
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        //不显示标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consuming the ACTION_DOWN of the back key is enough to stop the back press from
                // cancelling the dialog; every other key falls through.
                if (keyCode == KeyEvent.KEYCODE_BACK //拦截返回键
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutId("fy_debuger_swtich"), container, false);
        initViews(view);
        applyArguments();
        return view;
    }

    public interface AccountSwitchListener {

        void onConfirm();

        void onCancel();
    }
}
