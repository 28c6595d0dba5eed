/*
 * Binds the same per-step summary as MethodListAdapter. Each row shows the step's name and
 * description, and when ModuleRegistry has reports under moduleName + "-" + stepName and the first
 * report's method equals the step name, that report's status, time and module-method pair.
 */
package dramerix.ui;

import app.device.ResourceUtils;
import registry.ModuleRegistry;
import model.ReportInfo;
import model.StepInfo;

import java.util.ArrayList;
import java.util.List;

public class MethodLogAdapter extends ViewHolderListAdapter<StepInfo> {
    private String moduleName;

    public MethodLogAdapter(List<StepInfo> items, String moduleName, int layoutRes) {
        super(layoutRes, items);
        this.moduleName = moduleName;
    }

    @Override
    public void bindView(ViewHolder viewHolder, StepInfo item, int position) {

        if (item != null) {
            viewHolder.setText(ResourceUtils.getViewId("method"), item.getName() + "(" + item.getDesc() + ")");
            // A missing key yields null and skips the report fields; a present list needs at least
            // one entry, because only index 0 is read.
            ArrayList<ReportInfo> reports = ModuleRegistry.getInstance().getReports().get(moduleName + "-" + item.getName());
            if (reports != null) {
                ReportInfo info = reports.get(0);
                if (item.getName().equals(info.getMethod())) {
                    viewHolder.setText(ResourceUtils.getViewId("methodtimestatus"), info.getStatus());
                    viewHolder.setText(ResourceUtils.getViewId("methodtime"), info.getTime());
                    viewHolder.setText(ResourceUtils.getViewId("methodtmodule"), info.getModule() + "-" + info.getMethod());
                    viewHolder.setText(ResourceUtils.getViewId("methodename"),item.getDesc());
                }
            }


        }

    }


}
