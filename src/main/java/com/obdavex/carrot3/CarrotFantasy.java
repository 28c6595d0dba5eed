/*
 * Hosts the Cocos2d-x game as an Android activity and connects it to a channel plugin for login,
 * payment, video ads and QR codes, and to ttSNS and AppLogger analytics. Requests come in as
 * messages to the static shareHelper, whose handleMessage switches on msg.what and either calls
 * the plugin or forwards a result index to static ShareHelper callbacks. Plugin results arrive
 * through the ChanneListener installed in initPlugin. Many are moved onto the GL thread with
 * queueEvent or queueEventDelayed, then sent back through shareHelper. Static state ties the parts
 * together: mContent, set in onCreate, is read by the handler and helpers, and canLogin and
 * payInProgress allow one login and one payment at a time. Lifecycle callbacks are forwarded to
 * the plugin user channel, ttSNS and AppLogger.
 */
package com.obdavex.carrot3;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivania.debuger.DebugManager;
import com.obdavex.carrot3util.CarrotConstants;
import com.obdavex.carrot3util.DeviceOrChannelHelper;
import com.obdavex.carrot3util.ShareHelper;
import com.obdavex.carrot3util.ttSNS;
import com.obdavex.luobo.plugin.ChanneListener;
import com.obdavex.luobo.plugin.ChannelUserInfo;
import com.obdavex.luobo.plugin.PluginManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tianti.AppLogger;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

import startup.DeviceInitializer;

/**
 * The handler and the static login, pay and QR helpers reach this activity only through the static
 * mContent, so they work only after onCreate has stored an instance there; a later onCreate
 * overwrites that reference.
 */
public class CarrotFantasy extends Cocos2dxActivity {
	private static final String TAG="CarrotFantasy";

    public static final String CHANNEL_NAME = "";
    /**
     * Set to false by doChannelLogin and doChannelLoginWithIndex before they call auth, so
     * repeated login requests return early. It is set back to true by login results 2, 3 and 4, by
     * onLogout and onExit, and by doChannelExit and doChannelLogout.
     */
    static boolean canLogin = true;
    /**
     * Set to true by doPay or doAliPay and cleared only in the GL-thread runnable of
     * onSinglePayResult. While it is true, both pay helpers show a toast and return. A pay result
     * that arrives while it is false is parked in pendingProductId instead of being handled.
     */
    static boolean payInProgress = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity result is forwarded to both ttSNS and the plugin user channel after super,
        // so a result for a screen launched by either one reaches it.
        super.onActivityResult(requestCode, resultCode, data);
        ttSNS.onActivityResult(requestCode, resultCode, data);
        PluginManager.getInstance().getUserChannel().onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Assigned in onCreate before super.onCreate and before the first message is sent. The
     * handler's toasts and finish call, the pay helpers' toasts, and removeQRCodeLayout all
     * dereference it, so none of them may run before onCreate.
     */
    public static CarrotFantasy mContent;

