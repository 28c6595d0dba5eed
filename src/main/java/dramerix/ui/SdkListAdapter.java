package dramerix.ui;

import app.device.ResourceUtils;
import model.ModuleInfo;

import java.util.List;

/**
 * One row per module: name with description, name alone, and module.
 */
public class SdkListAdapter extends BaseListAdapter<ModuleInfo> {

    private List<ModuleInfo> mSdkList;

    public SdkListAdapter(int layoutRes, List<ModuleInfo> sdk){
        super(layoutRes,sdk);
        // The same list object the base adapter reads as items.
        this.mSdkList = sdk;
    }


    @Override
    public void bindView(ViewHolder viewHolder, ModuleInfo m, int position) {
            viewHolder.setText(ResourceUtils.getViewId("fydebuger_sdk_sure"), m.getName() + "(" + m.getDesc() + ")");
            viewHolder.setText(ResourceUtils.getViewId("fydebuger_sdk_name"), m.getName());
            viewHolder.setText(ResourceUtils.getViewId("fydebuger_sdk_module"), m.getModule());
    }

}
