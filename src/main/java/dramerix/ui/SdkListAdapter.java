/*
 * Shows ModuleInfo entries, setting three text views per row: name with description in
 * parentheses, name alone, and the module value.
 */
package dramerix.ui;

import app.device.ResourceUtils;
import model.ModuleInfo;

import java.util.List;

public class SdkListAdapter extends BaseListAdapter<ModuleInfo> {

    private List<ModuleInfo> mSdkList;

    public SdkListAdapter(int layoutRes, List<ModuleInfo> modules){
        super(layoutRes,modules);
        this.mSdkList = modules;
    }


    @Override
    public void bindView(ViewHolder viewHolder, ModuleInfo module, int position) {
            // The module must be non-null; unlike the step adapters, there is no null check here.
            viewHolder.setText(ResourceUtils.getViewId("fydebuger_sdk_sure"), module.getName() + "(" + module.getDesc() + ")");
            viewHolder.setText(ResourceUtils.getViewId("fydebuger_sdk_name"), module.getName());
            viewHolder.setText(ResourceUtils.getViewId("fydebuger_sdk_module"), module.getModule());
    }

}
