/*
 * Checks the debug screens' list adapters under Robolectric by calling getView with a ListView
 * parent and reading the inflated rows. MethodListAdapter rows take their status, time and module
 * label from reports registered in ModuleRegistry. The tests cover text binding, colours by
 * position, rebinding of a reused convertView, clicks routed through ViewHolder.bindClick to an
 * ItemClickListener, and per-type layouts in TypedListAdapter. setUp gives AppHolder a fresh
 * activity before any adapter is built.
 */
package dramerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivania.core.base.AppHolder;
import com.obdavex.carrot3.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.ModuleInfo;
import model.ReportInfo;
import model.StepInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import registry.ModuleRegistry;
import testsupport.AppTestSupport;

/**
 * The debug screens' list adapters and their ViewHolder.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * Parent handed to every getView call; it is never attached to a window.
     */
    private ListView parent;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHolder.getInstance().init(activity);
        parent = new ListView(activity);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int colour(View row) {
        // Row backgrounds must be ColorDrawable, otherwise the cast fails.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    private static StepInfo step(String name, String desc) {
        StepInfo step = new StepInfo();
        step.setName(name);
        step.setDesc(desc);
        return step;
    }

    private static ReportInfo report(String method, String status, String content, String error) {
        ReportInfo report = new ReportInfo();
        report.setModule("svc");
        report.setMethod(method);
        report.setStatus(status);
        report.setContent(content);
        report.setErrorInfo(error);
        // A fixed time so the time column can be compared as text.
        report.setTime("2024-01-02 03:04:05");
        return report;
    }

    @Test
    public void stepRowsBindLatestReportAndAlternateColours() {
        // Two reports for the same method are registered, and the row shows the one registered
        // last.
        ModuleRegistry.getInstance().register(report("doInit", "失败", "", "x"));
        ModuleRegistry.getInstance().register(report("doInit", "成功", "", ""));
        List<StepInfo> steps = Arrays.asList(step("doInit", "初始化"), step("login", "登录"), step("pay", "支付"));
        MethodListAdapter adapter = new MethodListAdapter(steps, "svc", R.layout.fydebuger_item_view);

        // The label is name(desc). With a report, the row also shows the status, the time and a
        // module-method label; login has no report, so its module label is empty.
        View first = adapter.getView(0, null, parent);
        assertEquals("doInit(初始化)", text(first, R.id.method));
        assertEquals("成功", text(first, R.id.methodtimestatus));
        assertEquals("2024-01-02 03:04:05", text(first, R.id.methodtime));
        assertEquals("svc-doInit", text(first, R.id.methodtmodule));
        assertEquals("初始化", text(first, R.id.methodename));
        View second = adapter.getView(1, null, parent);
        assertEquals("login(登录)", text(second, R.id.method));
        assertEquals("", text(second, R.id.methodtmodule));

        // Colours alternate by position, with even rows 0xffffffff and odd rows 0xfff2f2f2, so
        // position 2 is white again.
        assertEquals(0xffffffff, colour(first));
        assertEquals(0xfff2f2f2, colour(second));
        assertEquals(0xffffffff, colour(adapter.getView(2, null, parent)));
        // MethodLogAdapter builds the method label the same way.
        assertEquals("pay(支付)", text(new MethodLogAdapter(steps, "svc", R.layout.fydebuger_item_view)
                .getView(2, null, parent), R.id.method));

        // A reused row is bound and coloured for the position it now shows.
        assertSame(first, adapter.getView(1, first, parent));
        assertEquals("login(登录)", text(first, R.id.method));
        assertEquals(0xfff2f2f2, colour(first));
    }

    @Test
    public void recordRowReusedForAFullRecordShowsItsParametersAndError() {
        // The first record has empty content and error and the second has both, so its sections
        // become visible when the same row is rebound.
        CallRecordAdapter adapter = new CallRecordAdapter(Arrays.asList(report("doInit", "成功", "", ""),
                report("doInit", "失败", "{}", "x")), "methodlist");
        View row = adapter.getView(0, null, parent);
        assertEquals(View.GONE, row.findViewById(R.id.content_callback).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.content_info).getVisibility());
        adapter.getView(1, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.content_callback).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.content_info).getVisibility());
    }

    @Test
    public void moduleRowsRebindOnReuseAndClickBindingReportsThePosition() {
        ModuleInfo service = new ModuleInfo();
        service.setName("service");
        service.setDesc("客服系统模块");
        ModuleInfo pay = new ModuleInfo();
        pay.setName("pay");
        pay.setDesc("支付");
        final List<String> clicks = new ArrayList<String>();
        SdkListAdapter adapter = new SdkListAdapter(R.layout.fydebuger_sdk_item_view, Arrays.asList(service, pay)) {
            @Override
            public void bindView(ViewHolder viewHolder, ModuleInfo m, int position) {
                super.bindView(viewHolder, m, position);
                // bindClick on the label routes its clicks to the item listener, together with the
                // holder's current position.
                viewHolder.bindClick(R.id.fydebuger_sdk_sure);
            }
        };
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewHolder viewHolder, View view, int position) {
                // viewHolder.itemView is the row itself, so the listener reads the module label
                // the row currently shows.
                clicks.add(position + ":" + text(viewHolder.itemView, R.id.fydebuger_sdk_module));
            }
        });

        View row = adapter.getView(0, null, parent);
        assertEquals("service(客服系统模块)", text(row, R.id.fydebuger_sdk_sure));
        assertEquals("service", text(row, R.id.fydebuger_sdk_name));
        // The click made after rebinding reports position 1, so the holder's position follows
        // reuse.
        row.findViewById(R.id.fydebuger_sdk_sure).performClick();
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("pay(支付)", text(row, R.id.fydebuger_sdk_sure));
        // Position 1 is still white here, unlike the alternating method rows.
        assertEquals(0xffffffff, colour(row));
        row.findViewById(R.id.fydebuger_sdk_sure).performClick();
        assertEquals("[0:service, 1:pay]", clicks.toString());
    }

    /**
     * Minimal ListItem whose type is fixed when it is constructed.
     */
    static class Item implements ListItem {
        final int type;

        Item(int type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    @Test
    public void typedAdapterPicksTheLayoutOfEachItemsType() {
        // The layout argument is 0, and viewTypes maps each item type to its layout; item 0 has
        // type 1.
        TypedListAdapter<Item> adapter = new TypedListAdapter<Item>(0, Arrays.asList(new Item(1), new Item(0))) {
            @Override
            public void bindView(ViewHolder viewHolder, Item item, int position) {
            }
        };
        adapter.viewTypes.put(0, R.layout.fydebuger_sdk_item_view);
        adapter.viewTypes.put(1, R.layout.dramerix_cardview_layout);
        // The count follows the two mapped types, and getItemViewType returns the item's own type.
        assertEquals(2, adapter.getViewTypeCount());
        assertEquals(1, adapter.getItemViewType(0));

        // Position 0, of type 1, inflates the card layout, and position 1, of type 0, inflates the
        // sdk row, which has no title_tv.
        View card = adapter.getView(0, null, parent);
        assertNotNull(card.findViewById(R.id.title_tv));
        View sdk = adapter.getView(1, null, parent);
        assertNotNull(sdk.findViewById(R.id.fydebuger_sdk_name));
        assertNull(sdk.findViewById(R.id.title_tv));
    }
}
