/*
 * Tests the debug screens that the ball opens. In setUp the volume sequence turns the ball on, and
 * ServiceManager stores a failed and a successful beforeLogin plus a doInit. DrameRixInfoActivity
 * shows these as a module list. Tapping a row swaps the fragment in R.id.content, first to a step
 * list and then to a record list, and the arrows, the close text and the exit dialog move back or
 * finish. The helpers always read the current fragment, so every tap or click is followed by
 * idle(0) to let the fragment change finish. The last test checks that the custom toast is shown
 * at most once in two seconds.
 */
package com.brivania.debuger;

import static com.brivania.debuger.DebugManagerTest.SEQUENCE;
import static com.brivania.debuger.DebugManagerTest.ballShown;
import static com.brivania.debuger.DebugManagerTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.config.GameConfig;
import app.device.UiUtils;

import com.brivania.core.base.AppHolder;
import com.brivania.debuger.activity.DrameRixInfoActivity;
import com.brivania.service.ServiceManager;
import com.obdavex.carrot3.CarrotFantasy;
import com.obdavex.carrot3.R;

import dramerix.floating.FloatingMenuWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import registry.ModuleRegistry;
import testsupport.AppTestSupport;

/**
 * The debug screens (DrameRixInfoActivity and its three fragments) opened from the ball, and the
 * custom toast they use.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    /**
     * The debug screen under test, replaced by each openScreen call.
     */
    private DrameRixInfoActivity screen;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // Resets the static toast throttle, so an earlier test cannot suppress the first toast
        // here.
        AppTestSupport.setStatic(UiUtils.class, "lastClickTime", 0L);
        Robolectric.buildActivity(CarrotFantasy.class).setup();
        AppTestSupport.idle(0);
        // The ball switched on by the volume keys; then the service module reports its steps.
        press(SEQUENCE);
        ServiceManager service = ServiceManager.getInstance();
        service.dispatchBridgeCall("beforeLogin", "{}");
        service.dispatchBridgeCall("doInit", "{\"appId\":\"1\"}");
        service.dispatchBridgeCall("beforeLogin", "{\"gameVersion\":\"1.0\"}");
        // Long enough for the delayed ball to appear.
        AppTestSupport.idle(3000);
    }

    @After
    public void tearDown() {
        // Stops the idle timer so it cannot act on the next test's state.
        DebugManager.getInstance().stopTimer();
    }

    private void openScreen() {
        // Opens the screen with no intent, as opposed to the one the ball starts in the first
        // test.
        screen = Robolectric.buildActivity(DrameRixInfoActivity.class).setup().get();
        AppTestSupport.idle(0);
    }

    private View content() {
        // Each tap replaces the fragment in R.id.content, so the current view is looked up on
        // every call.
        return screen.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    private View row(int listId, int position) {
        ListView list = (ListView) content().findViewById(listId);
        // A child index equals the list position only while the list is unscrolled, which holds
        // for these short lists.
        return list.getChildAt(position);
    }

    private void tap(int listId, int position) {
        ListView list = (ListView) content().findViewById(listId);
        // The position also serves as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        AppTestSupport.idle(0);
    }

    private void click(int viewId) {
        content().findViewById(viewId).performClick();
        AppTestSupport.idle(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String title() {
        return text(content(), R.id.fydebugerHeaderViewText);
    }

    @Test
    public void ballClickOpensModulesStepsAndRecords() throws Exception {
        assertTrue(ballShown());
        View ball = FloatingMenuWindow.getInstance().getContentView().getRootView();
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
        // A down and an up at the same spot count as a click on the ball, which starts the screen
        // from the game activity.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 40, 0));
        Intent started;
        // Skips any other activities the game started first until the debug screen's intent turns
        // up.
        do {
            started = shadowOf(AppHolder.getInstance().getActivity()).getNextStartedActivity();
        } while (!DrameRixInfoActivity.class.getName().equals(started.getComponent().getClassName()));
        // The screen is built from the captured intent, so whatever that intent carries is kept.
        screen = Robolectric.buildActivity(DrameRixInfoActivity.class, started).setup().get();
        AppTestSupport.idle(0);

        assertEquals("service(客服系统模块)", text(row(R.id.listview, 0), R.id.fydebuger_sdk_sure));
        tap(R.id.listview, 0);
        assertEquals("service", title());
        // All four steps are listed in a fixed order, including ones that were never called.
        String[] steps = {"doInit(初始化)", "beforeLogin(登录前)", "beforeEnterGame(进入游戏前)", "afterEnterGame(进入游戏后)"};
        for (int i = 0; i < steps.length; i++) {
            assertEquals(steps[i], text(row(R.id.lv_comine_list, i), R.id.method));
        }
        View beforeLogin = row(R.id.lv_comine_list, 1);
        assertEquals("成功", text(beforeLogin, R.id.methodtimestatus));
        // The step row shows the time of the newest beforeLogin record.
        String time = ModuleRegistry.getInstance().getReports().get("service-beforeLogin").get(0).getTime();
        assertEquals(time, text(beforeLogin, R.id.methodtime));
        assertEquals("成功", text(row(R.id.lv_comine_list, 0), R.id.methodtimestatus));
        // beforeEnterGame was never called, so its status is empty.
        assertEquals("", text(row(R.id.lv_comine_list, 2), R.id.methodtimestatus));
        assertEquals(View.GONE, content().findViewById(R.id.callbacklist).getVisibility());

        // Records are listed newest first: row 0 is the successful call, row 1 the failed one.
        tap(R.id.lv_comine_list, 1);
        assertEquals("登录前", title());
        View latest = row(R.id.listview, 0);
        assertEquals("时间节点:" + time, text(latest, R.id.title_tv));
        assertEquals("调用状态:成功", text(latest, R.id.content_tv));
        assertEquals("调用参数：{\"gameVersion\":\"1.0\"}", text(latest, R.id.content_callback));
        // The error line is hidden for a success and shown with its message for a failure.
        assertEquals(View.GONE, latest.findViewById(R.id.content_info).getVisibility());
        View failed = row(R.id.listview, 1);
        assertEquals("调用状态:失败", text(failed, R.id.content_tv));
        assertEquals("错误信息：gameVerSion 不能为空", text(failed, R.id.content_info));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.content_info).getVisibility());
    }

    @Test
    public void backArrowsCloseTextAndStepWithoutRecord() throws Exception {
        openScreen();
        tap(R.id.listview, 0);
        // A step with no records stays on the step list and shows the custom toast once.
        tap(R.id.lv_comine_list, 2);
        assertEquals("service", title());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("无接口调试信息", text(ShadowToast.getLatestToast().getView(), R.id.fyBaseShowErrorMsg));

        tap(R.id.lv_comine_list, 0);
        assertEquals("初始化", title());
        // The left arrow goes back one level from the record list, and fydebugerrelayout does the
        // same.
        click(R.id.fydebugerleftrow);
        assertEquals("service", title());
        tap(R.id.lv_comine_list, 0);
        click(R.id.fydebugerrelayout);
        assertEquals("service", title());
        // From the step list the left arrow returns to the module list without finishing the
        // screen.
        click(R.id.fydebugerleftrow);
        assertEquals("内部调试", text(content(), R.id.mTitle));
        assertFalse(screen.isFinishing());

        // The close text finishes the screens from each of the three lists.
        tap(R.id.listview, 0);
        tap(R.id.lv_comine_list, 0);
        // The close text finishes the screen from the record list, the step list and the module
        // list.
        click(R.id.fydebugerHeaderViewText2);
        assertTrue(screen.isFinishing());
        openScreen();
        tap(R.id.listview, 0);
        click(R.id.fydebugerHeaderViewText2);
        assertTrue(screen.isFinishing());
        openScreen();
        click(R.id.fydebugerHeaderViewText2);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitDebugModeAsksFirst() throws Exception {
        openScreen();
        // Exit first shows a dialog. Cancel only dismisses it, and the ball and the flag stay on.
        click(R.id.fydebugerexit);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定退出调试模式？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.zoom_cancel).performClick();
        AppTestSupport.idle(0);
        assertFalse(ask.isShowing());
        assertFalse(screen.isFinishing());
        assertTrue(ballShown());
        assertEquals("1", GameConfig.getInstance().isDebugDevice());

        click(R.id.fydebugerexit);
        ask = ShadowDialog.getLatestDialog();
        // Confirming finishes the screen, hides the ball and clears the debug-device flag.
        ask.findViewById(R.id.zoom_sure).performClick();
        AppTestSupport.idle(0);
        assertFalse(ask.isShowing());
        assertTrue(screen.isFinishing());
        assertFalse(ballShown());
        assertEquals("0", GameConfig.getInstance().isDebugDevice());
    }

    @Test
    public void orientationAndDebugModeVariants() throws Exception {
        openScreen();
        // By default the screen is landscape and step rows are horizontal.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        tap(R.id.listview, 0);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) row(R.id.lv_comine_list, 0)).getOrientation());

        // An orientationValue of "1" gives a portrait screen with vertical rows. In debug mode the
        // exit button is hidden and the title changes.
        GameConfig.getInstance().orientationValue = "1";
        GameConfig.getInstance().debugValue = "1";
        openScreen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(View.GONE, content().findViewById(R.id.fydebugerexit).getVisibility());
        assertEquals("请选择需要对接调试的SDK", text(content(), R.id.mTitle));
        tap(R.id.listview, 0);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) row(R.id.lv_comine_list, 0)).getOrientation());
        // The stored records are still shown in this variant.
        assertEquals("成功", text(row(R.id.lv_comine_list, 1), R.id.methodtimestatus));
    }

    @Test
    public void showToastAtMostOnceInTwoSeconds() throws Exception {
        UiUtils.showToast("first");
        // The second toast comes within two seconds of the first, so it is dropped.
        UiUtils.showToast("second");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("first", text(ShadowToast.getLatestToast().getView(), R.id.fyBaseShowErrorMsg));
        // Two seconds later (the clock is the real one).
        AppTestSupport.setStatic(UiUtils.class, "lastClickTime", System.currentTimeMillis() - 2001);
        UiUtils.showToast("third");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("third", text(ShadowToast.getLatestToast().getView(), R.id.fyBaseShowErrorMsg));
    }
}
