/*
 * Shows the recorded call reports for one step key chosen in DrameRixCombineFragement. bindData
 * reads the key, title and list type from the arguments, and getDetailList copies that key's
 * reports out of ModuleRegistry into a reused list. A CallRecordAdapter then renders a separate
 * copy of those reports. The back arrow pops this screen from the back stack, and the close text
 * finishes the activity.
 */
package com.brivania.debuger.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.ResourceUtils;

import dramerix.ui.CallRecordAdapter;

import model.ReportInfo;

import registry.ModuleRegistry;

import java.util.ArrayList;
import java.util.List;

public class DrameRixDetailedFragment extends DialogFragment implements View.OnClickListener {

    private ListView detailListView;
    private ImageView backButton;
    private TextView titleText;
    private TextView closeText;
    /**
     * Reused buffer that getDetailList refills; detailData holds the adapter's own copy.
     */
    private List<ReportInfo> detailItems;
    private ArrayList<ReportInfo> detailData = new ArrayList<ReportInfo>();
    private CallRecordAdapter detailAdapter;
    private RelativeLayout leftLayout;

    public DrameRixDetailedFragment() {
    }

    private void bindData() {
        String recordKey = getArguments().getString("keyString");
        String title = getArguments().getString("methodename");
        // "methodlist" or "callbacklist" as sent by the caller; the adapter receives it unchanged.
        String listType = getArguments().getString("methodmodle");
        titleText.setText(title);

        List<ReportInfo> details = getDetailList(recordKey);
        // Copying into detailData keeps the adapter's rows apart from the detailItems buffer,
        // which the next getDetailList call clears.
        detailData.clear();
        detailData.addAll(details);

        detailAdapter = new CallRecordAdapter(detailData, listType);
        detailListView.setAdapter(detailAdapter);
    }


    private void initViews(View view) {

        backButton = (ImageView) view.findViewById(ResourceUtils.getViewId("fydebugerleftrow"));
        backButton.setOnClickListener(this);
        titleText = (TextView) view.findViewById(ResourceUtils.getViewId("fydebugerHeaderViewText"));
        leftLayout = (RelativeLayout) view.findViewById(ResourceUtils.getViewId("fydebugerrelayout"));
        leftLayout.setOnClickListener(this);
        detailListView = (ListView) view.findViewById(ResourceUtils.getViewId("listview"));

        closeText = (TextView) view.findViewById(ResourceUtils.getViewId("fydebugerHeaderViewText2"));
        closeText.setOnClickListener(this);
    }

    /**
     * 内存中获取缓存
     */
    public List<ReportInfo> getDetailList(String key) {
        // Creates the list on first use and clears it afterwards, so each call returns the same
        // object holding only this key's reports.
        if (null == detailItems) {
            detailItems = new ArrayList<>();
        } else {
            detailItems.clear();
        }
        // Reports are looked up by the exact step key; a key with no entry gives an empty list,
        // and one with 4 reports gives 4 rows.
        ArrayList<ReportInfo> records = ModuleRegistry.getInstance().getReports().get(key);
        if (records != null) {
            detailItems.addAll(records);
        }

        return detailItems;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceUtils.getViewId("fydebugerleftrow") || viewId == ResourceUtils.getViewId("fydebugerrelayout")) {
            // Returns to the previous screen on the shared back stack.
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (viewId == ResourceUtils.getViewId("fydebugerHeaderViewText2")) {
            // getActivity returns null once the fragment is detached, so a late click does
            // nothing.
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Dialog with no title that outside touches do not cancel; the key listener below consumes
        // Back presses.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        //拦截返回键，不关闭该dialog
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(ResourceUtils.getLayoutId("fydebuger_cardview_item_view"), container, false);
        // Views must be found before bindData fills them.
        initViews(view);
        bindData();
        return view;
    }
}
