/*
 * Shows ReportInfo records in card rows, with one of two label sets picked by listType. With
 * "methodlist", rows show time, call status, call parameters and an error line. With any other
 * value, rows show time, callback status and callback info, and the error line is always hidden.
 * Optional lines appear only when their text isn't empty and are set to GONE otherwise.
 */
package dramerix.ui;

import android.view.View;

import app.device.ResourceUtils;
import app.device.StringUtils;
import model.ReportInfo;

import java.util.List;

public class CallRecordAdapter extends BaseListAdapter<ReportInfo> {


    /**
     * Compared to "methodlist" with equals on the literal, so null or any other string selects the
     * callback labels.
     */
    private String listType;

    public CallRecordAdapter(List<ReportInfo> data, String listType) {
        super(ResourceUtils.getLayoutId("dramerix_cardview_layout"),data);
        this.listType = listType;
    }

    @Override
    public void bindView(ViewHolder viewHolder, ReportInfo item, int position) {
        // A null item leaves the row's views as they were.
        if (item != null) {
            if("methodlist".equals(listType)){
                viewHolder.setText(ResourceUtils.getViewId("title_tv"), "时间节点:" + item.getTime());
                viewHolder.setText(ResourceUtils.getViewId("content_tv"), "调用状态:" + item.getStatus());
                // Visibility is set in both branches because rows are recycled: a row that showed
                // parameters for one item must hide them for an item with empty content.
                if (!StringUtils.isEmpty(item.getContent())) {
                    viewHolder.setText(ResourceUtils.getViewId("content_callback"), "调用参数：" + item.getContent());
                    viewHolder.findView(ResourceUtils.getViewId("content_callback")).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.findView(ResourceUtils.getViewId("content_callback")).setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(item.getErrorInfo())) {
                    viewHolder.setText(ResourceUtils.getViewId("content_info"), "错误信息：" + item.getErrorInfo());
                    viewHolder.findView(ResourceUtils.getViewId("content_info")).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.findView(ResourceUtils.getViewId("content_info")).setVisibility(View.GONE);
                }
            }else{
                viewHolder.setText(ResourceUtils.getViewId("title_tv"), "时间节点:" + item.getTime());
                viewHolder.setText(ResourceUtils.getViewId("content_tv"), "回调状态:" + item.getStatus());
                if (!StringUtils.isEmpty(item.getContent())) {
                    viewHolder.setText(ResourceUtils.getViewId("content_callback"), "回调信息：" + item.getContent());
                    viewHolder.findView(ResourceUtils.getViewId("content_callback")).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.findView(ResourceUtils.getViewId("content_callback")).setVisibility(View.GONE);
                }
                // Callback rows never show error info, even if the record carries some.
                viewHolder.findView(ResourceUtils.getViewId("content_info")).setVisibility(View.GONE);
            }

        }
    }
}
