/*
 * Entry screen of the debug viewer: it lists the SDK modules known to ModuleRegistry and opens
 * DrameRixCombineFragement for a tapped one. onCreateView runs initViews, which sets the title and
 * exit button from the config debug value, and then bindData, which copies the registry list
 * through sdkCache into the adapter data. Tapping a row passes its module key and name onward in a
 * fragment transaction on the "content" container. The exit button asks for confirmation before
 * closing the activity and reopening the floating ball.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import app.config.GameConfig;

import app.device.ResourceUtils;

import dramerix.ui.SdkListAdapter;

import model.ModuleInfo;

import registry.ModuleRegistry;

import com.brivania.core.base.AppHolder;
import com.brivania.debuger.DebugManager;
import com.brivania.debuger.listview.XListView;
import com.brivania.debuger.widget.FYDebugerSwtichAccountTip;

import java.util.ArrayList;
import java.util.List;

public class DrameRixInfoFragment extends DialogFragment implements View.OnClickListener {

    private Button exitButton;
    private XListView sdkListView;
    private SdkListAdapter sdkAdapter;
    private TextView closeText;
    /**
     * Reused buffer that getSdkList refills; sdkData holds the adapter's copy.
     */
    private ArrayList<ModuleInfo> sdkCache;
    private TextView titleText;
    /**
     * Created on the first tap and reused afterwards, with new arguments for each module.
     */
    private DrameRixCombineFragement combineFragment;
    private ArrayList<ModuleInfo> sdkData = new ArrayList<ModuleInfo>();

    public DrameRixInfoFragment() {
    }

    private void initViews(View view) {

        sdkListView = (XListView) view.findViewById(ResourceUtils.getViewId("listview"));

        exitButton = (Button) view.findViewById(ResourceUtils.getViewId("fydebugerexit"));
        exitButton.setOnClickListener(this);
        closeText = (TextView) view.findViewById(ResourceUtils.getViewId("fydebugerHeaderViewText2"));
        closeText.setOnClickListener(this);
        titleText = (TextView) view.findViewById(ResourceUtils.getViewId("mTitle"));

        // With debug value "1" the exit button is hidden and the title asks the user to pick an
        // SDK to debug; any other value shows an internal-debugging title.
        if ("1".equals(GameConfig.getInstance().debugValue)) {
            exitButton.setVisibility(View.GONE);
            titleText.setText("请选择需要对接调试的SDK");
        } else {
            titleText.setText("内部调试");
        }
    }

    private void bindData() {
        // The return value is ignored because getSdkList fills sdkCache, which is read directly on
        // the next lines.
        getSdkList();
        sdkData.clear();
        sdkData.addAll(sdkCache);
        sdkAdapter = new SdkListAdapter(ResourceUtils.getLayoutId("fydebuger_sdk_item_view"), sdkData);
        sdkListView.setAdapter(sdkAdapter);
        sdkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The name and module key come from the tapped row's rendered TextViews, not from
                // sdkData by position.
                String sdkName =
                        ((TextView) view.findViewById(ResourceUtils.getViewId("fydebuger_sdk_name"))).getText().toString();
                String moduleKey =
                        ((TextView) view.findViewById(ResourceUtils.getViewId("fydebuger_sdk_module"))).getText().toString();

                if (combineFragment == null) {
                    combineFragment = new DrameRixCombineFragement();
                }

                Bundle bundle = new Bundle();
                // These keys must match what DrameRixCombineFragement.bindData reads:
                // "modelkeyString" for the registry lookup and "modelName" for its header.
                bundle.putString("modelkeyString", moduleKey);
                bundle.putString("modelName", sdkName);
                combineFragment.setArguments(bundle);

                // Replacing "content" and adding to the back stack lets the next screen's back
                // arrow return here.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(ResourceUtils.getViewId("content"), combineFragment).
                        addToBackStack(AppHolder.getInstance().getTopActivity().getClass().getName())
                        .commitAllowingStateLoss();
            }
        });
    }


    /***
     * 获取sdk 调用列表
     */
    public List<ModuleInfo> getSdkList() {

        // Creates the cache once and clears it on later calls, so each call returns the same
        // object holding the registry's current modules.
        if (null == sdkCache) {

            sdkCache = new ArrayList<>();
        } else {

            sdkCache.clear();
        }
        ArrayList<ModuleInfo> modules = ModuleRegistry.getInstance().getSdkList();
        if (modules != null && modules.size() > 0) {
            for (int i = 0; i < modules.size(); i++) {
                ModuleInfo info = modules.get(i);
            }
        }

        // A registry holding 2 modules leaves sdkCache with those 2 entries in registry order.
        sdkCache.addAll(modules);
        return sdkCache;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceUtils.getViewId("fydebugerexit")) {
            // The tip dialog takes its title and message from these arguments: a notice title and
            // a prompt asking whether to exit debug mode.
            Bundle bundle = new Bundle();
            bundle.putString("title", "提示消息");
            bundle.putString("content", "确定退出调试模式？");

            FYDebugerSwtichAccountTip tip = new FYDebugerSwtichAccountTip();
            tip.setListener(new FYDebugerSwtichAccountTip.AccountSwitchListener() {
                @Override
                public void onConfirm() {
                    // Confirming closes the debug activity and then reopens the floating ball
                    // through DebugManager.
                    if (getActivity() != null)
                        getActivity().finish();
                    DebugManager.getInstance().openFloatingBall();
                }

                @Override
                public void onCancel() {

                }
            });

            try {
                // show is only attempted for a tip that is not yet added; an IllegalStateException
                // from show, such as one raised after state has been saved, is swallowed and the
                // tip does not appear.
                if (!tip.isAdded()) {
                    tip.setArguments(bundle);
                    tip.show(getFragmentManager(), "");
                }
            } catch (IllegalStateException e) {

            }
        } else if (viewId == ResourceUtils.getViewId("fydebugerHeaderViewText2")) {
            // The close text finishes the activity directly, without the confirmation that the
            // exit button asks for.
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

        View view = inflater.inflate(ResourceUtils.getLayoutId("fydebuger_log_sdk_view_layout"), container, false);
        // initViews runs first because bindData fills the list it found.
        initViews(view);
        bindData();
        return view;
    }
}