    /**
     * Single dispatch point for game and plugin events. Each message's what value selects a
     * branch, and a payload, when there is one, is read from msg.getData(). Result branches call
     * ShareHelper.onChannelPaySuccessCallback or onChannelPayFailedCallback with an index that
     * tells the game which purchase kind finished.
     */
    public static ShareHelper shareHelper = new ShareHelper() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent once from onCreate right after super.onCreate. Because sendMessage only
                // enqueues it, DeviceInitializer runs when the handler reaches it, not inside
                // onCreate.
                case 30:
                    new DeviceInitializer().initialize();
                    break;
                // If the channel reports that it supports "exit", the SDK runs its own exit flow.
                // Otherwise the activity is finished and the process is ended with System.exit(0).
                case CarrotConstants.CHANNEL_DO_EXIT:
                    // SDK退出
                    if (PluginManager.getInstance().getUserChannel().isSupportMethod("exit")) {
                        PluginManager.getInstance().getUserChannel().exitSDK();
                    } else {
                        mContent.finish();
                        System.exit(0);
                    }
                    break;
                // The product name is passed as both name and description, playerId as the role
                // id, and role level and the extra string are fixed at 0 and "". An ext of "ali"
                // routes to doAliPay. An ext of "wx" with no wx app only shows a toast. Any other
                // value goes to doPay. ext must be present in the bundle, because equals is called
                // on it.
                case CarrotConstants.CHANNEL_DO_PAY: {
                    Bundle payBundle = msg.getData();
                    int price = payBundle.getInt("price");
                    String payProductId = payBundle.getString("productId");
                    payBundle.getInt("count");
                    String playerId = payBundle.getString("playerId");
                    String productName = payBundle.getString("productName");
                    String ext = payBundle.getString("ext");
                    if (ext.equals("ali")) {
                        doAliPay(payProductId, productName, productName, playerId, "", 0, price, "");
                    } else if (ext.equals("wx") && !isWXInstalled()) {
                        Toast.makeText(mContent, "对不起，您没有安装微信!", Toast.LENGTH_SHORT).show();
                    } else {
                        doPay(payProductId, productName, productName, playerId, "", 0, price, "");
                    }
                    break;
                }
                // Index 0 marks the regular purchase. The other success and failure pairs below
                // pass their own index from 1 to 14, so the game can tell the purchase kinds
                // apart.
                case CarrotConstants.CHANNEL_DO_PAY_SUCCESS_CALLBACK:
                    Toast.makeText(mContent, "支付成功", Toast.LENGTH_SHORT).show();
                    ShareHelper.onChannelPaySuccessCallback(0);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_FAILED_CALLBACK: {
                    // The failure text comes from the "tip" extra and is appended to the toast.
                    String tip = msg.getData().getString("tip");
                    Toast.makeText(mContent, "支付失败:" + tip, Toast.LENGTH_SHORT).show();
                    ShareHelper.onChannelPayFailedCallback(0);
                    break;
                }
                case CarrotConstants.CHANNEL_DO_LOGIN: {
                    Bundle loginBundle = msg.getData();
                    // msg.getData() creates an empty bundle when none was set, so an empty bundle
                    // here means no login type was sent. That case only logs an error.
                    if (loginBundle != null && loginBundle.size() > 0) {
                        int loginType = loginBundle.getInt("type");
                        // A negative type runs the channel's default auth. Zero or above is passed
                        // to authWithIndex. For example, type 1 calls authWithIndex(1). Both paths
                        // are gated by canLogin.
                        if (loginType < 0) {
                            doChannelLogin();
                            break;
                        }
                        doChannelLoginWithIndex(loginType);
                        break;
                    }
                    Log.e(TAG, "Login type未指定，无法登录");
                    break;
                }
                case CarrotConstants.CHANNEL_DO_SHARE:
                    Bundle shareBundle = msg.getData();
                    int value = shareBundle.getInt("type");

                    // Sharing is not carried out; every share request only shows a toast.
                    Toast.makeText(CarrotFantasy.mContent,
                            "抱歉!当前版本不支持分享", Toast.LENGTH_SHORT).show();
                    break;
                case CarrotConstants.CHANNEL_DO_CHECK_LOST_PAY:
                    // Replays a pay result that came in while no payment was in progress. The
                    // success what for the parked product id is sent after the channel delay, and
                    // the id is then cleared, so each parked result is replayed once.
                    if (!mContent.pendingProductId.isEmpty()) {
                        shareHelper.sendEmptyMessageDelayed(
                                DeviceOrChannelHelper.getPaySuccessMessageWhatByProductId(mContent.pendingProductId), CarrotConstants.CHANNLE_CALL_DELAY_TIME);
                        mContent.pendingProductId = "";
                    }
                    break;
                case CarrotConstants.GO_SETTING_REQUEST_ANDROID_PERMISSION:

                    Log.d("CarrotFantasy", "start go setting request permissions");
                    // Opens this app's system settings page, where the user can grant permissions.
                    mContent.openAppSettings();
                    break;
                case CarrotConstants.CHANNEL_PLAY_AD_VIDEO:

                    Bundle adBundle = msg.getData();
                    int adPos = adBundle.getInt("type");
                    Log.d("CarrotFantasy", "video ad play");
                    // The ad id is looked up in channelAdMap by the lower-cased channel name. The
                    // game's requested position is passed through unchanged, and the listener
                    // later reports results for that same position.
                    String channelKey = PluginManager.getInstance().getUserChannel().getChannelName().toLowerCase();
                    String adId = DeviceOrChannelHelper.channelAdMap.get(channelKey);
                    PluginManager.getInstance().getUserChannel().showAd(adPos, adId);
                    break;
                case CarrotConstants.CHANNEL_PLAY_VIDEO_SUCCESS_CALLBACK:

