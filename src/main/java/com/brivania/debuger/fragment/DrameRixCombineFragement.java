/*
 * Shows one module's recorded steps in two lists, regular method steps on top and callback steps
 * below, and opens a detail screen for a tapped row. onCreateView inflates the layout, and
 * initViews looks up the widgets and wires clicks; bindData must run after it because it fills
 * those widgets. The module key and name arrive in the arguments "modelkeyString" and "modelName".
 * getMethodList and getCallbackList copy that module's step lists from ModuleRegistry into reused
 * cache lists. Tapping a row with a key replaces the "content" container with a
 * DrameRixDetailedFragment on the back stack, and the back arrow pops this screen off that stack.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.GameConfig;

import app.device.ResourceUtils;
import app.device.UiUtils;
import app.device.LogUtils;
import app.device.StringUtils;

import dramerix.ui.MethodListAdapter;
import dramerix.ui.MethodLogAdapter;

import model.StepInfo;
import model.ModuleInfo;

import registry.ModuleRegistry;

import com.brivania.core.base.AppHolder;
import com.brivania.debuger.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public class DrameRixCombineFragement extends DialogFragment implements View.OnClickListener {

    /**
     * Upper list of regular method steps, filled by bindData from itemData.
     */
    private XListView itemListView;
    /**
     * Lower list of callback steps, hidden together with callbackLayout when the module has none.
     */
    private XListView callbackListView;

    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout callbackLayout;
    private TextView closeText;
    private RelativeLayout leftLayout;
    /**
     * The list returned by getCallbackList, which is the same object as callbackCache.
     */
    private List<StepInfo> callbackItems;
    /**
     * The adapter's own copy of the callback rows, kept apart from callbackCache so that clearing
     * the cache leaves the rows on screen intact.
     */
    private ArrayList<StepInfo> callbackData = new ArrayList<StepInfo>();
    private ArrayList<StepInfo> itemData = new ArrayList<StepInfo>();
    private MethodListAdapter itemAdapter;
    private MethodLogAdapter callbackAdapter;
    /**
     * One detail fragment is created lazily and reused for every tapped row, with fresh arguments
     * set before each transaction.
     */
    private DrameRixDetailedFragment detailFragment;
    /**
     * Reused buffers that getCallbackList and getMethodList refill and the back handler clears.
     */
    private ArrayList<StepInfo> callbackCache;
    private ArrayList<StepInfo> methodCache;

    public DrameRixCombineFragement() {
    }

    /**
     * Needs initViews to have run first and the "modelkeyString" argument to be set; an unknown
     * key just gives empty lists.
     */
    private void bindData() {
        String modelKey = getArguments().getString("modelkeyString");
        int layoutNormal = ResourceUtils.getLayoutId("fydebuger_item_view");
        // A config orientation value of "1" swaps in the alternate row layout, and both lists
        // share the chosen layout.
        if ("1".equals(GameConfig.getInstance().orientationValue)) {
            layoutNormal = ResourceUtils.getLayoutId("fydebuger_proit_itemview");
        }

        List<StepInfo> methodSteps = getMethodList(modelKey);
        // methodSteps is methodCache itself, so its rows are copied into itemData. The back handler
        // clears methodCache, and the list on screen must not empty with it.
        itemData.clear();
        itemData.addAll(methodSteps);
        // The adapter also receives the module key and the chosen row layout.
        itemAdapter = new MethodListAdapter(itemData, modelKey, layoutNormal);
        itemListView.setAdapter(itemAdapter);
        itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The step key and title are read back from the tapped row's TextViews rather than
                // from itemData by position, so they are whatever the adapter rendered into
                // "methodtmodule" and "methodename".
                String methodKey =
                        ((TextView) view.findViewById(ResourceUtils.getViewId("methodtmodule"))).getText().toString();
                String methodTitle =
                        ((TextView) view.findViewById(ResourceUtils.getViewId("methodename"))).getText().toString();

                LogUtils.logDebug(methodKey);
                // A row with no key has nothing recorded to show, so a toast saying there is no
                // interface debug information appears instead of the detail screen.
                if (StringUtils.isEmpty(methodKey)) {
                    UiUtils.showToast("无接口调试信息");
                } else {
                    if (detailFragment == null) {
                        detailFragment = new DrameRixDetailedFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("keyString", methodKey);
                    // "methodlist" tells the detail screen which kind of list the key came from;
                    // the callback list sends "callbacklist" instead.
                    bundle.putString("methodmodle", "methodlist");
                    bundle.putString("methodename", methodTitle);

                    detailFragment.setArguments(bundle);
                    // Replacing the shared "content" container and adding to the back stack lets
                    // the detail screen's back arrow return here; commitAllowingStateLoss still
                    // commits when state has already been saved.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(ResourceUtils.getViewId("content"), detailFragment).
                            addToBackStack(AppHolder.getInstance().getTopActivity().getClass().getName())
                            .commitAllowingStateLoss();
                }
            }
        });

        callbackItems = getCallbackList(modelKey);
        // Only a non-empty callback list gets an adapter and a click handler; otherwise both the
        // list and its section layout are set to GONE.
        if (null != callbackItems && callbackItems.size() > 0) {
            callbackData.clear();
            callbackData.addAll(callbackItems);
            callbackAdapter = new MethodLogAdapter(callbackData, modelKey, layoutNormal);
            callbackListView.setAdapter(callbackAdapter);

            callbackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Same lookup as the method list: the key and title come from the row's
                    // rendered text.
                    String callbackKey =
                            ((TextView) view.findViewById(ResourceUtils.getViewId("methodtmodule"))).getText().toString();
                    String callbackTitle =
                            ((TextView) view.findViewById(ResourceUtils.getViewId("methodename"))).getText().toString();

                    LogUtils.logDebug(callbackKey);
                    if (StringUtils.isEmpty(callbackKey)) {

                        UiUtils.showToast("无接口调试信息");
                    } else {

                        if (detailFragment == null) {
                            detailFragment = new DrameRixDetailedFragment();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("keyString", callbackKey);
                        bundle.putString("methodmodle", "callbacklist");
                        bundle.putString("methodename", callbackTitle);
                        detailFragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(ResourceUtils.getViewId("content"), detailFragment).
                                addToBackStack(AppHolder.getInstance().getTopActivity().getClass().getName())
                                .commitAllowingStateLoss();
                    }
                }
            });
        } else {
            callbackListView.setVisibility(View.GONE);
            callbackLayout.setVisibility(View.GONE);
        }

        // The header shows the module name passed in by the caller, not a value read from the
        // registry.
        String moduleName = getArguments().getString("modelName");
        titleText.setText(moduleName);
    }

    /**
     * Looks up widgets by resource name through ResourceUtils; the back arrow and the layout
     * around it share one click handler.
     */
    private void initViews(View view) {

        backButton = (ImageView) view.findViewById(ResourceUtils.getViewId("fydebugerleftrow"));
        leftLayout = (RelativeLayout) view.findViewById(ResourceUtils.getViewId("fydebugerrelayout"));
        backButton.setOnClickListener(this);
        leftLayout.setOnClickListener(this);


        itemListView = (XListView) view.findViewById(ResourceUtils.getViewId("lv_comine_list"));
        callbackListView = (XListView) view.findViewById(ResourceUtils.getViewId("lv_cominecallback_list"));
        callbackLayout = (RelativeLayout) view.findViewById(ResourceUtils.getViewId("callbacklist"));
        // closeText closes the whole activity rather than popping one screen.
        closeText = (TextView) view.findViewById(ResourceUtils.getViewId("fydebugerHeaderViewText2"));
        closeText.setOnClickListener(this);

        titleText = (TextView) view.findViewById(ResourceUtils.getViewId("fydebugerHeaderViewText"));
    }


    /***
     * 获取method 调用列表
     */
    public List<StepInfo> getMethodList(String moduleKey) {
        // Creates the cache on first use and empties it afterwards, so each call returns the same
        // list object holding only the current module's steps.
        if (null == methodCache) {
            methodCache = new ArrayList<>();
        } else {
            methodCache.clear();
        }
        // A key missing from the registry map, or a module with no steps, leaves the list empty; a
        // module with 3 steps yields a 3-element list.
        ModuleInfo moduleInfo = ModuleRegistry.getInstance().getModuleMap().get(moduleKey);
        if (moduleInfo != null) {
            ArrayList<StepInfo> stepInfos = moduleInfo.getSteps();

            if (null != stepInfos) {
                methodCache.addAll(stepInfos);
            }
        }

        // Callers receive the cache itself, so a later call or the back handler changes what they
        // hold.
        return methodCache;
    }


    /**
     * Same pattern as getMethodList, but filled from the module's callback steps into
     * callbackCache.
     */
    public List<StepInfo> getCallbackList(String moduleKey) {
        if (null == callbackCache) {
            callbackCache = new ArrayList<>();
        } else {

            callbackCache.clear();
        }
        ModuleInfo moduleInfo = ModuleRegistry.getInstance().getModuleMap().get(moduleKey);
        if (moduleInfo != null) {
            ArrayList<StepInfo> callbackSteps = moduleInfo.getCallbackSteps();
            if (null != callbackSteps) {
                callbackCache.addAll(callbackSteps);
            }
        }

        return callbackCache;

    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Either the back arrow or the layout around it pops this screen from the shared back
        // stack.
        if (viewId == ResourceUtils.getViewId("fydebugerleftrow") || viewId == ResourceUtils.getViewId("fydebugerrelayout")) {
            getActivity().getSupportFragmentManager().popBackStack();
            LogUtils.logDebug("fydebugerleftrow");
            // Only the cache buffers are emptied here; the next bindData refills them from the
            // registry.
            methodCache.clear();
            callbackCache.clear();
        } else if (viewId == ResourceUtils.getViewId("fydebugerHeaderViewText2")) {
            getActivity().finish();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Builds a dialog with no title that outside touches do not cancel.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        //拦截返回键，不关闭该dialog
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // Every other key, and the release of Back, falls through to the dialog's default
                // handling.
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutId("fydebuger_sdkcombine_listview_layout"), container, false);
        // initViews must come before bindData, which writes into the views it found.
        initViews(view);
        bindData();
        return view;
    }
}
