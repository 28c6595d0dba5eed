/*
 * Lists a module's StepInfo steps. Each row shows the step name with its description in
 * parentheses. When ModuleRegistry holds reports for the step, the row also shows the status,
 * time, module-method pair and description from the first report. Reports are looked up under the
 * key moduleName + "-" + stepName, e.g. "pay-init" for module "pay" and step "init".
 */
package dramerix.ui;

import android.view.View;
import android.view.ViewGroup;

import app.device.ResourceUtils;
import registry.ModuleRegistry;
import model.ReportInfo;
import model.StepInfo;

import java.util.ArrayList;
import java.util.List;

public class MethodListAdapter extends ViewHolderListAdapter<StepInfo> {

    private static long lastClickTime;
    private  List<StepInfo> steps = new ArrayList<>();
    private  String moduleName;


    public MethodListAdapter(List<StepInfo> items,String moduleName, int layoutRes) {
        super(layoutRes, items);
        steps = items;
        this.moduleName = moduleName;
    }

    @Override
    public void setItemClickListener(ItemClickListener clickListener) {
        super.setItemClickListener(clickListener);
    }

    @Override
    public void bindView(ViewHolder viewHolder, StepInfo item, int position) {


        if (item != null) {
            viewHolder.setText(ResourceUtils.getViewId("method"), item.getName() + "(" + item.getDesc() + ")");
            // Only the first report is shown, so when a list is present it must have at least one
            // entry for get(0).
            ArrayList<ReportInfo> reports = ModuleRegistry.getInstance().getReports().get(moduleName + "-" + item.getName());
            if (reports != null) {
                ReportInfo info = reports.get(0);
                // The report fields are filled only when that first report's method equals the
                // step name.
                if (item.getName().equals(info.getMethod())) {
                    viewHolder.setText(ResourceUtils.getViewId("methodtimestatus"), info.getStatus());
                    viewHolder.setText(ResourceUtils.getViewId("methodtime"), info.getTime());
                    viewHolder.setText(ResourceUtils.getViewId("methodtmodule"), info.getModule() + "-" + info.getMethod());
                    viewHolder.setText(ResourceUtils.getViewId("methodename"),item.getDesc());
                }
            }

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }




}