                    // Sent by onAdClosed when the ad was watched to its reward. The position is
                    // handed back to the game as the reward index.
                    Bundle rewardBundle = msg.getData();
                    int index = rewardBundle.getInt("type");
                    ShareHelper.onChannelAdVideoPlaySuccessCallback(index);
                    break;
                case CarrotConstants.CHANNEL_PLAY_VIDEO_FAILED_CALLBACK:
                    // Reached from onAdFailed and from a non-rewarded onAdClosed. Both put the
                    // position under "type".
                    ShareHelper.onChannelAdVideoPlayFailedCallback(msg.getData().getInt("type"));
                    break;
                // These two results are only logged; the game is not called back for them.
                case CarrotConstants.CHANNEL_PLAY_YUYOUMOB_VIDEO_SUCCESS_CALLBACK:
                    Log.d(TAG, "yuyoumob video play finish");
                    break;
                case CarrotConstants.CHANNEL_PLAY_YUYOUMOB_VIDEO_FAILED_CALLBACK:
                    Log.d(TAG, "yuyoumob video play finish");
                    break;
                case CarrotConstants.CHANNEL_DO_OFFICIAL_ALI_PAY:
                    Bundle aliPayBundle = msg.getData();
                    // The price is read as a float and cast to int, which truncates it. For
                    // example, 6.99 becomes 6. Only the product id and price are forwarded; name,
                    // role and extra fields are left empty.
                    float price = aliPayBundle.getFloat("price");
                    Log.d("CHANNEL_DO_PAY", "price is " + price);
                    String productId = aliPayBundle.getString("productId");
                    int productCount = aliPayBundle.getInt("count");
                    doAliPay(productId, "", "", "", "", 0, (int) price, "");
                    break;
                case CarrotConstants.CHANNEL_DO_OFFICIAL_WECHAT_PAY:
                    if (!isWXInstalled())
                        Toast.makeText(mContent, "对不起，您没有安装微信!", Toast.LENGTH_SHORT).show();
                    else {
                        Bundle wxPayBundle = msg.getData();
                        int wxProductId = wxPayBundle.getInt("productId");
                        float wxPrice = wxPayBundle.getFloat("price");
                    }
                    break;
                // The supervalu purchase reports index 1 and the limit-discount purchase index 2.
                // Both show a toast just like the regular purchase.
                case CarrotConstants.CHANNEL_DO_PAY_SUPERVALU_SUCCESS_CALLBACK:
                    Toast.makeText(mContent, "支付成功", Toast.LENGTH_SHORT).show();
                    ShareHelper.onChannelPaySuccessCallback(1);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_SUPERVALU_FAILED_CALLBACK: {
                    String tip = msg.getData().getString("tip");
                    Toast.makeText(mContent, "支付失败:" + tip, Toast.LENGTH_SHORT).show();
                    ShareHelper.onChannelPayFailedCallback(1);
                    break;
                }
                case CarrotConstants.CHANNEL_DO_PAY_LIMIT_DISCOUNT_SUCCESS_CALLBACK:
                    Toast.makeText(mContent, "支付成功", Toast.LENGTH_SHORT).show();
                    ShareHelper.onChannelPaySuccessCallback(2);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_LIMIT_DISCOUNT_FAILED_CALLBACK: {
                    String tip = msg.getData().getString("tip");
                    Toast.makeText(mContent, "支付失败:" + tip, Toast.LENGTH_SHORT).show();
                    ShareHelper.onChannelPayFailedCallback(2);
                    break;
                }
                // From here on no toast is shown; only the index reaches the game.
                case CarrotConstants.CHANNEL_DO_PAY_ACT2021SP_KEY_SUCCESS_CALLBACK:
                    ShareHelper.onChannelPaySuccessCallback(3);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_ACT2021SP_KEY_FAILED_CALLBACK:
                    ShareHelper.onChannelPayFailedCallback(3);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_SPECIAL_DICE_KEY_SUCCESS_CALLBACK:
                    ShareHelper.onChannelPaySuccessCallback(4);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_SPECIAL_DICE_KEY_FAILED_CALLBACK:
                    ShareHelper.onChannelPayFailedCallback(4);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_ACT_WATERMELON_SUCCESS_CALLBACK:
                    ShareHelper.onChannelPaySuccessCallback(5);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_ACT_WATERMELON_FAILED_CALLBACK:
                    ShareHelper.onChannelPayFailedCallback(5);
                    break;
                // The gift variant reports 7 and the plain 10TH variant below reports 6, so the
                // indexes do not follow case order.
                case CarrotConstants.CHANNEL_DO_PAY_ACT_10TH_GIFT_SUCCESS_CALLBACK:
                    ShareHelper.onChannelPaySuccessCallback(7);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_ACT_10TH_GIFT_FAILED_CALLBACK:
                    ShareHelper.onChannelPayFailedCallback(7);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_ACT_10TH_SUCCESS_CALLBACK:
                    ShareHelper.onChannelPaySuccessCallback(6);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_ACT_10TH_FAILED_CALLBACK:
                    ShareHelper.onChannelPayFailedCallback(6);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_ACT_CYBERTU_GIFT_SUCCESS_CALLBACK:
                    ShareHelper.onChannelPaySuccessCallback(8);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_ACT_CYBERTU_GIFT_FAILED_CALLBACK:
                    ShareHelper.onChannelPayFailedCallback(8);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_ACT_CNHK_TOKEN_SUCCESS_CALLBACK:
                    ShareHelper.onChannelPaySuccessCallback(9);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_ACT_CNHK_DOUBLE_SUCCESS_CALLBACK:
                    ShareHelper.onChannelPaySuccessCallback(10);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_ACT_MEGABO_SUCCESS_CALLBACK:
                    ShareHelper.onChannelPaySuccessCallback(11);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_ACT_SUMMMERVIP_SUCCESS_CALLBACK:
                    ShareHelper.onChannelPaySuccessCallback(12);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_ACT_SUM_MAXLEVE_SUCCESS_CALLBACK:
                    ShareHelper.onChannelPaySuccessCallback(13);
                    break;
                case CarrotConstants.CHANNEL_DO_PAY_ACT_GIFT_BUY_SUCCESS_CALLBACK:
                    ShareHelper.onChannelPaySuccessCallback(14);
                    break;
                default:
                    break;
            }
        }
    };
    /*
     * 是否曾经暂停过
     */
    private boolean paused = false;
    /**
     * Static so that removeQRCodeLayout can reach it. It is non-null only while a QR code is on
     * screen, and it is created and cleared on the UI thread.
     */
    static FrameLayout qrcodeLayout;

    public void doNothing() {

    }

    /**
     * Gives each ad position constant the name used inside analytics event keys. An unknown
     * position returns null, which makes logAdEvent skip logging entirely.
     */
    private String getPositionName(int position) {
        switch (position) {
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_MAIN:
                return "main";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_EGG:
                return "egg";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_PHYSICAL:
                return "physical";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_REVIVE:
                return "revive";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_CANDY:
                return "candy";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_FREE_GOLD:
                return "gold";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_FREE_STONE:
                return "stone";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_RESULT_PASS:
                return "result_pass";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_RESULT_FRIENDLY:
                return "result_friendly";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_LEVELSELECT:
                return "levelselect";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_GAMEPROP:
                return "gameprop";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_SHARE_ROLE_TOP:
                return "share_role_top";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_SHARE_NEW_IMAGE:
                return "share_new_image";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_SHARE_IMAGE_TOP:
                return "share_image_top";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_SHARE_PASS:
                return "share_pass";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_SHARE_FRIEND:
                return "share_friend";
            case CarrotConstants.CHANNEL_AD_VIDEO_POS_SHARE_THEME:
                return "share_theme";
            default:
                return null;
        }
    }

    /**
     * Records two AppLogger events per ad event: one counted per channel and ad name, one per
     * position. Callers are onAdFailed (failed) and a rewarded onAdClosed (finish); no start event
     * is sent in this class.
     */
    private void logAdEvent(int eventType, int position, String adName) {
        // Only 1 (start), 2 (finish) and 3 (failed) are logged. The position is the ad type the
        // game asked for.
        if (eventType < CarrotConstants.CHANNEL_AD_TIANTI_EVENT_START || eventType > CarrotConstants.CHANNEL_AD_TIANTI_EVENT_FAILED) {
            return;
        }

        String action = null;
        switch (eventType) {
            case CarrotConstants.CHANNEL_AD_TIANTI_EVENT_START:
                action = ".start";
                break;
            case CarrotConstants.CHANNEL_AD_TIANTI_EVENT_FINISH:
                action = ".finish";
                break;
            case CarrotConstants.CHANNEL_AD_TIANTI_EVENT_FAILED:
                action = ".failed";
                break;
        }
        // getChannelName never returns null, but the position name can be null. In that case
        // neither event is recorded.
        String positionName = getPositionName(position);
        String channelName = getChannelName();
        if (positionName != null) {
            // 分渠道广告数计数
            String totalAdEvent = channelName + ".AD." + adName + ".total"
                    + action;
            // 分广告位广告数计数
            String positionAdEvent = channelName + ".AD." + adName + "."
                    + positionName + action;
            // paused is true between onPause and the next onResume. An ad event logged in that
            // window first reopens the AppLogger session that onPause closed with onEnd.
            if (paused) {
                AppLogger.onStart();
            }
            AppLogger.onEvent(totalAdEvent, "@last");
            AppLogger.onEvent(positionAdEvent, "@last");
        }
    }

    /**
     * Waits the given delay on the main looper, then hands the runnable to the GL thread, so it
     * runs on the GL thread at least millis later. The GL surface view instance must still exist
     * when the delay ends.
     */
    private void queueEventDelayed(final Runnable runnable, final long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Cocos2dxGLSurfaceView.getInstance().queueEvent(runnable);
            }
        }, millis);
    }

    /**
     * Written by the GL-thread part of onSinglePayResult when no payment was in progress. Read and
     * reset to empty by the CHANNEL_DO_CHECK_LOST_PAY branch of the handler.
     */
    String pendingProductId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup runs inside one try. An exception at any step is logged, and every step
        // after it is skipped.
        try {
            // requestWindowFeature must be called before content is added, so the window setup
            // stays ahead of super.onCreate.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                // View.SYSTEM_UI_FLAG_LOW_PROFILE dims the system bars.
                attr.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
                getWindow().setAttributes(attr);
            }
            //横屏设置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            // From Android P, the window may draw into the display cutout. The fullscreen and
            // hide-navigation flags are OR-ed onto the decor view's current flags so that flags
            // already set are kept.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // 允许显示在刘海区域
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
                int uiOptions = getWindow().getDecorView().getSystemUiVisibility();


                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
            // Set before the first message and before initPlugin, because the handler and the
            // plugin listener read mContent.
            mContent = CarrotFantasy.this;

            CrashReport.initCrashReport(getApplicationContext());
            super.onCreate(savedInstanceState);

            Message message = new Message();
            message.what = 30;

            shareHelper.sendMessage(message);
            //sDK init
            initPlugin();
            ttSNS.setIntent(getIntent());
            ttSNS.init(this);
            AppLogger.setOnline(false);
            // This debug level is set when isInsidePkg returns 1, and setDebugLog(3, 0) is called
            // again unconditionally after init.
            if (ShareHelper.isInsidePkg() == 1) {
                AppLogger.setDebugLog(3, 0);
            }
            //use TestKey
            if (ShareHelper.useTestKey() == 1) {
                Log.d(TAG, "useTestKey  ");
                AppLogger.init(mContent, "YOUR_APPLOGGER_TEST_KEY", "");
            } else {
                //appkey + 渠道
                AppLogger.init(mContent, "YOUR_APPLOGGER_APP_KEY", getChannelName());
            }
            AppLogger.enableOnlineConfig();
            AppLogger.setSessionInterval(2000);
            AppLogger.setDebugLog(3, 0);

            AppLogger.enableCrashReport();

            // Reads the online config entry "AdOn&Off". A non-empty value is parsed as JSON and
            // its "yuyoumob" field is read. Malformed JSON or a missing field throws
            // JSONException, which the outer catch logs.
            String strAdSdkCanUse = AppLogger.getOnlineConfig("AdOn&Off", "");
            Log.d(TAG, "strAdSdkCanUse ====== " + strAdSdkCanUse);
            if (strAdSdkCanUse.length() > 0) {
                JSONObject configObj = new JSONObject(strAdSdkCanUse);
                Object adOnOff = configObj.get("yuyoumob");
                String.valueOf(adOnOff);
            }
        } catch (Exception e) {
            Log.d("ttSNS", "异常捕获" + e.toString());
        }

    }

    /**
     * PluginManager.init must come first, because the listener and every getUserChannel call below
     * depend on it. The listener turns channel callbacks into handler messages or GL-thread calls
     * into the game.
     */
    private void initPlugin() {

        PluginManager.getInstance().init(this);

        Log.d(TAG, PluginManager.getInstance().getUserChannel().getChannelName());
        PluginManager.getInstance().setChannelListener(new ChanneListener() {
            String localTag = "U8SDK";

            @Override
            public void onSwitchAccount() {

            }

            @Override
            public void onAdReward(final int adPos, final String adName, final int adCount, final String errorMessage) {
                Log.d("Carrot3Ad", "adFinish,adPos" + String.valueOf(adPos) + " name:" + adName + " count:" + String.valueOf(adCount) + " brand:" + errorMessage);
            }

            @Override
            public void onAdClicked(int adPos, final String adName) {
                Log.d("Carrot3Ad", "adClicked");
            }

            public void onAdSkip(int adPos) {
                Log.d("Carrot3Ad", "onAdSkip");
            }

            @Override
            public void onAdShow(int adPos, final String adName) {
                Log.d("Carrot3Ad", "AdSHow");
            }

            @Override
            public void onAdFailed(final int adPos, int errorCode, String
                    errorMessage, final String adName) {

                Log.d("U8SDK", adName + "广告播放失败= " + adPos + " code: " + errorCode);
                queueEventDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = CarrotConstants.CHANNEL_PLAY_VIDEO_FAILED_CALLBACK;
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", adPos);
                        message.setData(bundle);
                        shareHelper.sendMessage(message);
                        logAdEvent(CarrotConstants.CHANNEL_AD_TIANTI_EVENT_FAILED, adPos, adName);
                    }
                }, CarrotConstants.CHANNLE_CALL_DELAY_TIME);

            }

            @Override
            public void onAdClosed(final int adPos, final boolean rewarded, final String adName) {
                Log.d("Carrot3Ad", adName + "广告关闭，激励=" + rewarded);
                queueEventDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // rewarded is true when the ad was watched to its reward. A rewarded close
                        // sends 64 and logs a finish event. Any other close sends 65 like a failure.
                        // adPos is forwarded as the "type" value in both cases.
                        if (rewarded) {
                            Message message = new Message();
                            message.what = CarrotConstants.CHANNEL_PLAY_VIDEO_SUCCESS_CALLBACK;
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", adPos);

                            message.setData(bundle);
                            shareHelper.sendMessage(message);
                            logAdEvent(CarrotConstants.CHANNEL_AD_TIANTI_EVENT_FINISH, adPos, adName);
                        } else {
                            Message message = new Message();
                            message.what = CarrotConstants.CHANNEL_PLAY_VIDEO_FAILED_CALLBACK;
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", adPos);
                            message.setData(bundle);
                            shareHelper.sendMessage(message);
                        }
                    }

                }, CarrotConstants.CHANNLE_CALL_DELAY_TIME);


            }

            @Override
            public void onSinglePayResult(int code, String productID) {
                Log.d(localTag, "Single Pay plugin pay result, code:" + code + " productID:" + productID);
                final String productId = productID;
                final int resCode = code;
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (!payInProgress) {
                            // No payment is in progress, so the product id is parked for the
                            // lost-pay check. The flag is left as it was.
                            pendingProductId = productId;
                            return;
                        }
                        switch (resCode) {
                            case 14:
                                shareHelper.sendEmptyMessageDelayed(
                                        DeviceOrChannelHelper.getPaySuccessMessageWhatByProductId(productId), CarrotConstants.CHANNLE_CALL_DELAY_TIME);
                                Log.d(localTag, "pay Success");
                                break;
                            case 15:
                                Log.d(localTag, "Pay Failed");
                                break;
                            case 16:
                                Log.d(localTag, "Pay Cancel");
                                break;
                            default:
                                break;
                        }
                        payInProgress = false;
                    }
                });
            }

            @Override
            public void onShareResult(boolean result) {

            }

            @Override
            public void onRealnameResult(int userAge) {
                Log.d(localTag, "plugin realname result, age:" + userAge);
            }

            @Override
            public void onResult(int code, final String result) {

                // 20: 二维码结果
                if (code == 20) {
                    if ("scanned".equals(result)) {
                        removeQRCodeLayout();
                        onQrcodeScannedCallback();
                        return;
                    }
                    byte[] bytes = Base64.decode(result, Base64.DEFAULT);
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    mContent.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The layout is static so removeQRCodeLayout can find it. It is a
                            // 300x300 px box centred on the screen, added over the game view. A
                            // code still shown is taken off first.
                            removeQRCodeLayout();
                            qrcodeLayout = new FrameLayout(mContent);
                            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(300, 300, Gravity.CENTER);
                            qrcodeLayout.setLayoutParams(frameLayoutParams);
                            ImageView qrcodeImageView = new ImageView(mContent);
                            qrcodeImageView.setImageBitmap(bitmap);
                            qrcodeImageView.setLayoutParams(frameLayoutParams);

                            qrcodeLayout.addView(qrcodeImageView);
                            mContent.addContentView(qrcodeLayout, qrcodeLayout.getLayoutParams());

                            // onGotQrcodeCallback is queued only after the layout has been added
                            // on the UI thread. Native code is therefore told about the code once
                            // it is on screen.
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    onGotQrcodeCallback();
                                }
                            });
                        }
                    });

                }
            }

            @Override
            public void onPayResult(int code, String orderId) {
                Log.d(localTag, "plugin pay result, code:" + code + " orderID:" + orderId);
            }

            @Override
            public void onLogout(int code) {
                Log.d(localTag, "plugin channel logout");
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {

                        ShareHelper.onChannelUserSwitch();
                        Log.d(TAG, "run: onChannelUserSwitch");

                    }
                });

                if (code == 10) {
                    Log.d(localTag, "plugin channel logout Success");
                }
                canLogin = true;
            }

            @Override
            public void onLoginResult(int code, ChannelUserInfo info) {
                if (code == 2) {

                    Log.d(localTag, "plugin channel login success, openid:" + info.openid);
                    canLogin = true;
                    String uid = info.openid;
                    String token = info.token;
                    String nickname = info.nickname;
                    String imgurl = info.headimgurl;
                    if (PluginManager.getInstance().getUserChannel().getChannelName().equals("Bilibili")) {
                        uid = "5915-" + uid;
                    }

                    Log.d("CarrotFantasy", "授权登录成功回调 : openid=" + uid + ", token=" + token + ", nick=" + nickname);
                    if (uid.length() > 0) {
                        ShareHelper.onRespAuthOfChannel(0, token, uid, nickname, imgurl);
                    } else
                        ShareHelper.onRespAuthOfChannel(1, token, uid, nickname, imgurl);

                } else if (code == 3 || code == 4) {
                    Log.d(localTag, "plugin channel login fail!");
                    canLogin = true;
                    ShareHelper.onRespAuthOfChannel(1, "", "", "", "");
                } else {
                    ShareHelper.onRespAuthOfChannel(1, "", "", "", "");
                }
            }

            @Override
            public void onInitResult(int code, String result) {

                Log.d(localTag, "plugin channel init result:" + code + " msg:" + result);
                if (code == 1) {
                    Log.d(TAG, "init failed");
                }
            }

            @Override
            public void onExit() {
                canLogin = true;
            }

        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        PluginManager.getInstance().getUserChannel().onResume();
        Log.d("onResume", "onResume");
        try {
            ttSNS.onResume();
            AppLogger.onStart();
            paused = false;
        } catch (Exception e) {
            Log.d("onResume", "异常捕获" + e.toString());
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        ttSNS.onPause();
        AppLogger.onEnd();

        Log.d("onPause", "onPause");
        PluginManager.getInstance().getUserChannel().onPause();
        paused = true; //暂停状态

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ttSNS.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluginManager.getInstance().getUserChannel().onStop();
        ttSNS.onStop();
        Log.d("onStop", "onStop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        PluginManager.getInstance().getUserChannel().onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PluginManager.getInstance().getUserChannel().onNewIntent(intent);
        try {
            ttSNS.onNewIntent(intent);
            setIntent(intent);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PluginManager.getInstance().getUserChannel().onRestart();
        Log.d("onRestart", "onRestart");
        ttSNS.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugManager.getInstance().onKeyEvent(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks the common plugin registered under 1001, the same one doShareImageToWX uses.
     */
    public static boolean isWXInstalled() {
        return PluginManager.getInstance().getCommonPlugin(1001).isWXInstalled();
    }

    public static int getChannelID() {
        return PluginManager.getInstance().getChannelID();
    }

    /**
     * A null channel name becomes an empty string, so event keys and AppLogger init never contain
     * the text "null".
     */
    public static String getChannelName() {
        String channelName = PluginManager.getInstance().getUserChannel().getChannelName();

        return channelName == null ? "" : channelName;
    }

    // 分享
    public static void doShareImageToWX(String imagePath, int sceneType) {
        // Hands the image path and scene type to common plugin 1001.
        PluginManager.getInstance().getCommonPlugin(1001).shareImgToWX(imagePath, sceneType);
    }

    /**
     * Only one login request can be open. A call while canLogin is false does nothing until a
     * login result, logout or exit sets it back.
     */
    public static void doChannelLogin() {
        if (!canLogin) {
            return;
        }
        canLogin = false;
        PluginManager.getInstance().getUserChannel().auth();

    }

    /**
     * Same gate as doChannelLogin, but the channel is asked to use the login option at the given
     * index.
     */
    public static void doChannelLoginWithIndex(int index) {
        if (!canLogin) {
            return;
        }
        canLogin = false;
        PluginManager.getInstance().getUserChannel().authWithIndex(index);
    }

    /**
     * Logs the role info and passes it unchanged to the channel.
     */
    public static void createChannelRole(String roleInfo) {
        Log.d(TAG, "createrole: " + roleInfo);
        PluginManager.getInstance().getUserChannel().createRole(roleInfo);
    }

    // 退出
    public static void doChannelExit() {
        // canLogin is reset before the SDK exit, so a login is possible again afterward.
        canLogin = true;
        PluginManager.getInstance().getUserChannel().exitSDK();
    }

    // 登出
    public static void doChannelLogout() {
        // canLogin is reset before the logout call. onLogout then also notifies the game.
        canLogin = true;
        PluginManager.getInstance().getUserChannel().logout();
    }

    /**
     * Allows one payment at a time. The flag is set before the plugin call and cleared only by
     * onSinglePayResult, so a second call in between shows a toast and returns. The last plugin
     * argument is empty, which distinguishes it from doAliPay.
     */
    public static void doPay(String productId, String productName, String productDesc, String roleId, String roleName,
                             int roleLevel, int price, String extraInfo) {

        if (!payInProgress) {
            payInProgress = true;
        } else {
            Toast.makeText(mContent, "有订单未完成, 请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        PluginManager.getInstance().getPayChannel().pay(productId, productName, productDesc, roleId, roleName,
                roleLevel, price, extraInfo, "");
    }

    /**
     * Same gate as doPay. The only difference is the last plugin argument, "ali,".
     */
    public static void doAliPay(String productId, String productName, String productDesc, String roleId, String roleName,
                                int roleLevel, int price, String extraInfo) {

        if (!payInProgress) {
            payInProgress = true;
        } else {
            Toast.makeText(mContent, "有订单未完成, 请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        PluginManager.getInstance().getPayChannel().pay(productId, productName, productDesc, roleId, roleName,
                roleLevel, price, extraInfo, "ali,");
    }

    /**
     * From GINGERBREAD on, it opens the app-details settings screen for this package through a
     * package: URI. On FROYO and below, it targets the settings app's InstalledAppDetails class
     * with the package name as an extra. The new-task flag is added in both cases.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null)); // 9以后才能用
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    /**
     * Implemented in the native libraries loaded below. Both are called only from GL-thread
     * runnables in this class.
     */
    static native void onGotQrcodeCallback();

    static native void onQrcodeScannedCallback();

    static {
        // Both libraries load in this order when the class is initialized, which happens before
        // any of its static native methods can be called.
        System.loadLibrary("logger");
        System.loadLibrary("game");
    }

    /**
     * The null check is done first on the calling thread, and again on the UI thread, because
     * another removal may clear the field in between. Focus then returns to the GL view so input
     * goes back to the game.
     */
    public static void removeQRCodeLayout() {
        if (qrcodeLayout == null) {
            return;
        }
        mContent.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       if (qrcodeLayout != null) {
                                           qrcodeLayout.removeAllViews();
                                           qrcodeLayout = null;
                                       }

                                       Cocos2dxGLSurfaceView.getInstance().requestFocus();
                                   }
                               }
        );
    }
}
